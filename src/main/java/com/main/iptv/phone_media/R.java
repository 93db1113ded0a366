package com.main.iptv.phone_media;

public final class R {
    private R() {
    }
}
