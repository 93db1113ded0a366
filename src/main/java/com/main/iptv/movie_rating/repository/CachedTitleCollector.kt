/*
 * Adapts a flow of nullable titles to a Resource flow, wrapping each title in Success; a null
 * title throws IllegalArgumentException instead.
 */
package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

class CachedTitleCollector(
  private val collector: FlowCollector<Resource<Titles.Title>>
) : FlowCollector<Titles.Title?> {
  public override suspend fun emit(value: Titles.Title?): Unit {
    collector.emit(Resource.Success<Titles.Title>(requireNotNull(value)))
  }
}
