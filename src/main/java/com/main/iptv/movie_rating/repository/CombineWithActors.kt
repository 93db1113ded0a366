/*
 * Attaches credits to a title result in place, only when both resources are Success, then returns
 * the same title resource; otherwise the title passes through unchanged.
 */
package com.main.iptv.movie_rating.repository

import android.util.Log
import com.main.iptv.movie_rating.api.data.titles.Credits
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.utils.Resource

internal fun combineWithActors(
    titleResponseResource: Resource<Titles.Title>,
    creditsListResponseResource: Resource<Credits>
): Resource<Titles.Title> {
    Log.d(MoviesRepositoryImpl.TAG, "combineWithActors: Combining title with actors")
    if (titleResponseResource is Resource.Success && creditsListResponseResource is Resource.Success) {
        // A null description means the credits are dropped without notice.
        titleResponseResource.data.description?.credits = creditsListResponseResource.data
    }
    return titleResponseResource
}
