/*
 * Compose pieces for long-press and bottom overlays. ItemLongPressHandler shrinks and shifts the
 * main screen and dims it, then redraws the pressed item at its recorded place with a menu above
 * or below it. ItemLongPressMenu slides a draggable sheet over shrinking content and reports
 * action(false) after a fast downward release. Each view drives its animations from one
 * updateTransition on a show flag, so callers only flip that flag and both directions animate from
 * it. Drag speed comes from calV, which averages recent deltas kept in the shared top-level
 * dragTime list.
 */
package com.main.iptv.base.navigation.utils.views

import android.util.Log
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.navigation.utils.entities.LongPressData
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.VibrationUtil
import org.koin.compose.koinInject

/**
 * The first control point sits low and the second reaches 0.99 at x 0.08, so progress starts
 * slowly and then rises sharply before flattening.
 */
internal val ScreenContentWrapperCubic = CubicBezierEasing(
    0.33f,
    0.04f,
    0.08f,
    0.99f,
)

/**
 * Shared by every call of calV rather than held per composable; it keeps at most five drag samples
 * with their timestamps, oldest first.
 */
val dragTime = mutableListOf<CustomPoint>()

/**
 * Shows content behind a sheet holding menu. When show is true the content shrinks to 0.92 and
 * drops 5dp while the sheet rises to 50dp from the top; when false the content returns to full
 * size and the sheet moves to 900dp. The three remembered targets are rewritten during a drag, so
 * the transition follows the finger instead of fixed values.
 */
@Composable
fun ItemLongPressMenu(
    menu: @Composable () -> Unit,
    content: @Composable () -> Unit,
    show: Boolean,
    action: (Boolean) -> Unit,
) {

    // One transition drives scale, content offset and sheet offset, so all three start and stop
    // together when show changes.
    val customScreenState = updateTransition(targetState = show, label = "customScreenState")

    // Target scale while shown; onDrag moves it between 0.92 with the sheet at 50dp and 1 with the
    // sheet at 900dp.
    val mutableFloat = remember { mutableFloatStateOf(0.92f) }
    val transitionSize by customScreenState.animateFloat(
        label = "animate size",
        transitionSpec = { ItemLongPressMenuSize(this) }
    ) { o: Boolean ->
        if (o) {
            mutableFloat.floatValue
        } else {
            1f
        }
    }

    val mutableFloatY = remember { mutableStateOf(5.dp) }
    val transitionY by customScreenState.animateDp(
        label = "animate transitionY",
        transitionSpec = { ItemLongPressMenuTransitionY(this) }
    ) { o: Boolean ->
        if (o) {
            mutableFloatY.value
        } else {
            0.dp
        }
    }

    // Target sheet offset while shown, never below 50dp; onDrag adds finger movement to it, and a
    // release or a tap on the content puts it back to 50dp.
    val mutableDpSheetOffset = remember { mutableStateOf(50.dp) }
    val transitionSheetOffset by customScreenState.animateDp(
        label = "animate size",
        transitionSpec = { ItemLongPressMenuSheetOffset(this) }
    ) { o: Boolean ->
        if (o) {
            mutableDpSheetOffset.value
        } else {
            900.dp
        }
    }

    // Latest averaged drag delta from calV in dp; read on drag end to decide whether the gesture
    // was a dismissing fling.
    val mutableDpYOffset = remember { mutableStateOf(0.dp) }

    // Pixels per percent of the 850dp travel between 50dp and 900dp; set at drag start so onDrag
    // can turn the offset into a 0 to 100 position.
    var statePr = 0f

    Surface(
        modifier = Modifier
            .scale(transitionSize)
            .offset(y = transitionY),
        shape = if (show) MaterialTheme.shapes.medium else RoundedCornerShape(0.dp),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable(indication = null, interactionSource = interactionSource) {
                    // Tapping the shrunken content snaps the sheet back to its resting offset.
                    mutableDpSheetOffset.value = 50.dp
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }

    Surface(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = transitionSheetOffset)
            .pointerInput(Unit) {
                // The pointerInput is keyed on Unit, so these handlers are set up once and keep
                // writing to the same remembered states.
                detectDragGestures(
                    onDragStart = { offset: Offset ->
                        statePr = (850.dp.toPx() / 100)
                    },
                    onDragEnd = {
                        if (mutableDpYOffset.value > 15.dp) {
                            // A fast downward last movement passes the close decision to the
                            // caller; the targets are still reset so the next opening starts from
                            // the resting layout.
                            action(false)
                            mutableDpSheetOffset.value = 50.dp
                            mutableFloat.floatValue = 0.92f
                            mutableFloatY.value = 5.dp
                        } else {
                            // A slow release springs the sheet and content back to the shown
                            // layout.
                            mutableDpSheetOffset.value = 50.dp
                            mutableFloat.floatValue = 0.92f
                            mutableFloatY.value = 5.dp
                        }
                    },
                    onDrag = { change, dragAmount ->
                        mutableDpSheetOffset.value = (mutableDpSheetOffset.value + dragAmount.y.toDp())
                        if (mutableDpSheetOffset.value < 50.dp) {
                            // Clamp so the sheet cannot be pulled above 50dp. The lines below map
                            // offset to position: at 475dp, (900 − 475) / 8.5 = 50, giving a 2.5dp
                            // drop and scale 1 − 0.0008 × 50 = 0.96; at 50dp it gives 100, 5dp and
                            // 0.92, the shown targets.
                            mutableDpSheetOffset.value = 50.dp
                        }
                        mutableDpYOffset.value = calV(dragAmount.y).toDp()
                        val position = (900.dp - mutableDpSheetOffset.value).toPx() / statePr
                        mutableFloatY.value = (5.dp.toPx() / 100 * position).toDp()
                        mutableFloat.floatValue = ((1f - (0.0008f * position)))
                    }
                )
            },
        shape = MaterialTheme.shapes.medium,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = null
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // Empty click handler with no indication, so taps on the sheet do nothing and show no
        // ripple.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clickable(indication = null, interactionSource = interactionSource) {
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            menu()
        }
    }
}

