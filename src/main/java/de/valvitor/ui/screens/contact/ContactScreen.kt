/*
 * Kontakt page: the shared frame's heading only, without a back button.
 */
package de.valvitor.ui.screens.contact

import androidx.compose.runtime.Composable
import de.valvitor.ui.screens.PlainScreen

@Composable
fun ContactScreen() = PlainScreen("Kontakt")
