/*
 * Checks and requests the one media-read permission that fits the running Android version, using
 * Dexter to ask for it. ifCheck reads the current grant. check calls the action at once when that
 * grant exists. Otherwise it starts a Dexter request and maps the listener callbacks to true,
 * false or null.
 */
package com.main.iptv.phone_media.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

object CheckPermissions {

	/**
	 * Chosen once, when the object is initialised: READ_MEDIA_VIDEO from API 33,
	 * READ_EXTERNAL_STORAGE for API 30 to 32 (the check is strictly above Q), and
	 * WRITE_EXTERNAL_STORAGE for API 29 and lower.
	 */
	private val storagePermission: String = when {
		Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
			android.Manifest.permission.READ_MEDIA_VIDEO
		}
		Build.VERSION.SDK_INT > Build.VERSION_CODES.Q -> {
			android.Manifest.permission.READ_EXTERNAL_STORAGE
		}
		else -> {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE
		}
	}

	fun ifCheck(context: Context): Boolean =
		ContextCompat.checkSelfPermission(
			context,
			storagePermission
		) == PackageManager.PERMISSION_GRANTED

	/** Calls [action] with true when granted, false when denied and null when permanently denied. */
	fun check(
		activity: Activity,
		action: (Boolean?) -> Unit
	) {
		val context = activity as Context
		if (ifCheck(context)) {
			action(true)
		} else {
			Dexter.withContext(context)
				.withPermission(storagePermission)
				.withListener(object : PermissionListener {
					override fun onPermissionGranted(response: PermissionGrantedResponse?) {
						action(true)
					}

					override fun onPermissionDenied(response: PermissionDeniedResponse?) {
						if (response?.isPermanentlyDenied == true) {
							action(null)
						} else {
							action(false)
						}
					}

					override fun onPermissionRationaleShouldBeShown(
						request: PermissionRequest?,
						token: PermissionToken?
					) {
						// Continuing lets the system dialog still appear, but false is reported at
						// once, so the action can run again with the final answer once the user
						// responds.
						token?.continuePermissionRequest()
						action(false)
					}

				})
				.check()
		}
	}
}
