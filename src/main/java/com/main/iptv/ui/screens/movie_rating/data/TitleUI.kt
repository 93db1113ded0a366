/*
 * Sealed list rows: a title, a native ad slot, or a loader placeholder.
 */
package com.main.iptv.ui.screens.movie_rating.data

import com.main.iptv.movie_rating.api.data.titles.Titles

sealed class TitleUI {
  data class Data(val data: Titles.Title) : TitleUI()
  object NativeAd : TitleUI()
  object Loader : TitleUI()
}
