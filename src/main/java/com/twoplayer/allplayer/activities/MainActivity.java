/*
 * Puts a single TabLayoutFragment into the window's content area and offers loadInterstitialAd to
 * the pages it hosts. Each call builds a new ad object, stores it in the public field and starts a
 * load. The load's listener either logs the failure under TAG or shows the ad once it has loaded.
 */
package com.twoplayer.allplayer.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.twoplayer.com.twoplayer.allplayer.R;

import app.games.TabLayoutFragment;

/**
 * The one screen: the tab strip and pager of the game categories. A category page's first resume
 * asks it for an interstitial.
 */
public class MainActivity extends FragmentActivity {
    /**
     * The tag of the failure log; PageRulesTest counts entries under it to learn how many loads
     * have been answered.
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // here would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new TabLayoutFragment())
                    .commit();
        }
    }

    /**
     * Loads an interstitial and shows it once it has loaded.
     */
    public void loadInterstitialAd() {
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getString(R.string.intersFBAdpter));
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged; nothing retries it.
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Reads the field rather than the ad passed in, so it checks whichever ad the most
                // recent call stored.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        }).build());
    }
}
