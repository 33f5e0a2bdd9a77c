/*
 * Builds the navigation host that maps each route from Destinations to its screen composable,
 * opening on the given route, which defaults to home. Most screens receive the controller so they
 * can navigate onward, while the gallery and contact screens get none.
 */
package de.valvitor.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import de.valvitor.ui.screens.contact.ContactScreen
import de.valvitor.ui.screens.gallery.GalleryScreen
import de.valvitor.ui.screens.home.HomeScreen
import de.valvitor.ui.screens.login.LoginScreen
import de.valvitor.ui.screens.membership.MembershipScreen
import de.valvitor.ui.screens.spielplan.SpielplanScreen
import de.valvitor.ui.screens.termine.TermineScreen

/**
 * The caller owns the controller, so the instance it holds is the one that drives these screens'
 * navigation and back stack.
 */
@Composable
fun NavGraph(
    navController: NavHostController,
    startDestination: String = Destinations.Home.route
) {
    // The start destination has to be one of the routes registered below.
    NavHost(navController = navController, startDestination = startDestination) {
        composable(Destinations.Home.route) { HomeScreen(navController) }
        composable(Destinations.Termine.route) { TermineScreen(navController) }
        composable(Destinations.Spielplan.route) { SpielplanScreen(navController) }
        composable(Destinations.Gallery.route) { GalleryScreen() }
        composable(Destinations.Contact.route) { ContactScreen() }
        composable(Destinations.Membership.route) { MembershipScreen(navController) }
        composable(Destinations.Login.route) { LoginScreen(navController) }
    }
}
