package com.main.iptv.movie_rating.repository

import android.util.Log
import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.utils.Resource

internal fun selectGenre(
    resource: Resource<List<Genre>>,
    selectedGenre: Genre
): Resource<List<Genre>> {
    Log.d(MoviesRepositoryImpl.TAG, "getGenres: Combining database and network results. Selected genre: $selectedGenre. Resource: $resource")
    // Error and Loading pass through unchanged.
    return when (resource) {
        is Resource.Error -> resource
        is Resource.Loading -> resource
        is Resource.Success -> {
            // Clears every flag, then matches on originalName and flags only the first match, in place.
            // With no match, no genre stays flagged.
            resource.data.forEach { it.isSelected = false }
            resource.data.find { it.originalName == selectedGenre.originalName }?.apply { isSelected = true }
            resource
        }
    }
}
