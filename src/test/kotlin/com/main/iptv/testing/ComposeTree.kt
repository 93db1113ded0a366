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

/** Reads and drives the Compose semantics tree of an activity without ui-test. */
class ComposeTree(private val activity: Activity) {

    init {
        rebindUiDispatcher()
    }

    /**
     * Runs the main looper for [millis] of its clock (a frame at least); bounded, so an endless
     * animation (a progress spinner) can't keep it running.
     */
    fun idle(millis: Long = 0) {
        AppKoin.runLooper(maxOf(millis, 20))
    }

    private fun View.roots(): List<ViewRootForTest> = when (this) {
        is ViewRootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).roots() }
        else -> emptyList()
    }

    /** The activity's window and the windows above it (dialogs), in the order they were added. */
    @Suppress("UNCHECKED_CAST")
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<View>
        return listOf(activity.window.decorView) + views.filter { it !== activity.window.decorView && it.isAttachedToWindow }
    }

    fun nodes(): List<SemanticsNode> {
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // Robolectric draws nothing, so a change that needs only a new layout pass (a lazy list
        // that got items) waits for one; ui-test's rule lays out the same way before reading
        val roots = windows().flatMap { it.roots() }
        roots.forEach { it.measureAndLayoutForTest() }
        return roots.flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
    }

    fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: "") +
            (config.getOrNull(SemanticsProperties.EditableText)?.text ?: "")

    fun texts(): List<String> = nodes().map { it.text() }.filter { it.isNotEmpty() }

    fun node(text: String): SemanticsNode = nodes().first { it.text() == text }

    /**
     * Clicks the nearest clickable node at or above one showing [text]; the topmost window's
     * (a dialog's) first.
     */
    fun click(text: String, afterDebounce: Boolean = true) {
        fun SemanticsNode.clickable(): SemanticsNode? {
            var node: SemanticsNode? = this
            while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
            return node
        }
        val all = nodes()
        val target = all.reversed().filter { it.text() == text }.firstNotNullOfOrNull { it.clickable() }
            ?: throw NoSuchElementException("nothing clickable shows \"$text\"; the screen shows ${all.map { it.text() }.filter { it.isNotEmpty() }}")
        clickNode(target, afterDebounce)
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

    /** Clicks as a user would: after the app's click debounce (up to 600 ms, real time) has passed. */
    fun clickNode(node: SemanticsNode, afterDebounce: Boolean = true) {
        if (afterDebounce) Thread.sleep(650)
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }
}
