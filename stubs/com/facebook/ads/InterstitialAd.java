/*
 * Stand-in for the Audience Network SDK (an ad service, not available here). No ad is ever
 * available: loadAd answers on the main thread, as the service does, through the listener's
 * onError, and the ad never counts as loaded. A destroyed ad reports nothing more.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig();
    }

    public void loadAd(LoadAdConfig config) {
        InterstitialAdListener listener = config.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!destroyed) {
                    listener.onError(this, new AdError("No fill"));
                }
            });
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * What a load reports to: built with withAdListener(...).build().
     */
    public static final class LoadAdConfig {
        private InterstitialAdListener listener;

        public LoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return this;
        }
    }
}
