package de.valvitor.data

// Every field has a default, so Gson fills a field that the JSON leaves out with it.
data class SpielDto(
    val termin: String = "",
    val spieleHeim: String = "",
    val spieleGast: String = "",
    val heimMannschaft: String = "",
    val gastMannschaft: String = "",
    val altersklasse: String = "",
    val staffel: String = "",
    val runde: String? = null,
)

data class SeasonDto(val slug: String = "", val label: String = "")

data class SpielplanResponse(
    val success: Boolean = false,
    val message: String? = null,
    val spiele: List<SpielDto> = emptyList(),
    val seasons: List<SeasonDto> = emptyList(),
    val season: String? = null,
)

/** The membership form as the screen edits it and the API takes it. */
data class MembershipRequest(
    val vorname: String = "",
    val nachname: String = "",
    val strasse: String = "",
    val plz: String = "",
    val ort: String = "",
    val geburtsdatum: String = "",
    val email: String = "",
    val telefon: String = "",
    val art: String = "",
    val kontoinhaber: String = "",
    val iban: String = "",
    val bic: String = "",
    val bank: String = "",
    val lastschrift: Boolean = false,
    val datenschutz: Boolean = false,
    val satzung: Boolean = false,
)

data class MembershipResponse(
    val success: Boolean = false,
    val message: String? = null,
    val downloadUrl: String? = null,
)
