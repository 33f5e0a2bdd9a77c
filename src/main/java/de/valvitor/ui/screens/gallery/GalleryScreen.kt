/*
 * Galerie page: the shared heading only, without a back button.
 */
package de.valvitor.ui.screens.gallery

import androidx.compose.runtime.Composable
import de.valvitor.ui.screens.PlainScreen

@Composable
fun GalleryScreen() = PlainScreen("Galerie")
