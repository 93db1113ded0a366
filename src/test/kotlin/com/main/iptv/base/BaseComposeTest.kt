/*
 * Checks that a base-module composable shows its string resource in a bare ComponentActivity and
 * can be drawn to a bitmap. The test finds the Compose root by walking the decor view and collects
 * every text in its semantics tree. It then writes the drawn window to target/base-compose.png;
 * native graphics mode lets View.draw produce real pixels.
 */
package com.main.iptv.base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.main.iptv.base.compose_ui.DirectionalContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
// A plain Application hosts the activity
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BaseComposeTest {

    /**
     * Depth-first search of the view tree that returns the first view acting as a Compose root for
     * tests, or null when there is none.
     */
    private fun View.composeRoot(): ViewRootForTest? = when (this) {
        is ViewRootForTest -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).composeRoot() }
        else -> null
    }

    /**
     * Own Text entries first, then each child's recursively; a node without the property
     * contributes nothing.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

    @Test
    fun baseComposableShowsTheCheckedInStringAndIsDrawn() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            DirectionalContent { Text(stringResource(R.string.app_name)) }
        }
        // Runs the pending main-looper work so the content is composed and laid out before the
        // tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        // the checked-in id of com.main.iptv.base.R is the one the resources apk holds
        assertEquals(2131951667, R.string.app_name)
        assertEquals("app_name", activity.resources.getResourceEntryName(R.string.app_name))
        val root = activity.window.decorView.composeRoot()!!
        // Exactly one text may appear: the app name as the activity's resources resolve it.
        assertEquals(listOf(activity.getString(R.string.app_name)), root.semanticsOwner.rootSemanticsNode.texts())

        val view = activity.window.decorView
        // The bitmap takes the decor view's size, so the view must be laid out first; a zero width
        // or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val out = File("target/base-compose.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Only a non-empty PNG is required; the pixel contents are not checked.
        assertTrue(out.length() > 0)
    }
}
