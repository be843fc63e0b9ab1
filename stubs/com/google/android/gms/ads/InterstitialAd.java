/*
 * Stand-in for the AdMob full-screen ad, which is not served here. With no ad server, loadAd
 * loads at once while the device is online and fails while it is offline, and a loaded ad that is
 * shown is closed at once through its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class InterstitialAd {
    public String adUnitId;
    private boolean loaded;
    private AdListener listener;
    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        loaded = null != network && network.isConnected();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (null != listener) {
                listener.onAdClosed();
            }
        }
    }
}
