/*
 * Termine page: the shared heading plus a back button, with no content.
 */
package de.valvitor.ui.screens.termine

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import de.valvitor.ui.screens.PlainScreen

@Composable
fun TermineScreen(navController: NavController) = PlainScreen("Termine", navController)
