package com.caldazo.hulk

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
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
import org.robolectric.annotation.Config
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
@Config(qualifiers = "w411dp")
class StartHost {
    @Test
    fun start() {
        val home = launch()
        println("Splash handed over after ${splashMillis} ms")
        println("Home screen: ${home.javaClass.name}")
        visibleTexts(home.window.decorView).forEach { println("  $it") }
        val png = screenshot(home, File("target/start/home.png"))
        println("Screenshot: ${png.absolutePath}")
    }

    companion object {
        /** Milliseconds of clock time the last launch() let the splash run before it handed over. */
        var splashMillis = 0L

        /** Starts the launcher, lets the splash run (at most its 3 s) and returns the screen it opened. */
        fun launch(): Activity {
            // a new process: the tracker's static state of an earlier test's application goes
            app.ads.AdActivityTracker.registered = false
            app.ads.AdActivityTracker.activities.clear()
            val splash = Robolectric.buildActivity(AdActivity::class.java).setup()
            var next: android.content.Intent? = null
            splashMillis = 0L
            while (next == null && splashMillis < 3000L) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                splashMillis += 100
                next = shadowOf(splash.get()).nextStartedActivity
            }
            if (next == null) throw AssertionError("the splash opened no screen within 3 s")
            val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            return home.get()
        }

        /**
         * The texts of the TextViews on screen (buttons and tab titles included), in layout order;
         * the pages the ViewPager keeps beside the current one are off screen and left out.
         */
        fun visibleTexts(view: View): List<String> {
            val texts = mutableListOf<String>()
            if (view.isShown && view is TextView && view.text.isNotBlank() && view.getGlobalVisibleRect(Rect())) texts.add(view.text.toString())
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
