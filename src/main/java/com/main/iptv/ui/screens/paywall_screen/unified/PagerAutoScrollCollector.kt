/*
 * Scrolls a pager automatically, one step every 5000 ms, and wraps to the first page after the
 * last.
 */
package com.main.iptv.ui.screens.paywall_screen.unified

import androidx.compose.foundation.pager.PagerState

import com.main.iptv.utils.ext.canMoveNext
import com.main.iptv.utils.ext.moveToFirstPage
import com.main.iptv.utils.ext.nextPage

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class PagerAutoScrollCollector(private val pagerState: PagerState) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        delay(5000)
        // The loop only stops when the collecting coroutine is cancelled, so emit never returns on
        // its own.
        var prevMove = pagerState.canMoveNext()
        while (true) {
            if (prevMove) pagerState.nextPage() else pagerState.moveToFirstPage()
            delay(5000)
            prevMove = pagerState.canMoveNext()
        }
    }
}
