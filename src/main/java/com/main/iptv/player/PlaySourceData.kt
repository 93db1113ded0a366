/*
 * Describes what the player opens: the starting item, a data holder for the surrounding list, and
 * a screen title. Channels carry a paging holder. Local media and single stream URLs carry a
 * static holder of local videos and share the video player title.
 */
package com.main.iptv.player

import android.content.Context
import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.share_interfaces.paging.DataHolder
import java.util.UUID

sealed class PlaySourceData {
	abstract val startItem: PlayItem
	abstract val dataHolder: DataHolder<*>
	abstract fun title(context: Context): String
	/**
	 * Set from a random UUID on every construction and kept out of the data class constructors. It
	 * is therefore not part of equals or hashCode, and each copy gets a new value.
	 */
	val uuid: String = UUID.randomUUID().toString()

	data class IptvChannel(
		override val startItem: PlayItem.IptvChannel,
		val pagingDataHolder: DataHolder.PagingDataHolder<IptvChannelUI>
	) : PlaySourceData() {
		override fun title(context: Context): String =
			context.getString(com.main.iptv.base.R.string.channels)

		// Narrows the abstract holder type, so code holding this case gets the paging holder
		// without a cast.
		override val dataHolder: DataHolder.PagingDataHolder<IptvChannelUI>
			get() = pagingDataHolder
	}

	data class LocalMedia(
		override val startItem: PlayItem.LocalVideo,
		val staticDataHolder: DataHolder.StaticDataHolder<List<LocalVideoData>>
	) : PlaySourceData() {
		override fun title(context: Context): String =
			context.getString(com.main.iptv.base.R.string.video_player)

		override val dataHolder: DataHolder.StaticDataHolder<List<LocalVideoData>>
			get() = staticDataHolder
	}

	data class SingleStreamUrl(
		override val startItem: PlayItem.SingleStream,
		val staticDataHolder: DataHolder.StaticDataHolder<List<LocalVideoData>>
	) : PlaySourceData() {
		override fun title(context: Context): String =
			context.getString(com.main.iptv.base.R.string.video_player)

		override val dataHolder: DataHolder.StaticDataHolder<List<LocalVideoData>>
			get() = staticDataHolder
	}
}
