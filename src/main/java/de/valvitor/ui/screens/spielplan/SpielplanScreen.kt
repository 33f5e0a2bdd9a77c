/*
 * Renders the game schedule screen from the state of SpielplanViewModel and sends the user's
 * choices back to it. The screen shows a header and a filter panel, then exactly one of four
 * branches: loading, error, empty fetch, or the result list. The filter panel's menus report
 * season, competition and team through view model setters, and its button and the retry button
 * both call load(). Each game in the filtered list is drawn by MatchRow, which passes the date and
 * staffel text through the private formatting helpers at the end.
 */
package de.valvitor.ui.screens.spielplan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import de.valvitor.data.SpielDto
import de.valvitor.ui.theme.Accent500
import de.valvitor.ui.theme.Accent700
import de.valvitor.ui.theme.Accent900
import de.valvitor.ui.theme.Primary600
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun SpielplanScreen(
    navController: NavController,
    viewModel: SpielplanViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each new state, and every branch below reads from
    // this one snapshot.
    val state by viewModel.state.collectAsState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFAFAFA)),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            TextButton(onClick = { navController.popBackStack() }) { Text("<- Zurueck") }
            Text("Spielpl\u00e4ne", color = Accent900, style = MaterialTheme.typography.displayLarge, modifier = Modifier.padding(top = 15.dp))
            Text("Alle Spielpl\u00e4ne der Mannschaften", color = Accent500, modifier = Modifier.padding(top = 5.dp, bottom = 15.dp))
        }
        // Method references pass each chosen value to the view model, while the reload action is
        // wrapped in a lambda so that it calls load() with no arguments.
        item { FilterPanel(state, viewModel::setSeason, viewModel::setWettbewerb, viewModel::setTeam, { viewModel.load() }) }
        when {
            // The order of the checks matters: loading is tested first, so an old error or list is
            // hidden while a request runs, and an error takes precedence over an empty result.
            state.loading -> item { LoadingPlan() }
            state.error != null -> item {
                // The retry button below calls the same load() as the filter panel's button.
                StatusPanel("Fehler beim Laden", state.error.orEmpty())
                Button(onClick = { viewModel.load() }, modifier = Modifier.fillMaxWidth()) { Text("Erneut versuchen") }
            }
            // This branch means the fetch itself returned no games, which is different from the
            // later case where the filter hides every fetched game.
            state.spiele.isEmpty() -> item { StatusPanel("Keine Spiele gefunden", "Die API hat keine Spiele zurueckgegeben.") }
            else -> {
                item {
                    Surface(shape = RoundedCornerShape(9.dp), color = Color.White, shadowElevation = 2.dp) {
                        Column(Modifier.fillMaxWidth().padding(16.dp)) {
                            Text("Spielplan", color = Accent900, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
                            // The count compares filtered games with fetched games, so 3 kept out
                            // of 20 fetched reads "3 von 20 Eintraegen".
                            Text("${state.selectedWettbewerb.label} - ${state.filtered.size} von ${state.spiele.size} Eintr\u00e4gen", color = Accent500, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 4.dp))
                        }
                    }
                }
                // This is reached only when games were fetched but none pass the filter, and the
                // message is the same whatever competition is selected.
                if (state.filtered.isEmpty()) item { StatusPanel("Keine Spiele gefunden", "Oberliga und 2. Bundesliga haben derzeit keine passenden Spiele in dieser Saison.") }
                else items(state.filtered) { MatchRow(it) }
            }
        }
    }
}

