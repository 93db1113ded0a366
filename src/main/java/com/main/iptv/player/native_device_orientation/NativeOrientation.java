/*
 * Device orientations; Unknown is for any configuration that is neither portrait nor landscape.
 */
package com.main.iptv.player.native_device_orientation;

public enum NativeOrientation {
	PortraitUp, PortraitDown, LandscapeLeft, LandscapeRight, Unknown
}
