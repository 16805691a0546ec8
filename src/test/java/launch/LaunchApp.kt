package launch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import testsupport.AppHost
import testsupport.BackendRule
import org.junit.Rule
import java.io.File
import java.io.FileOutputStream

/**
 * Not a test: the app's start command. Starts the backend stand-in, then the app from its manifest
 * (the Application, then the launcher activity), lets it run as a user who allowed its permissions
 * would see it, prints the screen's view tree and writes a PNG of it. Run it with
 * `mvn -q test -Dtest=LaunchApp` (-Dscreenshot=PATH, -Dqualifiers=..., -Dseconds=N).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @get:Rule
    val backendRule = BackendRule()

    @Test
    fun launch() {
        System.getProperty("qualifiers")?.takeIf { it.isNotBlank() }?.let { RuntimeEnvironment.setQualifiers(it) }
        val app = RuntimeEnvironment.getApplication()
        AppHost.grantPermissions()
        AppHost.launch()
        val top = AppHost.run(millis = (System.getProperty("seconds") ?: "8").toLong() * 1000)
        println("application: ${app.javaClass.name}, screen: ${top.javaClass.name}")
        val decor = top.window.decorView
        dump(decor, 0)
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bmp))
        val out = File(System.getProperty("screenshot", "target/screenshots/launch.png"))
        out.absoluteFile.parentFile.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} (${bmp.width}x${bmp.height})")
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { "#" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + id + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
