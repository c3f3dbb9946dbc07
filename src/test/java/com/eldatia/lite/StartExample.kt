/*
 * Walks the app screen by screen, starting from its launch intent. Robolectric builds each
 * activity and brings it to the resumed state. The main looper then runs until that activity
 * starts another or 15 seconds pass. Only after that wait is the window drawn to a PNG, so the
 * picture shows the screen after its posted work has run. The intent taken from the application's
 * shadow becomes the next screen, so the walk follows the app's own navigation and stops when a
 * screen starts nothing in time or after five screens.
 */
package com.eldatia.lite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.api.ApiClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Does the host's part: the Application from the manifest, the launcher intent, the main looper.
 * Each screen reached is printed and saved as target/screens/<n>-<Activity>.png.
 * Server: -Dexample.server=http://127.0.0.1:8080/ (else the in-process backend replacement).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class StartExample {
    @Test
    fun run() {
        val server = System.getProperty("example.server")
        // With no server given, the in-process backend is started; a given URL goes into both the
        // eldatia.server property and ApiClient.baseUrl.
        if (server.isNullOrEmpty()) TestBackend.setUp() else { System.setProperty("eldatia.server", server); ApiClient.baseUrl = server }
        val app = RuntimeEnvironment.getApplication() as App
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val dir = File("target/screens").apply { mkdirs() }
        var n = 0
        while (intent != null && n < 5) {
            // The class is read from the intent's component, so an implicit intent ends the run
            // with a NullPointerException.
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            n++
            println("Screen $n: ${cls.name}")
            intent = null
            val end = System.currentTimeMillis() + 15000
            while (intent == null && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper(); Thread.sleep(50)
                intent = shadowOf(app).nextStartedActivity
            }
            val file = File(dir, "$n-${cls.simpleName}.png")
            file.outputStream().use { snapshot(activity).compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  saved ${file.path}")
        }
    }

    /** The activity's window with any dialog it shows drawn on top, centred. */
    private fun snapshot(activity: Activity): Bitmap {
        val root = activity.window.decorView
        // createBitmap throws on a zero size, so a window that was never laid out still yields a
        // 1×1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            canvas.drawARGB(160, 0, 0, 0)
            val v: View = dialog.window!!.decorView
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) are not positive, so they fall back to the
            // window width, for example 1080 px at w360dp xxhdpi.
            val w = dialog.window!!.attributes.width.takeIf { it > 0 } ?: root.width
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.AT_MOST))
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            // Centres the dialog: on a 1080×2280 window a 900×600 dialog is shifted by (90, 840);
            // save and restore keep the shift off any later drawing.
            canvas.save(); canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f); v.draw(canvas); canvas.restore()
        }
        return bitmap
    }
}
