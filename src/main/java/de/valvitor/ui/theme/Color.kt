package de.valvitor.ui.theme

import androidx.compose.ui.graphics.Color

// Tailwind's zinc (accent) and red (primary), as the literal colours of the screens.
val accent500 = Color(0xFF71717A)
val accent700 = Color(0xFF3F3F46)
val accent900 = Color(0xFF18181B)
val primary100 = Color(0xFFFEE2E2)
val primary600 = Color(0xFFDC2626)
