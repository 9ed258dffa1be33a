// Stand-in for Baidu's MyLocationConfiguration: how the device location is shown.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        /**
         * Only FOLLOWING here; Baidu also has NORMAL and COMPASS.
         */
        FOLLOWING
    }
}
