/*
 * Looks up a single video row in MediaStore by its id. It returns the id, a content URI built from
 * that id, and the DATA column path, bundled in ContentResp. A null cursor or an empty result
 * gives an all-default ContentResp.
 */
package com.main.iptv.phone_media.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

class MediaFileUtil {
	companion object {
		private var videoProjection = arrayOf(
			MediaStore.Video.Media._ID,
			MediaStore.Video.Media.DATA
		)

		data class ContentResp(
			val mediaId: Long = 0,
			val contentUri: Uri = Uri.EMPTY,
			val pathSdk29: String = ""
		)
		fun getMediaDataFromId(context: Context, id: Long): ContentResp {
			val query = context.contentResolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				videoProjection,
				"${MediaStore.Video.Media._ID} = ?",
				arrayOf(id.toString()), null
			)

			if (query != null) {
				// No row for this id
				if (!query.moveToFirst()) {
					query.close()
					return ContentResp()
				}
				// Column indexes follow videoProjection: 0 is _ID and 1 is DATA.
				val mediaId =  query.getLong(0)
				val contentUri = ContentUris.withAppendedId(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					mediaId
				)
				val pathSdk29 = query.getString(1) ?: ""
				Log.d("getMediaDataFromId", "--------->  $contentUri || $pathSdk29")
				query.close()
				return ContentResp(mediaId =  mediaId, contentUri = contentUri, pathSdk29 = pathSdk29)
			}
			return ContentResp()
		}
	}
}
