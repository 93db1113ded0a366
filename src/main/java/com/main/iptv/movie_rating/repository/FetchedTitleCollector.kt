package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.flow.FlowCollector

/**
 * A FlowCollector that emits the provided Title data to the downstream flow.
 */
class FetchedTitleCollector(
  private val collector: FlowCollector<Resource<Titles.Title>>
) : FlowCollector<Titles.Title?> {
  /**
   * Every non-null title is wrapped as Success; requireNotNull throws IllegalArgumentException on
   * null, so Success never carries null.
   */
  public override suspend fun emit(value: Titles.Title?): Unit {
    collector.emit(Resource.Success<Titles.Title>(requireNotNull(value)))
  }
}
