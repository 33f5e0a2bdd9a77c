package de.valvitor.ui.theme

import androidx.compose.ui.graphics.Color

// Tailwind's zinc (accent) and red (primary), as the literal colours of the screens.
val Accent500 = Color(0xFF71717A)
val Accent700 = Color(0xFF3F3F46)
val Accent900 = Color(0xFF18181B)
val Primary100 = Color(0xFFFEE2E2)
val Primary600 = Color(0xFFDC2626)
