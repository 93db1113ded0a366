/*
 * Debounced click handling, shared by a Compose modifier and a plain function. Both keep a per-tag
 * timestamp in clickTimeMap and one global timestamp. A click is dropped if it comes within
 * debounceTime of the last accepted click with its tag, or within 250 ms of the last accepted
 * click of any tag. A null debounceTime skips both checks. With a SupremoKey, the modifier passes
 * the action to Supremo.showInter as its callback.
 */
package com.main.iptv.base.compose_utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.SupremoKey

private var globalClickTime = 0L
val clickTimeMap: MutableMap<String,Long> = mutableMapOf()

fun Modifier.viewClick(
    enable: Boolean = true,
    clickTag: String = "def",
    debounceTime: Long? = 250L,
    supremoKey: SupremoKey? = null,
    action: () -> Unit
): Modifier = composed {
    val context = LocalContext.current
    val activity = context.findActivity()
    if (enable){
        this.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            val currentTime = System.currentTimeMillis()
            // Example: the tag was last accepted at 1000 and the next click comes at 1200 with
            // debounceTime 250. Since 200 ≤ 250 the click is ignored, and neither timestamp
            // changes.
            if (debounceTime != null && ((currentTime - (clickTimeMap[clickTag] ?: 0L)) <= debounceTime || (currentTime - globalClickTime) <= 250L)) return@clickable
            clickTimeMap[clickTag] = currentTime
            globalClickTime = currentTime
            if (supremoKey != null) {
                Supremo.showInter(activity, supremoKey.id) {
                    action.invoke()
                }
            } else {
                action.invoke()
            }
        }
    }
    else this
}

fun appClick(clickTag: String = "def", debounceTime: Long? = 250L, action: () -> Unit){
    val currentTime = System.currentTimeMillis()
    if (debounceTime != null && ((currentTime - (clickTimeMap[clickTag] ?: 0L)) <= debounceTime || (currentTime - globalClickTime) <= 250L)) return
    clickTimeMap[clickTag] = currentTime
    globalClickTime = currentTime
    action()
}
