/*
 * Opens the system share chooser with a plain-text message embedding this app's store page link,
 * built from the store URL prefix plus the package name.
 */
package com.main.iptv.base.utils

import android.content.Context
import android.content.Intent
import com.main.iptv.base.R

object ShareUtils {

    private const val GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id="

    fun shareApp(context: Context) {

        val text = context.getString(R.string.share_app_text, GOOGLE_PLAY_URL + context.packageName)

        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        context.startActivity(Intent.createChooser(intent, null))

    }

}
