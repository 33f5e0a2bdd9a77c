/*
 * Common page frame: a full-size light-grey column with fixed padding, an optional back button,
 * the title in the large display style, then the caller's content.
 */
package de.valvitor.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import de.valvitor.ui.theme.Accent900

/** A heading, a back button where the screen gets the NavController, then the screen's content. */
@Composable
fun PlainScreen(title: String, navController: NavController? = null, content: @Composable ColumnScope.() -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color(0xFFFAFAFA)).padding(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Screens called without a NavController, such as Kontakt and Galerie, get no back button;
        // popBackStack returns to the previous entry.
        navController?.let { TextButton(onClick = { it.popBackStack() }) { Text("Zurück") } }
        Text(title, style = MaterialTheme.typography.displayLarge, color = Accent900)
        // Content runs in the column's scope, so its children share the 14 dp spacing and the
        // padding.
        content()
    }
}
