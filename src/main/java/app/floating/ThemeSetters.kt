/*
 * Gives five theme view types setter-style extension functions. Each does one assignment and
 * nothing else, so whatever a change triggers depends on that property's own setter.
 */
package app.floating

import com.caldazo.walkr.theme.ThemeCardLayout
import com.caldazo.walkr.theme.ThemeIcon
import com.caldazo.walkr.theme.ThemeProgressbar
import com.caldazo.walkr.theme.ThemeRectRelativeLayout
import com.caldazo.walkr.theme.ThemeTextView

// The floating code calls the theme views' properties in setter form (setFixedColor(c) for
// fixedColor = c); these forward to the properties.
fun ThemeTextView.setFixedColor(color: Int) { fixedColor = color }
/**
 * colorMode and fixedColor are set separately; setting one never touches the other.
 */
fun ThemeTextView.setColorMode(mode: Int) { colorMode = mode }
fun ThemeIcon.setFixedColor(color: Int) { fixedColor = color }
fun ThemeIcon.setColorMode(mode: Int) { colorMode = mode }
fun ThemeIcon.setImageResId(resId: Int) { imageResId = resId }
fun ThemeRectRelativeLayout.setFixedColor(color: Int) { fixedColor = color }
fun ThemeRectRelativeLayout.setColorMode(mode: Int) { colorMode = mode }
fun ThemeRectRelativeLayout.setTopRadius(radius: Int) { topRadius = radius }
fun ThemeProgressbar.setFixedColor(color: Int) { fixedColor = color }
/**
 * backgroundFixColor is a property of its own, apart from fixedColor, so each must be set on its
 * own.
 */
fun ThemeProgressbar.setBackgroundFixColor(color: Int) { backgroundFixColor = color }
fun ThemeCardLayout.setFixedColor(color: Int) { fixedColor = color }
fun ThemeCardLayout.setShadowRadius(radius: Int) { shadowRadius = radius }
fun ThemeCardLayout.setCornerRadius(radius: Int) { cornerRadius = radius }
