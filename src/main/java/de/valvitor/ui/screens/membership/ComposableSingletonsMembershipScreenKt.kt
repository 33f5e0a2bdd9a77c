/*
 * Keeps fixed German screen content as composable lambdas stored in fields of one object, so each
 * lambda is created once and can be handed around as content. The button labels take a RowScope
 * receiver, the statute card takes a LazyItemScope receiver, and the fee block is a plain
 * composable.
 */
package de.valvitor.ui.screens.membership

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.valvitor.ui.theme.Accent700
import de.valvitor.ui.theme.Accent900
import de.valvitor.ui.theme.Primary600

internal object ComposableSingletonsMembershipScreenKt {

	@JvmField
	internal var homeButtonLabel: @Composable RowScope.() -> Unit = {

		Text(text = "<  Startseite", color = Primary600, fontWeight = FontWeight.SemiBold)

	}

	/**
	 * The LazyItemScope receiver means this lambda can only run as item content inside a lazy
	 * list.
	 */
	@JvmField
	internal var satzungCardItem: @Composable LazyItemScope.() -> Unit = {

		InfoCard("Vereinssatzung", "Unsere aktuelle Vereinssatzung und der Mitgliedsantrag stehen auf der Website als PDF bereit.")

	}

	@JvmField
	internal var openPdfButtonLabel: @Composable RowScope.() -> Unit = {

		Text(text = "Erstelltes PDF \u00f6ffnen")

	}

	@JvmField
	internal var contactButtonLabel: @Composable RowScope.() -> Unit = {

		Text(text = "Jetzt Kontakt aufnehmen")

	}

	@JvmField
	internal var feeInfoContent: @Composable () -> Unit = {

		Column(modifier = Modifier.fillMaxWidth().padding(13.dp), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {

			// The heading uses the darker Accent900 and the fee line below uses Accent700, which
			// sets the two lines apart visually.
			Text(text = "Jährlicher Mitgliedsbeitrag", color = Accent900, fontWeight = FontWeight.SemiBold)

			// The amounts are fixed inside this string, so changing a fee means editing this text.
			Text(text = "120 EUR Erwachsene  |  72 EUR Jugendliche  |  30 EUR passive Mitglieder",
				color = Accent700)

		}

	}

}