/**
 * Records dist with the current time, trims the shared list to five samples, sums those newer than
 * 250ms and divides by their count plus one, because ind starts at 1 and rises once per kept
 * sample. Example: recent deltas 10, 20 and 30 give 60 / 4 = 15.
 */
fun calV(dist: Float): Float {
    val timeMillis = System.currentTimeMillis()
    val beforeTime = timeMillis - 250L
    dragTime.add(CustomPoint(dist, timeMillis))
    if (dragTime.size > 5) {
        // Drop the oldest sample so no more than five are kept.
        dragTime.removeAt(0)
    }
    var ind = 1
    return dragTime.filter {
        it.time > beforeTime
    }.fold(0f) { f, customPoint ->
        f + customPoint.data.also { ind += 1 }
    } / ind
}

/**
 * Lifts a long-pressed item out of the screen: the main content shrinks to 0.98 and shifts, a dark
 * layer covers it, and itemContent is redrawn at data's size and padding with menuContent beside
 * it. height is the container height in pixels and is compared with data.rect.top; null data gives
 * zero padding and zero size. endAction runs when the collected scale is 1 while show is false,
 * such as at the end of the hide animation.
 */
@Composable
fun ItemLongPressHandler(
    show: Boolean,
    data: LongPressData?,
    height: Int,
    itemContent: @Composable (() -> Unit)? = null,
    menuContent: @Composable (() -> Unit)? = null,
    MainScreenContent: @Composable () -> Unit,
    endAction: () -> Unit
) {
    val appNavigation: AppNavigation = koinInject()
    // Keeps the overlay composed after show turns false, until the scale has settled back at 1.
    val showOverlay = remember {
        mutableStateOf(false)
    }
    val customScreenState = updateTransition(targetState = show, label = "longClickAnimation")

    val targetScaleBack by customScreenState.animateFloat(
        label = "scaleBack",
        transitionSpec = { ItemLongPressHandlerTransitionBack(this) }
    ) { o: Boolean ->
        if (o) {
            0.98f
        } else {
            1f
        }
    }
    // Lets the long-lived collector below read the current show value without restarting.
    val currentShow by rememberUpdatedState(show)
    // Keyed on Unit so one collector lives for the whole composition; it reacts to scale values,
    // so overlay visibility and endAction follow the animation's end points rather than the flag.
    LaunchedEffect(key1 = Unit) {
        snapshotFlow {
            targetScaleBack
        }.collect {
            if (!currentShow && it == 1f) {
                endAction()
                showOverlay.value = false
            } else if (currentShow && it == 0.98f) {
                showOverlay.value = true
            }
        }
    }
    val vibrationUtil: VibrationUtil = koinInject()
    // Vibrates when show is already true but the scale has not yet left 1, that is at the start of
    // opening.
    if (show && targetScaleBack == 1f) {
        vibrationUtil.clickVibration()
    }
    // Same 1 to 1.02 pop as targetEndScaleOut but with its own spec; the item uses this value
    // while showing and the other while hiding, so each direction has its own timing.
    val targetStartScaleOut by customScreenState.animateFloat(
        label = "startScaleBack",
        transitionSpec = { ItemLongPressHandlerItemTransition(this) }
    ) { o: Boolean ->
        if (o) {
            1.02f
        } else {
            1f
        }
    }
    val targetEndScaleOut by customScreenState.animateFloat(
        label = "endScaleBack",
        transitionSpec = { ItemLongPressHandlerItemTransitionBack(this) }
    ) { o: Boolean ->
        if (o) {
            1.02f
        } else {
            1f
        }
    }
    // Moves the shrunk screen toward the pressed item's half: ((height / 2) − top) × −0.06. With
    // height 2000 and top 1600 this is 36px down; with top 400 it is 36px up.
    val targetScaleBackOffset by customScreenState.animateFloat(
        label = "scaleBack",
        transitionSpec = { ItemLongPressHandlerTransitionY(this) }
    ) { o: Boolean ->
        if (o) {
            ((height / 2) - (data?.rect?.top ?: 0f)) * -0.06f
        } else {
            0f
        }
    }
    val targetBackScaleColor by customScreenState.animateColor(
        label = "scaleBack",
        transitionSpec = { ItemLongPressHandlerColorTransition(this) }
    ) { o: Boolean ->
        if (o) {
            Color(0xDD000000)
        } else {
            Color(0x00000000)
        }
    }

    // The menu grows from 0.4 to full size, fades in and drops from −50dp into place when shown,
    // and reverses on hide.
    val targetManuScaleValue by customScreenState.animateFloat(
        label = "tS",
        transitionSpec = { ItemLongPressHandlerTransitionMenuSize(this) }
    ) { o: Boolean ->
        if (o) {
            1f
        } else {
            0.4f
        }
    }

    val targetManuAlphaValue by customScreenState.animateFloat(
        label = "tA",
        transitionSpec = { ItemLongPressHandlerTransitionMenuAlpha(this) }
    ) { o: Boolean ->
        if (o) {
            1f
        } else {
            0f
        }
    }

    val targetMenuYOffsetValue by customScreenState.animateDp(
        label = "tY",
        transitionSpec = { ItemLongPressHandlerTransitionMenuY(this) }
    ) { o: Boolean ->
        if (o) {
            0.dp
        } else {
            (-50).dp
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = with(LocalDensity.current) { targetScaleBackOffset.toDp() })
                .scale(targetScaleBack),
            color = Color.Transparent,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null
        ) {
            MainScreenContent()
        }

        // The dim layer exists only while the screen is scaled, so it disappears once the hide
        // animation reaches 1; a tap on it asks the navigation to close the long-press item,
        // debounced to 200ms.
        if (targetScaleBack != 1.0f)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(targetBackScaleColor)
                    .viewClick(debounceTime = 200L) {
                        Log.d("ItemLongPressHandlerTAG", "viewClick")
                        appNavigation.closeLongPressItem()
                    }
            )
        // True when the item's top lies within 300dp of the bottom. Example: height 2000px, top
        // 1500px, density 3: 500 < 900, so the 90dp menu goes above the item and the top padding
        // drops by 90dp to keep the item in place.
        val menuStyleIfNear =
            (height - (data?.rect?.top ?: 0f)).let { bottomDist ->
                bottomDist < with(LocalDensity.current) { 300.dp.toPx() }
            }
        // Shown while show is true and, after it turns false, until showOverlay is cleared at
        // scale 1, so the item and menu can animate out.
        if (showOverlay.value || show)
            Box(
                modifier = Modifier
                    .padding(
                        start = data?.startPadding ?: 0.dp,
                        top = (data?.topPadding ?: 0.dp).run {
                            if (menuStyleIfNear) {
                                this - 90.dp
                            } else {
                                this
                            }
                        })
            ) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    if (menuStyleIfNear)
                        LongPressMenu(
                            targetManuScaleValue,
                            targetManuAlphaValue,
                            targetMenuYOffsetValue,
                            menuContent
                        )
                    // The item copy takes the recorded size; its pop scale comes from the opening
                    // or closing animation depending on show.
                    Box(
                        modifier = Modifier
                            .width(data?.width ?: 0.dp)
                            .height(data?.height ?: 0.dp)
                            .scale(if (show) targetStartScaleOut else targetEndScaleOut)
                    ) {
                        itemContent?.let { content ->
                            content()
                        }
                    }
                    if (!menuStyleIfNear)
                        LongPressMenu(
                            targetManuScaleValue,
                            targetManuAlphaValue,
                            targetMenuYOffsetValue,
                            menuContent
                        )
                }
            }
    }


}

