/*
 * Renders a membership sign-up screen in Jetpack Compose: fee cards, a join form, a PDF action and
 * a contact prompt. Data flows one way. MembershipScreen collects the view model's state and reads
 * the form from it, and each input callback sends a full copy of the form, with one field changed,
 * back through viewModel.update, so the view model owns the data and the screen holds none.
 * Tapping the submit button calls viewModel.submit; while sending is true that button is disabled
 * and shows a spinner, and once a pdfUri is present a second button hands it to an external
 * viewer. Private helpers give headings, inputs, radio rows and checkbox rows a shared look, while
 * InfoCard is internal so other code in the module can reuse it.
 */
package de.valvitor.ui.screens.membership

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import de.valvitor.ui.navigation.Destinations
import de.valvitor.ui.theme.Accent500
import de.valvitor.ui.theme.Accent700
import de.valvitor.ui.theme.Accent900
import de.valvitor.ui.theme.Primary100
import de.valvitor.ui.theme.Primary600

@Composable
fun MembershipScreen(
    navController: NavController,
    viewModel: MembershipViewModel = hiltViewModel(),
) {
    // collectAsState subscribes to the view model's state and recomposes the screen on every new
    // emission; the by delegate always reads the latest value.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Every callback below copies from this snapshot, so each update replaces the whole form with
    // the one last shown plus the single field that callback names.
    val form = state.form
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFFFAFAFA)),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            // popBackStack returns to whatever destination opened this screen.
            TextButton(onClick = { navController.popBackStack() }) { Text("Zurück") }
            Text(
                "Mitgliedschaft",
                style = MaterialTheme.typography.displayLarge,
                color = Accent900,
                modifier = Modifier.padding(top = 14.dp),
            )
            Text(
                "Werden Sie Teil unserer Tischtennis-Familie.",
                color = Accent500,
                modifier = Modifier.padding(top = 7.dp, bottom = 10.dp),
            )
        }
        item {
            // Both cards sit in one lazy item, so they scroll as a unit; the same amounts are
            // repeated in FeeInfo, so changing a fee means editing both places.
            InfoCard("Aktive Mitglieder", "63 EUR Jahresbeitrag")
            InfoCard("Passive Mitglieder", "23 EUR Jahresbeitrag")
        }
        item {
            Surface(shape = RoundedCornerShape(12.dp), color = Color.White, shadowElevation = 3.dp) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(18.dp),
                    verticalArrangement = Arrangement.spacedBy(13.dp),
                ) {
                    Text("Beitrittserklärung", style = MaterialTheme.typography.titleLarge, color = Accent900)
                    FormHeading("Persönliche Daten")
                    TextInput("Vorname *", form.vorname) { viewModel.update(form.copy(vorname = it)) }
                    TextInput("Nachname *", form.nachname) { viewModel.update(form.copy(nachname = it)) }
                    TextInput("Straße und Hausnummer *", form.strasse) { viewModel.update(form.copy(strasse = it)) }
                    Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.Top) {
                        // The weights split the row width left after the 9 dp gap: with 309 dp
                        // available, 300 dp remain, giving PLZ 114 dp and Wohnort 186 dp.
                        // KeyboardType.Number only picks the on-screen keyboard, and the text
                        // reaches update unchanged.
                        TextInput("PLZ *", form.plz, Modifier.weight(0.38f), KeyboardType.Number) { viewModel.update(form.copy(plz = it)) }
                        TextInput("Wohnort *", form.ort, Modifier.weight(0.62f)) { viewModel.update(form.copy(ort = it)) }
                    }
                    // The label asks for the JJJJ-MM-TT pattern, but the field accepts any text
                    // and nothing here checks its format.
                    TextInput("Geburtsdatum * (JJJJ-MM-TT)", form.geburtsdatum) { viewModel.update(form.copy(geburtsdatum = it)) }
                    TextInput("E-Mail *", form.email, keyboardType = KeyboardType.Email) { viewModel.update(form.copy(email = it)) }
                    TextInput("Telefon (Mobil)", form.telefon, keyboardType = KeyboardType.Phone) { viewModel.update(form.copy(telefon = it)) }
                    FormHeading("Mitgliedschaftsart")
                    // The membership kind is stored as the plain string aktiv or passiv, and each
                    // radio button is selected by string comparison, so if art holds any other
                    // value neither button appears selected.
                    ChoiceRow("Aktives Mitglied", form.art == "aktiv") { viewModel.update(form.copy(art = "aktiv")) }
                    ChoiceRow("Passives Mitglied", form.art == "passiv") { viewModel.update(form.copy(art = "passiv")) }
                    FeeInfo()
                    // The SEPA mandate checkbox comes before the bank fields it refers to; like
                    // the other agreements it only writes a Boolean into the form.
                    AgreementRow(
                        "Hierzu erteile ich das SEPA-Lastschriftmandat. *",
                        form.lastschrift,
                    ) { viewModel.update(form.copy(lastschrift = it)) }
                    FormHeading("Bankdaten für SEPA-Lastschrift")
                    TextInput("Kontoinhaber *", form.kontoinhaber) { viewModel.update(form.copy(kontoinhaber = it)) }
                    TextInput("IBAN *", form.iban) { viewModel.update(form.copy(iban = it)) }
                    TextInput("BIC", form.bic) { viewModel.update(form.copy(bic = it)) }
                    TextInput("Kreditinstitut", form.bank) { viewModel.update(form.copy(bank = it)) }
                    FormHeading("Datenschutz und Vereinssatzung")
                    AgreementRow(
                        "Ich willige in die erforderliche Verarbeitung und Veröffentlichung gemäß Antrag ein. *",
                        form.datenschutz,
                    ) { viewModel.update(form.copy(datenschutz = it)) }
                    AgreementRow(
                        "Ich erkenne die Vereinssatzung an. *",
                        form.satzung,
                    ) { viewModel.update(form.copy(satzung = it)) }
                    // Error and message are independent nullable fields of the state; each line
                    // renders only when its value is non-null, so both can show at once.
                    state.error?.let {
                        Text(it, color = MaterialTheme.colorScheme.error)
                    }
                    state.message?.let {
                        Text(it, color = Color(0xFF166534), fontWeight = FontWeight.SemiBold)
                    }
                    // Disabling the button while sending blocks a second submit tap until the view
                    // model clears the flag.
                    Button(onClick = viewModel::submit, modifier = Modifier.fillMaxWidth(), enabled = !state.sending) {
                        // The spinner and the changed label are driven by the same sending flag,
                        // so they appear and disappear together.
                        if (state.sending) {
                            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                            Spacer(modifier = Modifier.width(8.dp))
                        }
                        Text(if (state.sending) "Formular wird erstellt..." else "Beitrittsformular erstellen")
                    }
                    // This button appears only after the state carries a PDF location, stored as a
                    // string and parsed into a Uri when tapped.
                    state.pdfUri?.let { pdfUri ->
                        OutlinedButton(
                            onClick = {
                                val intent = Intent(Intent.ACTION_VIEW).apply {
                                    setDataAndType(Uri.parse(pdfUri), "application/pdf")
                                    // This flag grants the receiving viewer temporary read access
                                    // to a content URI owned by this app; without it the viewer
                                    // could not open such a URI.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                }
                                try {
                                    // If no installed app handles application/pdf, startActivity
                                    // throws ActivityNotFoundException, which is caught and shown
                                    // as a toast instead of crashing the screen.
                                    context.startActivity(intent)
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(context, "Keine App zum Öffnen von PDFs gefunden.", Toast.LENGTH_LONG).show()
                                }
                            },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("PDF öffnen / teilen") }
                    }
                }
            }
        }
        item {
            Surface(shape = RoundedCornerShape(14.dp), color = Primary600) {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(22.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Text("Noch Fragen zur Mitgliedschaft?", color = Color.White, style = MaterialTheme.typography.titleLarge)
                    Text("Kontaktieren Sie uns - wir beraten Sie gerne persönlich.", color = Primary100, modifier = Modifier.padding(vertical = 12.dp))
                    // navigate pushes the contact destination on top of this screen, so going back
                    // from it returns here.
                    OutlinedButton(onClick = { navController.navigate(Destinations.Contact.route) }) { Text("Zum Kontakt") }
                }
            }
        }
    }
}

