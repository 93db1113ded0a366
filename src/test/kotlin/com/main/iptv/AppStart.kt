package com.main.iptv

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.testing.AppKoin
import com.main.iptv.testing.ComposeTree
import com.main.iptv.testing.launchApp
import com.main.iptv.testing.resetWindowRecomposer
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File

/**
 * The README's start command (build-support/start.sh), not a test: the default test run leaves it
 * out. Starts the stand-in server (port: system property start.port, default 8080), points the
 * app's settings at it, launches App and the launcher activity as Android does, and for the first
 * screen and after each tap writes a PNG to target/start/ and prints the texts on screen. The
 * system property start.taps lists the taps, one per line: a text to tap, "back" for the back key,
 * or "=text" to type into the first empty field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-night")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val server = StubServer.start(Integer.getInteger("start.port", 8080), File("../stubs/data").toPath())
        System.setProperty("movie.api.url", server.baseUrl() + "/")
        System.setProperty("movie.images.url", server.baseUrl() + "/posters")
        System.setProperty("sport.api.url", server.baseUrl() + "/")
        System.setProperty("contact.smtp.host", "127.0.0.1")
        System.setProperty("contact.smtp.port", server.smtpPort().toString())
        System.setProperty("contact.smtp.user", StubServer.MAIL_USER)
        System.setProperty("contact.smtp.password", StubServer.MAIL_PASSWORD)
        println("start| stand-in server ${server.baseUrl()} (playlists: ${server.baseUrl()}/playlists/sample.m3u), SMTP port ${server.smtpPort()}")
        val activity = launchApp().get()
        val tree = ComposeTree(activity)
        val out = File("target/start").apply { deleteRecursively(); mkdirs() }
        fun settle() = repeat(30) { AppKoin.runLooper(100); Thread.sleep(50) }
        fun show(step: Int, what: String) {
            settle()
            val route = GlobalContext.get().get<AppNavigation>().navHost.currentDestination?.route
            val views = tree.windows()
            val root = views.first()
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            for (view in views) {
                val at = IntArray(2).also { view.getLocationOnScreen(it) }
                canvas.save()
                canvas.translate(at[0].toFloat(), at[1].toFloat())
                view.draw(canvas)
                canvas.restore()
            }
            val png = File(out, "%02d-%s.png".format(step, route?.substringBefore('/') ?: "none"))
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("start| $what -> $route, ${png.path}")
            println("start|   texts: ${tree.texts()}")
        }
        show(0, "launched")
        val taps = System.getProperty("start.taps").orEmpty().lines().filter { it.isNotBlank() }
        taps.forEachIndexed { i, tap ->
            when {
                tap == "back" -> activity.onBackPressedDispatcher.onBackPressed()
                tap.startsWith("=") -> tree.nodes().first {
                    it.config.getOrNull(SemanticsProperties.EditableText)?.text?.isEmpty() == true
                }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(tap.drop(1)))
                else -> tree.click(tap)
            }
            show(i + 1, "\"$tap\"")
        }
        resetWindowRecomposer()
        stopKoin()
        server.stop()
    }
}
