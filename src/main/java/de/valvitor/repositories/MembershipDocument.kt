package de.valvitor.repositories

/** The server's message and the content URI of the downloaded PDF. */
data class MembershipDocument(val message: String, val pdfUri: String)
