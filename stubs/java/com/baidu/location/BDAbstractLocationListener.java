// Stand-in for Baidu location's com.baidu.location.BDAbstractLocationListener (the SDK is not served): receives
// the fixes LocationClient hands on from Android's LocationManager.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
