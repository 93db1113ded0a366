/*
 * Puts three playable kinds behind one type: an IPTV channel, a local video and a bare stream URL.
 * Each exposes a type string, a display title and a string id taken from its wrapped data.
 * SingleStream uses the URL as both title and id and reports an empty type.
 */
package com.main.iptv.player

import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_entities.local_media.LocalVideoData

sealed class PlayItem {
	abstract fun type(): String

	abstract val tile: String

	abstract val id: String

	data class IptvChannel(val channel: IptvChannelUI) : PlayItem() {
		override fun type(): String = channel.type
		override val tile: String
			get() = channel.name
		override val id: String
			get() = channel.id.toString()
	}

	data class LocalVideo(
		val video: LocalVideoData
	) : PlayItem() {
		fun size() = video.fileSize
		override fun type(): String = video.type
		override val tile: String
			get() = video.fileName
		override val id: String
			get() = video.id.toString()
	}

	data class SingleStream(val url: String) : PlayItem() {
		override fun type(): String = ""
		override val tile: String
			get() = url
		override val id: String
			get() = url
	}
}
