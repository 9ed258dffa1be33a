// Stand-in for Baidu's OverlayOptions: what the app adds to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
