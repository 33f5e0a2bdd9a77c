/*
 * Submits a membership request to the API, then downloads the generated PDF into the app cache and
 * returns it as a FileProvider URI with the server message. Every failure (HTTP error, empty body,
 * false success flag, missing download URL) becomes a failed Result through runCatching.
 */
package de.valvitor.repositories

import android.content.Context
import androidx.core.content.FileProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import de.valvitor.data.ApiService
import de.valvitor.data.MembershipRequest
import de.valvitor.data.MembershipResponse
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MembershipRepository @Inject constructor(
    private val api: ApiService,
    @ApplicationContext private val context: Context,
) {
    suspend fun submit(request: MembershipRequest): Result<MembershipDocument> = runCatching {
        val response = api.generateMembershipPdf(request)
        if (!response.isSuccessful) error("HTTP ${response.code()}")
        val body = response.body() ?: error("Leere Antwort")
        if (!body.success) error(body.message ?: "Antrag konnte nicht erstellt werden.")
        val downloadUrl = body.downloadUrl ?: error("PDF-Download fehlt.")

        val download = api.downloadMembershipPdf(downloadUrl)
        if (!download.isSuccessful) error("PDF konnte nicht heruntergeladen werden.")
        val payload = download.body()
        // The fixed file name means each submission overwrites the previous PDF, and mkdirs
        // creates the membership subfolder first.
        val outputFile = File(context.cacheDir, "membership/beitrittserklaerung.pdf").apply {
            parentFile?.mkdirs()
        }
        // A null download body skips writing and fails with the empty-PDF error.
        payload?.byteStream()?.use { input ->
            FileOutputStream(outputFile).use { output -> input.copyTo(output) }
        } ?: error("Leere PDF-Antwort")

        // The authority is the package name plus ".files", which must match a FileProvider
        // declared for the app.
        val fileUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.files",
            outputFile,
        )
        MembershipDocument(body.message ?: "Beitrittsformular erfolgreich erstellt.", fileUri.toString())
    }
}
