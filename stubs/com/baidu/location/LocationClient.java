// Stand-in for Baidu's LocationClient: there is no location device, so start() reports the location set by the
// System properties "location.lat", "location.lon" (and "location.addr"); without them, a failed fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private final Runnable deliver = () -> {
        BDLocation location = new BDLocation();
        String lat = System.getProperty("location.lat"), lon = System.getProperty("location.lon");
        if (lat != null && lon != null) {
            location.latitude = Double.parseDouble(lat);
            location.longitude = Double.parseDouble(lon);
            if (option.isNeedAddress) location.addrStr = System.getProperty("location.addr");
        }
        for (BDLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /** One fix, delivered on the main thread. */
    public void start() {
        main.removeCallbacks(deliver);
        main.post(deliver);
    }

    public void stop() {
        main.removeCallbacks(deliver);
    }
}
