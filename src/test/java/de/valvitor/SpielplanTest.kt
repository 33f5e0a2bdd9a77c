/*
 * Tests the schedule screen with canned JSON from the mock server: the first load, loading another
 * season, narrowing by competition and team, and errors followed by retries. Every answer offers
 * the same two seasons and is queued before the tap that requests it.
 */
package de.valvitor

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Test

class SpielplanTest : AppTest() {
    /**
     * Nordstadt is the only 2. Bundesliga game; Lindenau and Eichwald are Oberliga games, both
     * involving TTC Valvitor II, once at home and once away.
     */
    private val nordstadt = game("13.09.2025 18:00", "TTC Valvitor", "TV Nordstadt", "E 2. Bundesliga Süd")
    private val lindenau = game("04.10.2025 15:00", "TTC Valvitor II", "TSV Lindenau", "E Oberliga West")
    private val eichwald = game("17.01.2026 18:00", "DJK Eichwald", "TTC Valvitor II", "E Oberliga West")

    private fun game(termin: String, heim: String, gast: String, staffel: String) =
        """{"termin":"$termin","spieleHeim":"6","spieleGast":"4","heimMannschaft":"$heim","gastMannschaft":"$gast","altersklasse":"Herren","staffel":"$staffel","runde":"Vorrunde"}"""

    private fun answer(season: String, vararg games: String) = MockResponse().setBody(
        """{"success":true,"season":"$season","spiele":[${games.joinToString(",")}],
        "seasons":[{"slug":"2025-26","label":"Saison 2025/26"},{"slug":"2024-25","label":"Saison 2024/25"}]}""",
    )

    /**
     * The answer is queued first because opening Spielplan sends the request at once.
     */
    private fun open(response: MockResponse) {
        server.enqueue(response)
        tap("Spielplan")
    }

    @Test
    fun showsTheScheduleAndLoadsAnotherSeason() {
        open(answer("2025-26", nordstadt, lindenau))
        waitFor("TV Nordstadt")
        // No season is chosen yet, so the request carries no query.
        assertEquals("/api/spielplan", server.takeRequest().path)
        compose.onNodeWithText("Sa. 13.09.2025, 18:00").assertExists()
        compose.onNodeWithText("2. Bundesliga Süd").assertExists()
        compose.onNodeWithText("Alle Wettbewerbe - 2 von 2 Einträgen").assertExists()

        server.enqueue(answer("2024-25", game("14.09.2024 18:00", "TTC Valvitor", "FC Altmühl", "E Oberliga West")))
        // The season menu opens on its current label; picking 2024-25 only selects it until
        // Spielplan laden sends the request.
        tap("Saison 2025/26")
        tap("Saison 2024/25")
        tap("Spielplan laden")
        waitFor("FC Altmühl")
        assertEquals("/api/spielplan?season=2024-25", server.takeRequest().path)
        compose.onNodeWithText("TV Nordstadt").assertDoesNotExist()
    }

    @Test
    fun competitionAndTeamNarrowTheList() {
        open(answer("2025-26", nordstadt, lindenau, eichwald))
        waitFor("TV Nordstadt")
        tap("Alle Wettbewerbe")
        tap("Oberliga")
        // Oberliga keeps Lindenau and Eichwald, 2 of 3, dropping Nordstadt.
        compose.onNodeWithText("Oberliga - 2 von 3 Einträgen").assertExists()
        compose.onNodeWithText("TV Nordstadt").assertDoesNotExist()
        tap("Alle Mannschaften")
        // The name appears both in the list and in the open menu, so the click is limited to the
        // popup.
        compose.onNode(hasText("DJK Eichwald") and hasAnyAncestor(isPopup())).performClick()
        // Both filters leave only the Eichwald game: 1 of 3.
        compose.onNodeWithText("Oberliga - 1 von 3 Einträgen").assertExists()
        compose.onNodeWithText("TSV Lindenau").assertDoesNotExist()
    }

    @Test
    fun failedLoadsShowTheErrorAndRetryLoads() {
        open(MockResponse().setResponseCode(500))
        waitFor("Fehler beim Laden")
        compose.onNodeWithText("HTTP 500").assertExists()
        server.enqueue(MockResponse().setBody("""{"success":false,"message":"Saison unbekannt"}"""))
        tap("Erneut versuchen")
        waitFor("Saison unbekannt")
        server.enqueue(answer("2025-26", nordstadt))
        tap("Erneut versuchen")
        waitFor("TV Nordstadt")
    }
}
