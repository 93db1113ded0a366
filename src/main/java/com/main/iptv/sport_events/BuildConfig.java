package com.main.iptv.sport_events;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.main.iptv.sport_events";
  public static final String BUILD_TYPE = "release";
  public static final String API_KEY = "YOUR_RAPIDAPI_KEY";
  public static final String API_BASE = "https://sportscore1.p.rapidapi.com/";
}
