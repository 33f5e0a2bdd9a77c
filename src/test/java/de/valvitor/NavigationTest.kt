/*
 * Checks that each home button replaces the home page with its screen's heading and that system
 * back returns, then that the Zurück button pops as well.
 */
package de.valvitor

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class NavigationTest : AppTest() {
    @Test
    fun homeOpensEveryScreenAndBackReturns() {
        compose.onNodeWithText("Startseite").assertIsDisplayed()
        // Keys are button texts, values the headings expected; only Spielplan differs, showing
        // Spielpläne.
        mapOf(
            "Termine" to "Termine", "Spielplan" to "Spielpläne", "Galerie" to "Galerie",
            "Kontakt" to "Kontakt", "Mitgliedschaft" to "Mitgliedschaft", "Login" to "Login",
        ).forEach { (button, heading) ->
            tap(button)
            compose.onNodeWithText("Startseite").assertDoesNotExist()
            compose.onNodeWithText(heading).assertIsDisplayed()
            compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Startseite").assertIsDisplayed()
        }
        tap("Termine")
        tap("Zurück")
        compose.onNodeWithText("Startseite").assertIsDisplayed()
    }
}
