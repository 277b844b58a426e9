package com.example.livesatelliteview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "livesatelliteview.liveearthmap.gpsnavigation.routefinder.livestreetview.liveweathermaps.gps.navigation";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "9.0";
}
