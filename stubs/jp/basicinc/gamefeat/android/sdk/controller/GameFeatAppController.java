/*
 * Stand-in for the GameFeat ad controller, which is not served here. Nothing is fetched: its
 * public fields keep what the calls set. The exit popup reports itself shown, then closed, while
 * the device is online, and reports a display error while it is offline.
 */
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.basicinc.gamefeat.android.sdk.view.listener.GameFeatPopupListener;

public class GameFeatAppController {
    public Context context;
    public int refreshInterval;
    public int popupProbability;
    public boolean activated;
    public boolean iconAdRunning;
    public boolean offerWallShown;

    public void init(Context context) {
        this.context = context;
    }

    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    public void setPopupProbability(int probability) {
        popupProbability = probability;
    }

    public void activateGF(Activity activity, boolean useCustom, boolean useIcon, boolean usePopup) {
        activated = true;
        iconAdRunning = useCustom || useIcon;
    }

    public void show(Activity activity) {
        offerWallShown = true;
    }

    public void showExitPopupAdDialog(Activity activity, GameFeatPopupListener listener) {
        NetworkInfo network = ((ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (null == network || !network.isConnected()) {
            listener.onViewError();
            return;
        }
        listener.onViewSuccess();
        listener.onClickClosed();
    }

    public void stopIconAd() {
        iconAdRunning = false;
    }

    public void startIconAd() {
        iconAdRunning = true;
    }
}
