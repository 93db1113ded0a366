/*
 * Picks the paged channel source from IptvChannelsRepository that matches a ChannelsFilter, and
 * passes the optional search text flow through unchanged. The when has no else branch, so it must
 * cover every filter case. A new ChannelsFilter subtype will not compile here until it gets a
 * branch.
 */
package com.main.iptv.domain.use_cases

import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.paging.DataHolder
import com.main.iptv.domain.entities.ChannelsFilter
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.annotation.Factory

@Factory
internal class GetChannelsSourceUseCase(
    private val iptvChannelsRepository: IptvChannelsRepository,
) {
    /**
     * ByPlaylist and ByPlayListAndCategory also forward their playlist id, and the latter its
     * category, while the other cases need only the search flow.
     */
    fun byFilter(
        filter: ChannelsFilter,
        searchStateFlow: StateFlow<String>?,
    ): DataHolder.PagingDataHolder<IptvChannelUI> = when (filter) {
        ChannelsFilter.All -> iptvChannelsRepository.getAllChannelsPagedSource(
            searchStateFlow
        )
        ChannelsFilter.Favorite -> iptvChannelsRepository.getFavoriteChannelsPagedSource(
            searchStateFlow
        )
        is ChannelsFilter.ByPlaylist -> iptvChannelsRepository.getChannelsByPlayListIdPager(
            filter.id,
            searchStateFlow
        )
        ChannelsFilter.Recent -> iptvChannelsRepository.getRecentChannelsPagedSource(
            searchStateFlow
        )
        is ChannelsFilter.ByPlayListAndCategory -> iptvChannelsRepository.getChannelsByPlayListAndCategoryPagedSource(
            filter.id,
            filter.category,
            searchStateFlow
        )
    }
}
