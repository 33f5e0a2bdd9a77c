/*
 * Drives the membership screen against the mock server: local validation, a successful application
 * whose PDF is downloaded, stored and opened, a refusal, an HTTP error, and the link to Kontakt.
 * Each response is queued before the tap that requests it, since MockWebServer answers in queue
 * order.
 */
package de.valvitor

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class MembershipTest : AppTest() {
    @Test
    fun completeFormGetsThePdfAndOpensIt() {
        fillForm()
        tap("Beitrittsformular erstellen")
        // The boxes are still unticked, so submit stops locally and nothing is sent.
        waitFor("Bitte alle mit * markierten Zustimmungen ankreuzen.")
        tickBoxes()
        // server.url makes downloadUrl absolute on the mock server, so the second queued body
        // answers the PDF download.
        server.enqueue(MockResponse().setBody("""{"success":true,"message":"Antrag erstellt","downloadUrl":"${server.url("/files/antrag.pdf")}"}"""))
        server.enqueue(MockResponse().setBody("%PDF-1.4 Antrag"))
        tap("Beitrittsformular erstellen")
        waitFor("PDF öffnen / teilen")
        compose.onNodeWithText("Antrag erstellt").assertIsDisplayed()
        // Requests come back in arrival order: first the POST, under the base URL's /api/ prefix.
        val request = server.takeRequest()
        assertEquals("/api/membership", request.path)
        assertTrue(request.body.readUtf8().contains(""""vorname":"Anna""""))
        assertEquals("/files/antrag.pdf", server.takeRequest().path)
        // The downloaded bytes land in the app's cache as membership/beitrittserklaerung.pdf.
        assertEquals("%PDF-1.4 Antrag", File(compose.activity.cacheDir, "membership/beitrittserklaerung.pdf").readText())

        tap("PDF öffnen / teilen")
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://de.valvitor.files/membership/beitrittserklaerung.pdf", intent.dataString)
        assertEquals("application/pdf", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // With checkActivities on, starting an activity that no app resolves fails, so the same
        // tap must show the no-viewer toast.
        shadowOf(compose.activity.application).checkActivities(true)
        tap("PDF öffnen / teilen")
        assertEquals("Keine App zum Öffnen von PDFs gefunden.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun incompleteFormSendsNothing() {
        tap("Mitgliedschaft")
        tap("Beitrittsformular erstellen")
        waitFor("Bitte alle Pflichtfelder (*) ausfüllen.")
        // A count of 0 shows validation ran before any network call.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun refusedApplicationShowsTheServerMessage() {
        fillForm()
        tickBoxes()
        server.enqueue(MockResponse().setBody("""{"success":false,"message":"IBAN ungültig"}"""))
        tap("Beitrittsformular erstellen")
        waitFor("IBAN ungültig")
        server.enqueue(MockResponse().setResponseCode(500))
        tap("Beitrittsformular erstellen")
        waitFor("HTTP 500")
    }

    @Test
    fun contactButtonOpensKontakt() {
        tap("Mitgliedschaft")
        tap("Zum Kontakt")
        compose.onNodeWithText("Kontakt").assertIsDisplayed()
    }
}
