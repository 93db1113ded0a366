/*
 * Suspending helpers that animate a pager one page forward, one page back or to the first page,
 * and do nothing at either end.
 */
package com.main.iptv.utils.ext

import androidx.compose.foundation.pager.PagerState

suspend fun PagerState.nextPage() {
    if (!canMoveNext()) return
    this.animateScrollToPage(this.currentPage + 1)
}
suspend fun PagerState.moveToFirstPage() {
    this.animateScrollToPage(0)
}

suspend fun PagerState.previousPage() {
    if (!canMovePrevious()) return
    this.animateScrollToPage(this.currentPage - 1)
}


suspend fun PagerState.canMoveNext(): Boolean {
    // With 3 pages, page 2 gives 2 > 2, which is false.
    return pageCount - 1 > currentPage
}

suspend fun PagerState.canMovePrevious() = 0 < currentPage
