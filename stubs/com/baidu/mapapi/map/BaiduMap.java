// Stand-in for Baidu's BaiduMap: keeps what the app sets (no rendering); an info window's view is shown in the MapView.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView mapView;
    OnMapTouchListener touchListener;
    private boolean myLocationEnabled;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private MapStatus mapStatus;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private InfoWindow infoWindow;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) mapView.removeView(infoWindow.view);
        infoWindow = window;
        // The window is centred in the MapView, ignoring its point and yOffset, whereas Baidu
        // places it at that point.
        mapView.addView(window.view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
