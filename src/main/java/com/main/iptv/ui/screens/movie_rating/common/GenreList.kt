/*
 * Shows a horizontally scrolling row of rounded genre chips and highlights the chip matching the
 * genre in selectedFlow. Tapping a chip only passes that genre to select and never writes to the
 * flow, so the highlight moves only when the caller updates selectedFlow; without a flow,
 * Genre.allGenre stays highlighted.
 */
package com.main.iptv.ui.screens.movie_rating.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.movie_rating.api.data.genres.Genre
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
fun GenreList(
    modifier: Modifier,
    list: List<Genre>,
    selectedFlow: StateFlow<Genre>?,
    select: ((Genre) -> Unit)? = null,
) {
    // remember has no key, so the flow chosen on first composition stays in use even if a
    // different selectedFlow arrives later.
    val flow: StateFlow<Genre> = remember { selectedFlow ?: MutableStateFlow(Genre.allGenre) }
    val selectedGenre = flow.collectAsState()
    val context = LocalContext.current
    LazyRow(modifier.fillMaxWidth()) {
        items(list.size) {
            val genre = list[it]
            // A localizedName of -1 marks a genre without a string resource, so its originalName
            // is shown instead.
            val name = if (genre.localizedName != -1) context.getString(genre.localizedName) else genre.originalName
            DpPaddingH(4) {
                // Selection is matched by originalName, not by object identity, so any genre
                // sharing that name is highlighted.
                Box(
                    Modifier
                        .viewClick { select?.invoke(genre) }
                        .background(
                            if (genre.originalName == selectedGenre.value.originalName) ThemeValues.colors.accentColor else ThemeValues.colors.onBackgroundColor,
                            RoundedCornerShape(16.dp)
                        )
                        .padding(horizontal = 24.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only the first character is uppercased, so "science fiction" shows as
                    // "Science fiction"; black text stands on the accent background.
                    Text(
                        name.replaceFirstChar { char -> char.toString().uppercase() },
                        fontSize = 14.sp,
                        color = if (genre.originalName == selectedGenre.value.originalName) Color.Black else ThemeValues.colors.textColor
                    )
                }
            }
        }
    }
}
