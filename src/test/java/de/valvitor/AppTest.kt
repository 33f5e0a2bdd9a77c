/*
 * Base classes for the UI tests. AppDriver starts MainActivity through a Compose test rule on a
 * 400 by 3000 dp screen and acts by visible text: tapping, waiting, filling the membership form.
 * AppTest adds a MockWebServer bound to the host and port of the app's api_base_url, so the app's
 * unchanged Retrofit calls reach the test; its rule has order 0, so the server is up before the
 * activity rule (order 1) starts the app and is shut down after it.
 */
package de.valvitor

import android.net.Uri
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import okhttp3.mockwebserver.MockWebServer
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress

/** Starts the real MainActivity and acts on it as a user does. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h3000dp")
abstract class AppDriver {
    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * waitUntil throws after 5 seconds without a match; counting all nodes lets text that appears
     * more than once pass.
     */
    fun waitFor(text: String) = compose.waitUntil(5_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun fillForm() {
        tap("Mitgliedschaft")
        listOf(
            "Vorname *" to "Anna", "Nachname *" to "Schütz", "Straße und Hausnummer *" to "Weg 1", "PLZ *" to "50667",
            "Wohnort *" to "Köln", "Geburtsdatum * (JJJJ-MM-TT)" to "2000-01-01", "E-Mail *" to "anna@example.org",
            "Kontoinhaber *" to "Anna Schütz", "IBAN *" to "DE02120300000000202051",
        ).forEach { (label, value) -> compose.onNodeWithText(label).performTextInput(value) }
        compose.onAllNodes(isSelectable())[0].performClick() // Aktives Mitglied
    }

    /**
     * Clicks the first three toggleable nodes in screen order.
     */
    fun tickBoxes() = repeat(3) { compose.onAllNodes(isToggleable())[it].performClick() }
}

/** The API answered by a server on this machine, at the port of the api_base_url setting. */
abstract class AppTest : AppDriver() {
    val server = MockWebServer()

    @get:Rule(order = 0)
    val serverRule = object : ExternalResource() {
        override fun before() {
            val baseUrl = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url))
            server.start(InetAddress.getByName(baseUrl.host), baseUrl.port)
        }
        override fun after() = server.shutdown()
    }
}