/**
 * Places the menu in a 90dp-tall full-width band inset 16dp and aligned to the end; the 90dp
 * matches the padding shift ItemLongPressHandler applies when the menu sits above the item. Scale,
 * offset and alpha come from the caller's transition.
 */
@Composable
fun LongPressMenu(
    targetManuScaleValue: Float,
    targetManuAlphaValue: Float,
    targetMenuYOffsetValue: Dp,
    menuContent: @Composable (() -> Unit)?
) {
    Box(
        modifier = Modifier
            .height(90.dp)
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        // Background comes after scale, offset and alpha, so the rounded shape animates together
        // with the menu content.
        Box(
            modifier = Modifier
                .scale(targetManuScaleValue)
                .offset(y = targetMenuYOffsetValue)
                .alpha(targetManuAlphaValue)
                .background(
                    ThemeValues.colors.onBackgroundColor,
                    shape = RoundedCornerShape(17.dp)
                )
        ) {
            menuContent?.let {
                it()
            }
        }
    }
}

/**
 * One menu row: the label fills the space after a 10dp gap and the icon sits at the end. clickable
 * comes before padding, so the whole padded row reacts to taps.
 */
@Composable
fun LongPressMenuItemContent(icon: Int, text: String, action: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable { action() }
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f)
        )
        Image(painter = painterResource(id = icon), contentDescription = "")
        Spacer(modifier = Modifier.width(10.dp))
    }
}

