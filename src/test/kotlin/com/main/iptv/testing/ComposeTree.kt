package com.main.iptv.testing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Reads and drives the Compose semantics tree of an activity without ui-test. */
class ComposeTree(private val activity: Activity) {

    init {
        rebindUiDispatcher()
    }

    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.roots(): List<ViewRootForTest> = when (this) {
        is ViewRootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }

    fun nodes(): List<SemanticsNode> {
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return activity.window.decorView.roots().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
    }

    fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    fun texts(): List<String> = nodes().map { it.text() }.filter { it.isNotEmpty() }

    fun node(text: String): SemanticsNode = nodes().first { it.text() == text }

    /** Clicks the nearest clickable node at or above the one showing [text]. */
    fun click(text: String) {
        var node: SemanticsNode? = node(text)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    companion object {
        /**
         * Compose keeps one main-thread dispatcher per process, bound to the Choreographer and
         * Handler of the first test; Robolectric gives each test new ones. Without this, only the
         * first test of a JVM gets frames (ui-test's rule does the same for its own clock).
         */
        fun rebindUiDispatcher() {
            val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            fun set(target: Any, name: String, value: Any?) =
                target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)
            val choreographer = Choreographer.getInstance()
            set(main, "choreographer", choreographer)
            set(main, "handler", Handler(Looper.getMainLooper()))
            set(main, "scheduledFrameDispatch", false)
            set(main, "scheduledTrampolineDispatch", false)
            set(main.frameClock, "choreographer", choreographer)
        }
    }

    fun clickNode(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
