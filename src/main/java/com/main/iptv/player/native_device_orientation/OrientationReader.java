/*
 * Reads the current display rotation and configuration orientation on each getOrientation call,
 * and maps them to a NativeOrientation.
 */
package com.main.iptv.player.native_device_orientation;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

public class OrientationReader {
	private final Context context;
	public OrientationReader(Context context) {
		this.context = context;
	}
	
	public  NativeOrientation getOrientation() {
        WindowManager windowService = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowService.getDefaultDisplay().getRotation();
        // The configuration decides portrait versus landscape, and the rotation only picks which
        // of that pair's two values to return.
        int orientation = this.context.getResources().getConfiguration().orientation;
        switch (orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                // ROTATION_0 or ROTATION_90 gives PortraitUp, and ROTATION_180 or ROTATION_270
                // falls to the else branch for PortraitDown.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    return NativeOrientation.PortraitUp;
                } else {
                    return NativeOrientation.PortraitDown;
                }
            case Configuration.ORIENTATION_LANDSCAPE:
                // This is the same split as portrait, so landscape at ROTATION_270 reaches the
                // else branch and returns LandscapeRight.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90) {
                    return NativeOrientation.LandscapeLeft;
                } else {
                    return NativeOrientation.LandscapeRight;
                }
            default:
                return NativeOrientation.Unknown;
        }
    }
}