/**
 * All three values share a 360-stiffness spring. With show false the backdrop is dark and content
 * sits at the bottom; with show true the backdrop fades out, content slides 210dp down, and the
 * surface leaves composition once the animated int reaches 0. Tapping the backdrop calls
 * action(true).
 */
@Composable
fun AppBottomDialog(
    show: Boolean,
    content: @Composable () -> Unit,
    action: (Boolean) -> Unit
) {

    val customScreenState = updateTransition(targetState = show, label = "customScreenState")

    val transitionY by customScreenState.animateDp(
        label = "animate transitionY",
        transitionSpec = { spring(stiffness = 360f) }
    ) { o: Boolean ->
        if (o) {
            210.dp
        } else {
            0.dp
        }
    }
    val color by customScreenState.animateColor(
        label = "animate transitionY",
        transitionSpec = { spring(stiffness = 360f) }
    ) { o: Boolean ->
        if (o) {
            Color.Transparent
        } else {
            Color(0xDD000000)
        }
    }

    // An int from 100 to 0 used only as a visibility gate: the surface stays composed until the
    // spring lands exactly on 0.
    val transitionYContent by customScreenState.animateInt(
        label = "animate transitionY",
        transitionSpec = { spring(stiffness = 360f) }
    ) { o: Boolean ->
        if (o) {
            0
        } else {
            100
        }
    }


    if (transitionYContent != 0) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = color,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = null
        ) {
            val interactionSource = remember { MutableInteractionSource() }
            // Full-size tap target under the content box, with no ripple.
            Box(modifier = Modifier
                .fillMaxSize()
                .clickable(indication = null, interactionSource = interactionSource) {
                    action(true)
                })
            Box(modifier = Modifier.fillMaxSize()) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset(y = transitionY)
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * Dialog row with a leading icon, a 20dp gap, text filling the width and a fixed arrow drawable at
 * the end; the padded row is the click area.
 */
@Composable
fun IosBottomDialogItem(
    icon: Int,
    text: String,
    action: () -> Unit
) {
    Row(
        modifier = Modifier
            .clickable { action() }
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(painter = painterResource(id = icon), contentDescription = "")
        Spacer(modifier = Modifier.width(20.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f)
        )
        Image(painter = painterResource(id = R.drawable.ic_arrow_r), contentDescription = "")
    }
}

/**
 * The first control point's y of 1.46 lets the output pass above 1 mid-way and settle back, an
 * overshoot.
 */
internal val CustomEasing1 = CubicBezierEasing(0.25f, 1.46f, 0.66f, 0.98f)
/**
 * The second control point's y of 1.07 lets the output rise slightly above 1 near the end before
 * settling.
 */
internal val CustomEasing2 = CubicBezierEasing(0.29f, 0.01f, 0.05f, 1.07f)
