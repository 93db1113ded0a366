/*
 * Adapts nullable credits emissions to a Resource collector as Success; a null value makes
 * requireNotNull throw instead of being forwarded.
 */
package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.titles.Credits
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class TitleActorsFlowCollector(
    private val collector: FlowCollector<Resource<Credits>>
) : FlowCollector<Credits?> {
    override suspend fun emit(value: Credits?) {
        collector.emit(Resource.Success(requireNotNull(value)))
    }
}
