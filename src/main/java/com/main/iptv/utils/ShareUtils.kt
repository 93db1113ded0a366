/*
 * Builds a plain-text share message about a movie from its name, description, a string resource
 * and an app listing link made from the package name, then hands it to the system share chooser as
 * an ACTION_SEND intent.
 */
package com.main.iptv.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.main.iptv.movie_rating.R

object ShareUtils {


    fun shareMovieInfo(
        context: Context,
        imageUri: Uri?,
        movieName: String?,
        movieDescription: String?
    ) {
        Log.d(
            "ShareUtilsTAG",
            "shareMovieInfo: imageUri: $imageUri ,movieName: $movieName, movieDescription: $movieDescription"
        )

        val shareMessageTitle = context.resources.getString(
            R.string.movie_details_share_text
        )

        val shareMessageSubject = context.resources.getString(
            R.string.movie_details_share_subject
        )

        val shareATM =
            "https://play.google.com/store/apps/details?id=" + context.packageName


        // Each present part becomes its own line prefixed with "- ". A null or empty name or
        // description is skipped, so with neither the message starts at the share text line.
        val message = buildString {
            if (!movieName.isNullOrEmpty())
                append("- $movieName\n")


            if (!movieDescription.isNullOrEmpty())
                append("- $movieDescription\n")

            append("- $shareMessageTitle\n\n")

            append(shareATM)
        }



        val intent: Intent

        intent = Intent(Intent.ACTION_SEND).apply {
            type = "*/*"

            putExtra(Intent.EXTRA_TEXT, message)
            Log.d("ShareUtils", "shareMovieInfo: $message")

        }
        // The chooser's title comes from the subject string resource.
        context.startActivity(Intent.createChooser(intent, shareMessageSubject))
    }
}
