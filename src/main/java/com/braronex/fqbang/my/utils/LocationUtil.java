/*
 * startLocation picks the best enabled provider, passes the last known fix to onLocationChanged at
 * once, and asks for one fresh fix. Each fix is reverse-geocoded and its area names are saved;
 * when isCallBack is set, a LocationEvent is posted on EventBus. With a cached fix both calls run,
 * so the save and the event can happen twice.
 */
package com.braronex.fqbang.my.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.braronex.fqbang.event.LocationEvent;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位一次，把省、市、区存进 QuJingUserUtil
 */
public class LocationUtil implements LocationListener {

    private Context mContext;
    private boolean isCallBack;

    /**
     * Keeps the application context so the instance does not hold on to the calling activity.
     */
    private LocationUtil(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns a new instance on each call, so setIsCallBack must be called on the same instance
     * that then starts locating.
     */
    public static LocationUtil getInstance(Context context) {
        return new LocationUtil(context);
    }

    public void setIsCallBack(boolean isCallBack) {
        this.isCallBack = isCallBack;
    }

    @SuppressLint("MissingPermission")
    public void startLocation(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // true limits the choice to enabled providers. null means none is enabled, and then
        // nothing is saved or posted.
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return;
        }
        Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
            onLocationChanged(last);
        }
        // Updates are delivered on the activity's main looper. Without location permission this
        // call throws SecurityException; the lint check for it is suppressed.
        manager.requestSingleUpdate(provider, this, activity.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // Locale.CHINA asks for names in Chinese, and only the first result is used.
            List<Address> list = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address address = list.get(0);
            QuJingUserUtil.saveProvince(mContext, address.getAdminArea());
            QuJingUserUtil.saveCity(mContext, address.getLocality());
            // The address's sub-locality goes into the "country" key.
            QuJingUserUtil.saveCountry(mContext, address.getSubLocality());
        } catch (IOException e) {
            // On a geocoder failure nothing is saved and no event is posted.
            e.printStackTrace();
            return;
        }
        // The event is posted only after a successful save, and only when setIsCallBack(true) was
        // called.
        if (isCallBack) {
            EventBus.getDefault().post(new LocationEvent());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
