/*
 * Holds the membership form and its submission state in one StateFlow. update replaces the whole
 * form; submit validates locally and only then sends the form through the repository in
 * viewModelScope, leaving either an error or the server's message and PDF URI in the state.
 */
package de.valvitor.ui.screens.membership

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import de.valvitor.data.MembershipRequest
import de.valvitor.repositories.MembershipRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

data class MembershipUiState(
    val form: MembershipRequest = MembershipRequest(),
    val sending: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val pdfUri: String? = null,
)

@HiltViewModel
class MembershipViewModel @Inject constructor(private val repository: MembershipRepository) : ViewModel() {
    private val _state = MutableStateFlow(MembershipUiState())
    val state: StateFlow<MembershipUiState> = _state

    fun update(form: MembershipRequest) = _state.update { it.copy(form = form) }

    fun submit() {
        // The form is read once here, so edits made while sending do not change what is sent.
        val form = _state.value.form
        // The fields and boxes marked * on the screen.
        val required = with(form) { listOf(vorname, nachname, strasse, plz, ort, geburtsdatum, email, kontoinhaber, iban) }
        // Checks run in order and only the first failure shows, e.g. an empty form reports the
        // required fields even with the boxes unticked.
        val invalid = when {
            required.any { it.isBlank() } -> "Bitte alle Pflichtfelder (*) ausfüllen."
            form.art.isBlank() -> "Bitte eine Mitgliedschaftsart wählen."
            !form.lastschrift || !form.datenschutz || !form.satzung -> "Bitte alle mit * markierten Zustimmungen ankreuzen."
            else -> null
        }
        // Nothing is sent, and an earlier success message is cleared.
        if (invalid != null) return _state.update { it.copy(error = invalid, message = null) }
        _state.update { it.copy(sending = true, error = null, message = null) }
        viewModelScope.launch {
            repository.submit(form)
                .onSuccess { doc -> _state.update { it.copy(message = doc.message, pdfUri = doc.pdfUri) } }
                .onFailure { e -> _state.update { it.copy(error = e.message ?: e.toString()) } }
            // Runs after either branch, so sending ends whether the call succeeded or failed.
            _state.update { it.copy(sending = false) }
        }
    }
}
