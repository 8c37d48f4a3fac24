package com.caldazo.hulk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caldazo.ads.AdActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The host's part of the README start command: Robolectric creates App from the manifest, this
 * launches the launcher (AdActivity), lets the splash hand over, then prints what the home screen
 * shows and saves a screenshot of it (target/start/home.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHost {
    @Test
    fun start() {
        val home = launch()
        println("Home screen: ${home.javaClass.name}")
        visibleTexts(home.window.decorView).forEach { println("  $it") }
        val png = screenshot(home, File("target/start/home.png"))
        println("Screenshot: ${png.absolutePath}")
    }

    companion object {
        /** Starts the launcher, runs the splash for its 3 s and returns the screen it opened. */
        fun launch(): Activity {
            val splash = Robolectric.buildActivity(AdActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            val next = shadowOf(splash.get()).nextStartedActivity
                ?: throw AssertionError("the splash opened no screen")
            val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return home.get()
        }

        /** The texts of the shown TextViews (buttons and tab titles included), in layout order. */
        fun visibleTexts(view: View): List<String> {
            val texts = mutableListOf<String>()
            if (view.isShown && view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) texts.addAll(visibleTexts(view.getChildAt(i)))
            return texts
        }

        fun screenshot(activity: Activity, file: File): File {
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
