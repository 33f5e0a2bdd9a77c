/*
 * Hilt-injectable activity that shows the Compose navigation graph inside MaterialTheme; the
 * NavController is remembered across recompositions and handed to NavGraph.
 */
package de.valvitor

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import de.valvitor.ui.navigation.NavGraph

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { MaterialTheme { NavGraph(rememberNavController()) } }
    }
}
