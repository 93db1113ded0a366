package com.main.iptv.movie_rating.repository

import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.database.entity.TitleDB
import com.main.iptv.movie_rating.repository.titles.TitlesMapper

import kotlinx.coroutines.flow.FlowCollector

internal class TitlesMappingCollector(
    private val collector: FlowCollector<List<Titles.Title>>,
) : FlowCollector<List<*>?> {
    override suspend fun emit(value: List<*>?) {
        // The stored titles of the untyped list (none for null) go through TitlesMapper.
        val titles = TitlesMapper.run { value.orEmpty().filterIsInstance<TitleDB>().toTitles() }
        collector.emit(titles)
    }
}
