/*
 * Opens a link through an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK lets this start from a
 * non-activity Context.
 */
package com.main.iptv.base.utils.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openBrowserLink(link: String) {
    Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
        .run(this::startActivity)
}
