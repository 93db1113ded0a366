/*
 * Implements AppNavigation as a Koin singleton that keeps overlay content in plain fields and
 * visibility in four MutableStateFlows. A show call stores its composable first and then changes
 * its flag. Content collects the flags, so the change recomposes it and the new content is read
 * from the field. Content nests the screen inside the bottom-sheet menu, nests that inside the
 * long-press handler, and draws the bottom dialog and an AlertDialog beside them. Navigation calls
 * go through the activity and NavHostController passed to initializeController.
 */
package com.main.iptv.base.navigation.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import com.main.iptv.base.compose_utils.BackPressHandler
import com.main.iptv.base.navigation.utils.entities.LongPressData
import com.main.iptv.base.navigation.utils.views.AppBottomDialog
import com.main.iptv.base.navigation.utils.views.ItemLongPressHandler
import com.main.iptv.base.navigation.utils.views.ItemLongPressMenu
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import org.koin.core.annotation.Single
import kotlin.system.exitProcess

@Single(binds = [AppNavigation::class])
class AppNavigationImpl(private val context : Context) : AppNavigation {

    private lateinit var activity: AppCompatActivity
    private lateinit var navHostController: NavHostController
    private var longPressTopData: LongPressData? = null
    private var bottomSheetContent: (@Composable () -> Unit)? = null
    private var longPressEndAction: (() -> Unit)? = null
    private var bottomIosDialogContent: (@Composable () -> Unit)? = null
    private var androidDialogContent: (@Composable () -> Unit)? = null
    private var longPressContent: (@Composable () -> Unit)? = null
    private var longPressMenuContent: (@Composable () -> Unit)? = null
    private val bottomSheetStateLiveData = MutableStateFlow(false)
    /**
     * Inverted relative to the other flags: it starts true, showBottomIosDialog sets it false and
     * closeBottomIosDialog sets it true.
     */
    private val bottomDialogState = MutableStateFlow(true)
    private val longPressStateLiveData = MutableStateFlow(false)
    private val androidDialogStateFlow = MutableStateFlow(false)

    /**
     * Window height in pixels, read once at construction and passed to ItemLongPressHandler as its
     * height.
     */
    private var displayHeight : Int

    init {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()

        // From API 30 the height comes from the current window bounds, and older versions use the
        // default display's metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = wm.currentWindowMetrics
            val b = windowMetrics.bounds
            displayHeight = b.height()
        } else {
            wm.defaultDisplay.getMetrics(displayMetrics)
            displayHeight = displayMetrics.heightPixels
        }
    }

    /**
     * Both targets are lateinit, so calling navHost, backPress, navigateUp or closeApp before this
     * throws UninitializedPropertyAccessException.
     */
    override fun initializeController(
        activity: AppCompatActivity,
        navHostController: NavHostController
    ) {
        this.navHostController = navHostController
        this.activity = activity
    }

    override val navHost: NavHostController
        get() = navHostController

    override val longPresState: StateFlow<Boolean>
        get() = longPressStateLiveData

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content(ScreenContent: @Composable () -> Unit) {
        val bottomSheetState = bottomSheetStateLiveData.collectAsState()
        val longPressState = longPressStateLiveData.collectAsState()
        val bottomIosDialogState = bottomDialogState.collectAsState()
        val androidDialogState = androidDialogStateFlow.collectAsState()

        // Back is intercepted only while the long-press overlay or the bottom sheet is shown. With
        // both shown, the first back closes the long press and a second back closes the sheet.
        BackPressHandler((bottomSheetState.value) || longPressState.value) {
            if (longPressState.value) longPressStateLiveData.value = false
            else bottomSheetStateLiveData.value = false
        }

        // The end action is set to null after it runs, so one showLongPressItem call fires its
        // endAction at most once.
        ItemLongPressHandler(
            show = longPressState.value,
            data = longPressTopData,
            height = displayHeight,
            itemContent = longPressContent,
            menuContent = longPressMenuContent,
            MainScreenContent = {
                ItemLongPressMenu(
                    menu = { bottomSheetContent?.invoke() },
                    content = {
                        ScreenContent.invoke()
                    },
                    show = bottomSheetState.value,
                    action = { value -> bottomSheetStateLiveData.value = value },
                )
            },
            endAction = {
                longPressEndAction?.invoke()
                longPressEndAction = null
            }
        )

        // The action callback writes the dialog's reported value straight back to
        // bottomDialogState.
        AppBottomDialog(
            show = bottomIosDialogState.value,
            content = { bottomIosDialogContent?.invoke() },
            action = { value ->
                bottomDialogState.value = value
            }
        )

        // Composed only while the flag is true. A dismiss request clears the flag, which also
        // resumes a pending showAndroidDialog.
        if (androidDialogState.value) {
            AlertDialog(
                onDismissRequest = { androidDialogStateFlow.value = false },
                modifier = Modifier.background(Color.Transparent),
            ) {
                androidDialogContent?.invoke()
            }
        }
    }

    override fun backPress() {
        activity.onBackPressedDispatcher.onBackPressed()
    }

    override fun navigateUp() {
        navHostController.navigateUp()
    }

    override fun closeApp() {
        // finishAffinity finishes this task's activities, and exitProcess(0) then ends the
        // process, so nothing after this call runs.
        activity.finishAffinity()
        exitProcess(0)
    }

    override fun showLongPressItem(
        top: LongPressData,
        endAction: () -> Unit,
        itemBottomMenu: @Composable () -> Unit,
        content: @Composable () -> Unit
    ) {
        // The top data and both composables are stored before the flag turns true, so the
        // recomposition it triggers reads them; the end action is stored just after.
        longPressTopData = top
        longPressContent = content
        longPressMenuContent = itemBottomMenu
        longPressStateLiveData.value = true
        longPressEndAction = {
            endAction.invoke()
        }
    }

    /**
     * Only clears the flag; the stored content and end action stay until the next
     * showLongPressItem replaces them.
     */
    override fun closeLongPressItem() {
        longPressStateLiveData.value = false
    }

    override fun showBottomSheet(content: @Composable () -> Unit) {
        // Content is set before the flag, and any previous sheet content is replaced, not stacked.
        bottomSheetContent = content
        bottomSheetStateLiveData.value = true
    }

    override fun closeBottomSheet() {
        bottomSheetStateLiveData.value = false
    }

    override fun showBottomIosDialog(content: @Composable () -> Unit) {
        bottomIosDialogContent = content
        bottomDialogState.value = false
    }

    override suspend fun showAndroidDialog(content: @Composable () -> Unit) {
        androidDialogContent = content
        // If the flag turns false before the filter starts collecting, first() returns at once
        // because a StateFlow emits its current value to new collectors.
        androidDialogStateFlow.value = true
        // Suspends until the dialog has been closed
        androidDialogStateFlow.filter { value -> !value }.first()
    }

    override fun closeBottomIosDialog() {
        bottomDialogState.value = true
    }

    /**
     * Also resumes any coroutine suspended in showAndroidDialog.
     */
    override fun closeAndroidDialog() {
        androidDialogStateFlow.value = false
    }
}
