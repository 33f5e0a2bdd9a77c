/*
 * Loads one season's game schedule and filters it on the device. load sends the selected season
 * through the repository and stores the games, the season list and the team names; the competition
 * and team choices only narrow the stored games through SpielplanUiState.filtered, with no new
 * request.
 */
package de.valvitor.ui.screens.spielplan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.valvitor.data.SeasonDto
import de.valvitor.data.SpielDto
import de.valvitor.repositories.SpielplanRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/** A game belongs to a competition when its staffel names it; ALLE takes every game. */
enum class Wettbewerb(val label: String) {
    ALLE("Alle Wettbewerbe"),
    OBERLIGA("Oberliga"),
    ZWEITE_BUNDESLIGA("2. Bundesliga"),
}

/**
 * Sentinel team name: first in teams and the default selection, it turns the team filter off.
 */
const val ALLE_MANNSCHAFTEN = "Alle Mannschaften"

data class SpielplanUiState(
    val loading: Boolean = false,
    val error: String? = null,
    val spiele: List<SpielDto> = emptyList(),
    val seasons: List<SeasonDto> = emptyList(),
    val selectedSeason: String? = null,
    val selectedWettbewerb: Wettbewerb = Wettbewerb.ALLE,
    val teams: List<String> = listOf(ALLE_MANNSCHAFTEN),
    val selectedTeam: String = ALLE_MANNSCHAFTEN,
) {
    /**
     * Set at construction, and copy constructs anew, so each update recomputes it. A game passes
     * when its staffel contains the label, e.g. Oberliga matches "E Oberliga West", and the
     * selected team plays home or away.
     */
    val filtered: List<SpielDto> = spiele.filter {
        (selectedWettbewerb == Wettbewerb.ALLE || it.staffel.contains(selectedWettbewerb.label)) &&
            (selectedTeam == ALLE_MANNSCHAFTEN || selectedTeam == it.heimMannschaft || selectedTeam == it.gastMannschaft)
    }
}

@HiltViewModel
class SpielplanViewModel @Inject constructor(private val repository: SpielplanRepository) : ViewModel() {
    private val _state = MutableStateFlow(SpielplanUiState())
    val state: StateFlow<SpielplanUiState> = _state

    // No season selected yet: the server answers with its current one.
    init { load() }

    /** Only selects; "Spielplan laden" loads. */
    fun setSeason(slug: String) = _state.update { it.copy(selectedSeason = slug) }

    fun setWettbewerb(wettbewerb: Wettbewerb) = _state.update { it.copy(selectedWettbewerb = wettbewerb) }

    fun setTeam(team: String) = _state.update { it.copy(selectedTeam = team) }

    fun load() {
        _state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            repository.fetchSpielplan(_state.value.selectedSeason)
                .onSuccess { body ->
                    val teams = body.spiele.flatMap { listOf(it.heimMannschaft, it.gastMannschaft) }.distinct().sorted()
                    _state.update {
                        // On success selectedSeason becomes the season the server answered with,
                        // so it names the season whose games are stored.
                        it.copy(spiele = body.spiele, seasons = body.seasons, selectedSeason = body.season, teams = listOf(ALLE_MANNSCHAFTEN) + teams)
                    }
                }
                .onFailure { e -> _state.update { it.copy(error = e.message ?: e.toString()) } }
            _state.update { it.copy(loading = false) }
        }
    }
}
