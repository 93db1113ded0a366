/*
 * Contract for starting and stopping orientation updates, each reported to a callback as a
 * NativeOrientation.
 */
package com.main.iptv.player.native_device_orientation;

public interface IOrientationListener {
    void startOrientationListener();
    void stopOrientationListener();

    public static interface OrientationCallback {
        public void receive(NativeOrientation orientation);
    }
}
