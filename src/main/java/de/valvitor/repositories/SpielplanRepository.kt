/*
 * Loads the match schedule, optionally for one season, and returns the body only when both the
 * HTTP status and its success flag pass; anything else becomes a failed Result.
 */
package de.valvitor.repositories

import de.valvitor.data.ApiService
import de.valvitor.data.SpielplanResponse
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SpielplanRepository @Inject constructor(private val api: ApiService) {
    suspend fun fetchSpielplan(season: String? = null): Result<SpielplanResponse> = runCatching {
        val response = api.spielplan(season)
        if (!response.isSuccessful) error("HTTP ${response.code()}")
        val body = response.body() ?: error("Leere Antwort")
        if (!body.success) error(body.message ?: "Spielplan konnte nicht geladen werden.")
        body
    }
}