@Composable
private fun FilterPanel(
    state: SpielplanUiState,
    onSeason: (String) -> Unit,
    onCompetition: (Wettbewerb) -> Unit,
    onTeam: (String) -> Unit,
    onReload: () -> Unit,
) {
    Surface(shape = RoundedCornerShape(10.dp), color = Color.White, shadowElevation = 3.dp) {
        Column(Modifier.fillMaxWidth().padding(15.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The season menu appears only when seasons exist. Its label is found by matching the
            // slug, falling back to the raw selectedSeason and then to an empty string, which
            // SelectMenu shows as "-". A chosen option reports only its slug.
            if (state.seasons.isNotEmpty()) SelectMenu("Saison", state.seasons.firstOrNull { it.slug == state.selectedSeason }?.label ?: state.selectedSeason.orEmpty(), state.seasons, { it.label }, { onSeason(it.slug) })
            // Every Wettbewerb entry is offered, in declaration order.
            SelectMenu("Wettbewerb", state.selectedWettbewerb.label, Wettbewerb.entries.toList(), { it.label }, onCompetition)
            SelectMenu("Mannschaft", state.selectedTeam, state.teams, { it }, onTeam)
            // The button is disabled while state.loading is true, so a new load cannot be started
            // from here during a running one.
            Button(onClick = onReload, modifier = Modifier.fillMaxWidth(), enabled = !state.loading, colors = ButtonDefaults.buttonColors(containerColor = Primary600)) { Text("Spielplan laden") }
            // This repeats the filtered and total counts inside the panel, with the selected team
            // added.
            Text("${state.selectedWettbewerb.label} - ${state.selectedTeam} (${state.filtered.size} von ${state.spiele.size} Eintr\u00e4gen)", color = Accent500, style = MaterialTheme.typography.labelSmall)
        }
    }
}

@Composable
private fun <T> SelectMenu(label: String, selected: String, options: List<T>, text: (T) -> String, onSelected: (T) -> Unit) {
    // The expanded flag belongs to each SelectMenu call site and survives recomposition through
    // remember.
    var expanded by remember { mutableStateOf(false) }
    Column {
        Text(label, color = Accent700, style = MaterialTheme.typography.labelSmall)
        Box {
            // A blank selection shows "-". The weighted text pushes the "v" marker to the right
            // edge.
            OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) { Text(selected.ifBlank { "-" }, modifier = Modifier.weight(1f), textAlign = TextAlign.Start); Text("v") }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Choosing an item first closes the menu and then reports the chosen option to the
                // caller.
                options.forEach { option -> DropdownMenuItem(text = { Text(text(option)) }, onClick = { expanded = false; onSelected(option) }) }
            }
        }
    }
}

@Composable
internal fun MatchRow(game: SpielDto) {
    Surface(shape = RoundedCornerShape(9.dp), color = Color.White, shadowElevation = 1.dp) {
        Column(Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
                // formatTermin falls back to the raw termin text when it cannot parse it.
                Text(formatTermin(game.termin), color = Accent900, fontWeight = FontWeight.SemiBold)
                // The score appears if either side is non-blank, so "3" and "" render as "3:".
                if (game.spieleHeim.isNotBlank() || game.spieleGast.isNotBlank()) Text("${game.spieleHeim}:${game.spieleGast}", color = Primary600, fontWeight = FontWeight.Bold)
            }
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(game.heimMannschaft.ifBlank { "-" }, modifier = Modifier.weight(1f), color = Accent900)
                Text(" - ", color = Accent500)
                Text(game.gastMannschaft.ifBlank { "-" }, modifier = Modifier.weight(1f), color = Accent900, textAlign = TextAlign.End)
            }
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween) {
                // runde is the only nullable field read here, so it becomes an empty line instead
                // of "-".
                Text(game.runde.orEmpty(), color = Accent500, style = MaterialTheme.typography.labelSmall)
                Column(horizontalAlignment = Alignment.End) {
                    Text(game.altersklasse.ifBlank { "-" }, color = Accent700, style = MaterialTheme.typography.labelSmall)
                    // formatStaffel strips a leading "E" marker and surrounding whitespace before
                    // display.
                    Text(formatStaffel(game.staffel), color = Accent500, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
    }
}

@Composable
internal fun LoadingPlan() {
    Column(Modifier.fillMaxWidth().padding(40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator(color = Primary600)
        Text("Spielpl\u00e4ne werden geladen...", color = Accent500, modifier = Modifier.padding(top = 12.dp))
    }
}

/**
 * StatusPanel is shared by the error branch, the empty-fetch branch and the empty-filter branch.
 */
@Composable
internal fun StatusPanel(title: String, body: String) {
    Surface(shape = RoundedCornerShape(10.dp), color = Color.White, shadowElevation = 2.dp) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 34.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(title, color = Accent900, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            Text(body, color = Accent500, modifier = Modifier.padding(top = 8.dp), textAlign = TextAlign.Center)
        }
    }
}

// Falls das Datum nicht geparst werden kann, bleibt der Originaltext stehen.
private fun formatTermin(value: String): String = runCatching {
    // SimpleDateFormat is not thread-safe, so both formatters are created fresh on each call
    // rather than shared.
    val input = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMANY)
    // EEE adds the German short weekday in front of the date and time. Both formatters use
    // Locale.GERMANY.
    val output = SimpleDateFormat("EEE dd.MM.yyyy, HH:mm", Locale.GERMANY)
    // A text that does not match the input pattern makes parse throw ParseException, which
    // runCatching catches.
    output.format(input.parse(value)!!)
}.getOrDefault(value)

/**
 * The steps run in order: trim, then remove one leading "E", then trim the start again. For
 * example, " E 3 " becomes "E 3", then " 3", then "3". A value without a leading "E" is only
 * trimmed.
 */
private fun formatStaffel(value: String): String = value.trim().removePrefix("E").trimStart()
