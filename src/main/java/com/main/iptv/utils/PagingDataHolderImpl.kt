/*
 * Pairs a paging flow of channel UI items with an observable SourceHelper, so consumers can page
 * channels and also step between neighbouring ids.
 */
package com.main.iptv.utils

import androidx.paging.PagingData
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_interfaces.paging.DataHolder
import com.main.iptv.base.share_interfaces.paging.SourceHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class PagingDataHolderImpl(
    override val flow: Flow<PagingData<IptvChannelUI>>,
    override val source: MutableStateFlow<out SourceHelper?>
) : DataHolder.PagingDataHolder<IptvChannelUI>
