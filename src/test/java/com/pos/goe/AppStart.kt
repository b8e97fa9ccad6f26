/*
 * Walks the app screen by screen. Each activity is built from the intent the previous one started,
 * the main looper is drained, and its decor view is drawn to a PNG.
 */
package com.pos.goe

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's host: starts the manifest's launcher activity in Robolectric, follows each screen it
 * opens and writes a PNG of every screen it reaches to target/screens/.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val dir = File("target/screens").apply { mkdirs() }
        var n = 0
        // At most eight screens are taken, and the walk ends early when a screen starts nothing.
        while (intent != null && n < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The two-digit index, such as 00-, sorts the files in the order the screens were
            // reached.
            val file = File(dir, "%02d-%s.png".format(n, type.simpleName))
            shot(activity, file)
            println("screen ${type.simpleName} -> $file")
            // Pops the next intent started since the last pop, or null, which ends the loop.
            intent = shadowOf(app).nextStartedActivity
            n++
        }
    }

    private fun shot(activity: Activity, file: File) {
        val root = activity.window.decorView
        // createBitmap rejects a zero size, so an unmeasured view still gets a 1 by 1 bitmap;
        // NATIVE graphics mode makes draw produce real pixels.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
