/*
 * Keeps the device's latest location in a static field and turns it into address text by reverse
 * geocoding. Constructing an instance, or calling startGpsUpdates, first checks that GPS is
 * enabled; if it is not, it shows a toast, opens the location settings screen and returns without
 * registering anything. Otherwise it seeds lastLocation from the best enabled provider's cached
 * fix and registers locationListener. The listener overwrites lastLocation on each fix or provider
 * change and then notifies the optional LocationCallback, while getAddressString and getLocalCity
 * geocode whatever lastLocation holds when called.
 */
package com.bravavik.android.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 类名：GpsLocationHelper
 * 作用：gps和地址位置的工具类
 */
@SuppressLint("MissingPermission")
public class GpsLocationHelper {
    /**
     * The callback and the activity are per instance. The application context, the manager and the
     * latest location are static, so every instance and the static getters share them.
     */
    private LocationCallback callback;
    private static final String logTag = "ZyRunFragment";
    private Activity activity;
    /**
     * Set only by the constructor, to the application context; getAddresses builds its Geocoder
     * from it, and each new instance overwrites it.
     */
    private static Context context;
    /**
     * Also set only by the constructor. startGpsUpdates, stopLocationUpdates, onProviderEnabled
     * and the satellite count all read it, so an instance must be constructed before any of them
     * run.
     */
    private static LocationManager locationManager;
    private static Location lastLocation; // 当前最新位置

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) { // 位置改变后调用
            // Stored before notifying because getLocation passes nothing; the receiver reads the
            // new fix back through getLastLocation.
            setLastLocation(location);
            if (callback != null) callback.getLocation();
            Log.d(logTag, "时间：" + location.getTime());
            Log.d(logTag, "经度：" + location.getLongitude());
            Log.d(logTag, "纬度：" + location.getLatitude());
            Log.d(logTag, "海拔：" + location.getAltitude());
        }

        @Override
        public void onProviderDisabled(String provider) { // provider被用户关闭后调用
            // With null stored, getLastLocation returns null and both address methods return ""
            // until another fix arrives.
            setLastLocation(null);
            if (callback != null) callback.getLocation();
        }

        @Override
        public void onProviderEnabled(String provider) { // provider被用户开启后调用
            setLastLocation(locationManager.getLastKnownLocation(provider));
            if (callback != null) callback.getLocation();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Other values are ignored.
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE: // GPS状态为服务区外状态
                    Log.d(logTag, "当前GPS状态为服务区外状态");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:  //GPS状态为暂停服务状态
                    Log.d(logTag, "当前GPS状态为暂停服务状态");
                    break;
                case LocationProvider.AVAILABLE: // GPS状态为可见状态
                    Log.d(logTag, "当前GPS状态为可见状态");
                    break;
            }
        }
    };

    /**
     * Sets the shared context and manager before the GPS check, so they exist even on the early
     * return.
     */
    public GpsLocationHelper(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Log.d(logTag, "定位权初始化");
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(activity, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
            // 返回开启GPS导航设置界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, 0);
            return;
        }
        // 为获取地理位置信息时设置查询条件
        String bestProvider = locationManager.getBestProvider(createCriteria(), true);
        // Gives the getters a value before the first update arrives; it stays null when the
        // provider has no cached fix.
        lastLocation = locationManager.getLastKnownLocation(bestProvider);
        // 设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过N米
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, locationListener);

    }
    // 当前最新位置setter
    public static Location setLastLocation(Location lastLocation) {
        GpsLocationHelper.lastLocation = lastLocation;
        return GpsLocationHelper.lastLocation;
    }

    public static GpsLocationHelper.LocationCallback getCallback(GpsLocationHelper helper) {
        return helper.callback;
    }

    public static LocationManager getLocationManager() {
        return locationManager;
    }

    // 获取地址信息
    private static List<Address> getAddresses(Location location) {
        // Stays null when there is no location or the lookup throws, so callers test for null as
        // well as for an empty list.
        List<Address> addressList = null;
        if (location != null) {
            try {
                Geocoder ge = new Geocoder(context, Locale.getDefault());
                // Asks for at most one result; the lookup runs synchronously on the calling
                // thread.
                addressList = ge.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                // Any failure, such as an IOException from the lookup, is logged and leaves the
                // result null.
                e.printStackTrace();
                Log.d(logTag, "错误"+e);
            }
        }
        return addressList;
    }

    /**
     * 获取详细地址
     */
    public static String getAddressString() {
        // The single read into a local makes the null check and the lookup use the same fix.
        Location location = lastLocation;
        if (location == null) {
            Log.d(logTag, "getAddressStr: 获取详细地址信息为空");
            return "";
        }
        String addressStr = "";
        List<Address> addrs = getAddresses(location);
        if (addrs != null && addrs.size() > 0) {
            // Only the first address line of the first result is used; "" means no fix or no
            // result.
            addressStr = addrs.get(0).getAddressLine(0);
        }
        return addressStr;
    }

    /**
     * 创建查询条件
     */
    private static Criteria createCriteria() {
        // Asks for fine accuracy at low power from a provider that incurs no cost, with no speed,
        // bearing or altitude needed; getBestProvider matches providers against these.
        Criteria criteria = new Criteria();
        // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);
        // 设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }
    /**
     * 通过最后一次的地理位置来获得Location
     * 由于不用LocationListener刷新，所以获取到的信息可能不准确
     */
    private Location findBestLastLocation(LocationManager locationManager) {
        // Scans the cached fixes of the enabled providers, skips providers that have none and
        // keeps the one with the smallest accuracy radius; returns null if no provider has a fix.
        Location bestLocation = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // getAccuracy is a radius in meters, so smaller is better: a 5 m fix replaces a 20 m
            // one, and the first non-null fix is always taken.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }
    /**
     * 获取所在城市
     */
    public static String getLocalCity() {
        Location location = lastLocation;
        if (location == null) {
            Log.d(logTag, "getLocalCity: 获取城市信息为空");
            return "";
        }
        String city = "";
        List<Address> addrs = getAddresses(location);
        if (addrs != null && addrs.size() > 0) {
            // The locality (city) of the first result is taken. It can be null, unlike the empty
            // string returned when there is no location.
            city = addrs.get(0).getLocality();
            Log.d(logTag, "getLocalCity: 获取城市=" + city);
        } else {
            Log.d(logTag, "getLocalCity: 获取城市为空");
        }
        return city;
    }
    /**
     * 获取当前最新位置
     */
    public static Location getLastLocation() {
        // A missing fix is only logged; null is still returned to the caller.
        Location location = lastLocation;
        if (location == null) {
            Log.d(logTag, "setLocationData: 获取当前位置信息为空");
        }
        return location;
    }

    /**
     * Replaces any earlier callback; passing null stops notifications, since each listener method
     * checks for null.
     */
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }
    // 开始定位
    public void startGpsUpdates() {
        // Same guard as the constructor: with GPS off it opens settings and returns with nothing
        // registered.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(activity, "请开启GPS导航...", Toast.LENGTH_SHORT).show();
            // 返回开启GPS导航设置界面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivityForResult(intent, 0);
            return;
        }
        Log.d(logTag, "开始定位");
        // 为获取地理位置信息时设置查询条件
        String bestProvider = locationManager.getBestProvider(createCriteria(), true);
        // 获取上次成功位置
        lastLocation = locationManager.getLastKnownLocation(bestProvider);
        // 设置监听器，自动更新的最小时间为间隔N秒(1秒为1*1000，这样写主要为了方便)或最小位移变化超过N米
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        Log.d(logTag, "GPS_PROVIDER");
    }

    // 停止定位
    public void stopLocationUpdates() {
        locationManager.removeUpdates(locationListener);
    }

    public interface LocationCallback {
        void getLocation();
    }
    /**
     * Only logs status events. Nothing in this class registers it, so a caller must add it to the
     * manager returned by getLocationManager.
     */
    public GpsStatus.Listener gpsStatusListener = new GpsStatus.Listener()
    {
        @Override
        public void onGpsStatusChanged(int eventId)
        {
            switch(eventId)
            {
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.d(logTag, "定位启动");
                    break;

                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.d(logTag, "定位结束");
                    break;
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.d(logTag, "第一次定位");
                    break;

                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    Log.d(logTag, "卫星状态改变");
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);   //获取当前状态
                    int maxSatellites = gpsStatus.getMaxSatellites();    //获取卫星颗数的默认最大值
                    Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();     //创建一个迭代器保存所有卫星
                    int count = 0;
                    // Counts the listed satellites and stops once the count exceeds maxSatellites;
                    // for example, 8 listed satellites with a maximum of 255 print 8.
                    while (iters.hasNext() && count <= maxSatellites)
                    {
                        GpsSatellite gpsSatellite = iters.next();
                        count++;
                    }
                    System.out.println("搜索到：" + count + "颗卫星");
                    break;
            }
        }
    };
}
