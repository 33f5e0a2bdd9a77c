/*
 * Login page: the shared heading plus a back button, with no content.
 */
package de.valvitor.ui.screens.login

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import de.valvitor.ui.screens.PlainScreen

@Composable
fun LoginScreen(navController: NavController) = PlainScreen("Login", navController)
