package de.valvitor

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app in Robolectric against the club's server at the api_base_url setting (the stand-in
 * of stubs/, see README): opens Spielplan, then sends the membership form and keeps what it shows
 * in target/screenshots/ and the PDF it gets in target/beitrittserklaerung.pdf.
 * Not part of `mvn test`; run with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppDriver() {
    @Test
    fun start() {
        tap("Spielplan")
        waitFor("Saison")
        screenshot("spielplan")
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        fillForm()
        tickBoxes()
        tap("Beitrittsformular erstellen")
        waitFor("PDF öffnen / teilen")
        screenshot("mitgliedschaft")
        File(compose.activity.cacheDir, "membership/beitrittserklaerung.pdf").copyTo(File("target/beitrittserklaerung.pdf"), true)
    }

    private fun screenshot(name: String) {
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        compose.runOnUiThread { view.draw(Canvas(bitmap)) }
        File("target/screenshots").mkdirs()
        File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
