// Stand-in for Baidu location's LocationClientOption.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress, needDeviceDirect;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        // Only stored; fixes here carry no direction, unlike Baidu.
        this.needDeviceDirect = needDeviceDirect;
    }
}
