/*
 * Builds a navigation deep link for one of three map apps and starts it as an ACTION_VIEW intent.
 * If no app claims the scheme, a toast names the app that is missing.
 */
package com.pelvobex.chanjiaorong.teacher.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Starts driving directions to (lat, lon) in an installed map app through its URI scheme.
 */
public class MapUtils {

    public static void goGaodeMap(Context context, double lat, double lon, String address) {
        // The address is URI-encoded so spaces, '&' or Chinese text can't split the query.
        // Coordinates use Java's default double text, for example 31.2304.
        open(context, "androidamap://navi?sourceApplication=" + context.getPackageName() + "&poiname=" + Uri.encode(address)
                + "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2", "高德地图");
    }

    public static void goBaiduMap(Context context, double lat, double lon, String address) {
        // Coordinates and name are packed into one destination parameter, as
        // "latlng:lat,lon|name:...".
        open(context, "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + Uri.encode(address)
                + "&mode=driving&src=" + context.getPackageName(), "百度地图");
    }

    public static void goTencentMap(Context context, double lat, double lon, String address) {
        open(context, "qqmap://map/routeplan?type=drive&to=" + Uri.encode(address) + "&tocoord=" + lat + "," + lon
                + "&referer=" + context.getPackageName(), "腾讯地图");
    }

    private static void open(Context context, String uri, String appName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "您尚未安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
