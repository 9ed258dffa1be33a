// Stand-in for Baidu location's BDLocation: one fix; latitude and longitude are Double.MIN_VALUE when locating failed.
package com.baidu.location;

public class BDLocation {
    double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    String addrStr;
    float radius;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public float getRadius() {
        return radius;
    }
}
