/*
 * Stand-in for the AdMob ad request, which is not served here. It carries nothing: there is no
 * ad server to ask.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
