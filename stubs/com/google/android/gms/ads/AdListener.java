/*
 * Stand-in for the AdMob ad listener, which is not served here. Subclasses override what they
 * want to hear of.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when the ad is closed; does nothing unless overridden. */
    public void onAdClosed() {
    }
}
