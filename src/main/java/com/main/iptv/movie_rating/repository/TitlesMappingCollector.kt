package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.titles.TitlesMapper

import kotlinx.coroutines.flow.FlowCollector

internal class TitlesMappingCollector(
    private val collector: FlowCollector<List<Titles.Title>>,
) : FlowCollector<List<*>?> {
    override suspend fun emit(value: List<*>?) {
        // The untyped list, even when null, goes to TitlesMapper.toTitles unchecked.
        val titles = TitlesMapper.toTitles(value)
        collector.emit(titles)
    }
}
