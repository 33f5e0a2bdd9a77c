/*
 * Names every screen of the app as a sealed set of singletons, each holding the route string the
 * navigation host registers.
 */
package de.valvitor.ui.navigation

sealed class Destinations(val route: String) {
    object Home : Destinations("home")
    object Termine : Destinations("termine")
    object Spielplan : Destinations("spielplan")
    object Gallery : Destinations("gallery")
    object Contact : Destinations("contact")
    object Membership : Destinations("membership")
    object Login : Destinations("login")
}