@Composable
private fun FormHeading(text: String) {
    // The top padding adds extra space on top of the column's 13 dp spacing to separate form
    // sections.
    Text(text, color = Accent900, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 12.dp))
}

@Composable
private fun TextInput(
    label: String,
    value: String,
    modifier: Modifier = Modifier.fillMaxWidth(),
    keyboardType: KeyboardType = KeyboardType.Text,
    onChange: (String) -> Unit,
) {
    // The field is controlled: it shows only the value passed in, so typed text appears only after
    // onChange leads to a new state carrying it.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        modifier = modifier,
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    )
}

@Composable
private fun ChoiceRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        // Only the radio button itself is clickable, not the label; tapping an already selected
        // button sends the same value again.
        RadioButton(selected = selected, onClick = onClick)
        Text(label, color = Accent700)
    }
}

@Composable
private fun AgreementRow(label: String, selected: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        // onCheckedChange passes the toggled value straight to onChange; as with the text fields,
        // the box shows only what the state holds.
        Checkbox(checked = selected, onCheckedChange = onChange)
        // The row aligns its children at the top so long labels wrap downward, and the 12 dp
        // offset moves the label's first line down toward the middle of the checkbox.
        Text(label, color = Accent700, modifier = Modifier.padding(top = 12.dp))
    }
}

@Composable
private fun FeeInfo() {
    // The light grey surface sets the fee summary apart from the white form card around it.
    Surface(shape = RoundedCornerShape(8.dp), color = Color(0xFFF4F4F5)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text("Aktive Mitglieder: 63 EUR jährlich", color = Primary600, fontWeight = FontWeight.SemiBold)
            Text("Passive Mitglieder: 23 EUR jährlich", color = Primary600, fontWeight = FontWeight.SemiBold)
        }
    }
}

@Composable
internal fun InfoCard(title: String, text: String) {
    // The card uses the same white, rounded 12 dp surface style as the form card, with a slightly
    // lower shadow.
    Surface(shape = RoundedCornerShape(12.dp), color = Color.White, shadowElevation = 2.dp) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(title, style = MaterialTheme.typography.titleLarge, color = Accent900)
            Text(text, modifier = Modifier.padding(top = 7.dp), color = Accent500)
        }
    }
}
