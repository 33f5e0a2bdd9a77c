/*
 * Start page with one full-width red button per section; each tap pushes that destination's route,
 * so back returns here.
 */
package de.valvitor.ui.screens.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import de.valvitor.ui.navigation.Destinations
import de.valvitor.ui.screens.PlainScreen
import de.valvitor.ui.theme.Primary600

@Composable
fun HomeScreen(navController: NavController) {
    PlainScreen("Startseite") {
        // List order is button order from top to bottom, and each label is the exact text the
        // tests tap, such as Mitgliedschaft or Login, so renaming one means changing the tests
        // too.
        listOf(
            "Termine" to Destinations.Termine,
            "Spielplan" to Destinations.Spielplan,
            "Galerie" to Destinations.Gallery,
            "Kontakt" to Destinations.Contact,
            "Mitgliedschaft" to Destinations.Membership,
            "Login" to Destinations.Login,
        ).forEach { (label, destination) ->
            Button(
                onClick = { navController.navigate(destination.route) },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = Primary600),
            ) { Text(label) }
        }
    }
}
