/*
 * Shows a three-column grid of adventure games and opens the tapped game's web page. onCreateView
 * rebuilds the list on each view creation by feeding title, game URL and drawable triples to
 * GameCatalog, then hands the list to a GameAdapter that calls back into onGameClick. A tap starts
 * loading a fresh Audience Network interstitial, shown in its loaded callback. Without waiting for
 * the ad, the tap then fires a browser VIEW intent carrying Custom Tabs extras. On resume the host
 * MainActivity is asked to load its own interstitial, but only until the fragment's first pause;
 * onDestroy releases the last interstitial.
 */
package app.games;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.twoplayer.allplayer.activities.MainActivity;
import com.twoplayer.com.twoplayer.allplayer.R;

import catalog.GameCatalog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.app.BundleCompat;
import adapters.GameAdapter;
import models.GameItem;

import java.util.ArrayList;

/**
 * Acts as the adapter's ad callback: the adapter gets a method reference to onGameClick, so each
 * item tap runs the ad-then-launch sequence below.
 */
public class AdventureGamesFragment extends Fragment implements GameAdapter.AdCallback  {

    public View rootView;
    /**
     * Raw list filled in onCreateView; it is replaced there on every view creation, so recreating
     * the view does not stack duplicate entries.
     */
    public ArrayList gameList;
    public static final String TAG = AdventureGamesFragment.class.getSimpleName();
    /**
     * Holds at most one interstitial: each click destroys the previous one before creating a new
     * one, and onDestroy releases whichever is left.
     */
    public InterstitialAd interstitialAd;
    /**
     * Starts true and is cleared in onPause; within this class nothing sets it back to true, so
     * the host's ad load runs only on resumes before the first pause.
     */
    public boolean shouldShowAd = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_adventure_games, container, false);
        gameList = new ArrayList();

        // Each call passes a title, its game URL, a drawable and the list to fill; grid order
        // follows call order, and titles with leading or trailing spaces are passed exactly as
        // written.
        GameCatalog.addGame("Escape Run", "https://trynowgames.com/game/escape-run",R.drawable.u62,gameList);
        GameCatalog.addGame("Zoo run ", "https://trynowgames.com/game/zoo-run",R.drawable.ma95,gameList);
        GameCatalog.addGame("Stick panda ", "https://trynowgames.com/game/stick-panda",R.drawable.ma17,gameList);
        GameCatalog.addGame(" Stick monkey", "https://trynowgames.com/game/stick-monkey",R.drawable.ma18,gameList);
        GameCatalog.addGame("Stack jump ", "https://trynowgames.com/game/stack-jump",R.drawable.ma10,gameList);
        GameCatalog.addGame("Floor jumper-escape ", "https://trynowgames.com/game/floor-jumper-escape", R.drawable.ma37,gameList);
        GameCatalog.addGame("Ninja run ", "https://trynowgames.com/game/ninja-run",R.drawable.ma8,gameList);
        GameCatalog.addGame("Fruit snake ", "https://trynowgames.com/game/fruit-snake",R.drawable.ma35,gameList);
        GameCatalog.addGame("Gold miner jack", "https://trynowgames.com/game/gold-miner-jack",R.drawable.ma6,gameList);
        GameCatalog.addGame("Fruit slasher ", "https://trynowgames.com/game/fruit-slasher",R.drawable.ma1,gameList);
        GameCatalog.addGame("Defence champion ", "https://trynowgames.com/game/defence-champion",R.drawable.ma43,gameList);
        GameCatalog.addGame("Dead land adventure 2 ", "https://trynowgames.com/game/dead-land-adventure",R.drawable.ma84,gameList);
        GameCatalog.addGame("Playful kitty ", "https://trynowgames.com/game/playful-kitty-game",R.drawable.ma78,gameList);
        GameCatalog.addGame("Jump jump ", "https://trynowgames.com/game/jump-jump",R.drawable.ma94,gameList);
        GameCatalog.addGame("Joee adventure ", "https://trynowgames.com/game/joee-adventure",R.drawable.ma74,gameList);
        GameCatalog.addGame("Flappy pig ", "https://trynowgames.com/game/flappy-pig",R.drawable.ma38,gameList);
        GameCatalog.addGame("Piggybank adventure ", "https://trynowgames.com/game/piggybank-adventure",R.drawable.ma24,gameList);
        GameCatalog.addGame("Plumber ", "https://trynowgames.com/game/plumber",R.drawable.ma69,gameList);
        GameCatalog.addGame("Saucer Dodge", "https://PROPERTY_ID.play.gamezop.com/g/B1Gbjphf_gZ",R.drawable.u53,gameList);
        GameCatalog.addGame("Battle Fish", "https://trynowgames.com/game/battle-fish",R.drawable.u54,gameList);
        GameCatalog.addGame("Go Chicken Go", "https://trynowgames.com/game/go-chicken-go",R.drawable.u55,gameList);
        GameCatalog.addGame("Sticky Goo", "https://trynowgames.com/game/sticky-goo",R.drawable.u56,gameList);
        GameCatalog.addGame("Colour Chase", "https://trynowgames.com/game/colour-chase",R.drawable.u57,gameList);
        GameCatalog.addGame("TheSea LionAct", "https://trynowgames.com/game/thesea-lionact",R.drawable.u58,gameList);
        GameCatalog.addGame("Sway Bay", "https://trynowgames.com/game/sway-bay",R.drawable.u59,gameList);
        GameCatalog.addGame("Terra Infirma", "https://trynowgames.com/game/terra-infirma",R.drawable.u60,gameList);
        GameCatalog.addGame("Twin Hop", "https://trynowgames.com/game/twin-hop", R.drawable.u61,gameList);
        GameCatalog.addGame("Catch a pult", "https://trynowgames.com/game/catch-a-pult",R.drawable.u27,gameList);
        GameCatalog.addGame("One More Flight", "https://trynowgames.com/game/one-more-flight",R.drawable.u28,gameList);
        GameCatalog.addGame("Flying School", "https://trynowgames.com/game/flying-school",R.drawable.u29,gameList);
        GameCatalog.addGame("Aqua Thief", "https://trynowgames.com/game/aqua-thief",R.drawable.u40,gameList);
        GameCatalog.addGame("Hero Archer", "https://trynowgames.com/game/hero-archer",R.drawable.u41,gameList);
        GameCatalog.addGame("Monster Wants Candy", "https://trynowgames.com/game/monster-wants-candy",R.drawable.u42,gameList);
        GameCatalog.addGame("Astro Knot", "https://trynowgames.com/game/astro-knot",R.drawable.u43,gameList);
        GameCatalog.addGame("Rope Ninja", "https://trynowgames.com/game/rope-ninja",R.drawable.u44,gameList);
        GameCatalog.addGame("Holiday Cheer", "https://trynowgames.com/game/holiday-cheer",R.drawable.u45,gameList);
        GameCatalog.addGame("Odd One Out", "https://trynowgames.com/game/odd-one-out",R.drawable.u46,gameList);
        GameCatalog.addGame("Knife Flip", "https://trynowgames.com/game/knife-flip",R.drawable.u47,gameList);
        GameCatalog.addGame("Rollout", "https://trynowgames.com/game/rollout",R.drawable.u48,gameList);
        GameCatalog.addGame("Jimbo Jump", "https://trynowgames.com/game/jimbo-jump",R.drawable.u37,gameList);
        GameCatalog.addGame("Enchanted Waters", "https://trynowgames.com/game/enchanted-waters",R.drawable.u38,gameList);
        GameCatalog.addGame("Penguin Skip", "https://trynowgames.com/game/penguin-skip",R.drawable.u39,gameList);
        GameCatalog.addGame("Jumpy The First Jumper", "https://trynowgames.com/game/jumpy-the-first-jumper",R.drawable.u30,gameList);
        GameCatalog.addGame("Jumpy Ape Joe", "https://trynowgames.com/game/jumpy-ape-joe",R.drawable.u31,gameList);
        GameCatalog.addGame("Dont Touch the Wall", "https://trynowgames.com/game/dont-touch-the-wall",R.drawable.u32,gameList);
        GameCatalog.addGame("Alfy", "https://trynowgames.com/game/alfy-games",R.drawable.u33,gameList);
        GameCatalog.addGame("Snappy Spy", "https://trynowgames.com/game/snappy-spy",R.drawable.u34,gameList);
        GameCatalog.addGame("Dodge Bot", "https://trynowgames.com/game/dodge-bot",R.drawable.u35,gameList);
        GameCatalog.addGame("Nosedive", "https://trynowgames.com/game/nosedive-games",R.drawable.u36,gameList);
        GameCatalog.addGame("Submarine Dash", "https://trynowgames.com/game/submarine-dash",R.drawable.u49,gameList);
        GameCatalog.addGame("Sir Bottomtight", "https://trynowgames.com/game/sir-bottomtight",R.drawable.u50,gameList);
        GameCatalog.addGame("Snakes and Ladders", "https://trynowgames.com/game/snakes-and-ladders",R.drawable.u51,gameList);
        GameCatalog.addGame("Knight Ride", "https://trynowgames.com/game/knight-ride",R.drawable.u52,gameList);
        GameCatalog.addGame("Fruit Chef ", "https://trynowgames.com/game/fruit-chef",R.drawable.fa61,gameList);
        GameCatalog.addGame(" Droid-O", "https://trynowgames.com/game/droid-o",R.drawable.fa62,gameList);
        GameCatalog.addGame("Robo Clone ", "https://trynowgames.com/game/robo-clone-game",R.drawable.fa63,gameList);
        GameCatalog.addGame("Birds VS Blocks ", "https://trynowgames.com/game/birds-vs-blocks ",R.drawable.fa64,gameList);
        GameCatalog.addGame("The Office Guy ", "https://trynowgames.com/game/the-office-guy ",R.drawable.fa65,gameList);
        GameCatalog.addGame(" Knights Diamond", "https://trynowgames.com/game/-knights-diamond-game",R.drawable.fa66,gameList);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_ave);
        // The adapter receives the host activity, the filled list and onGameClick as its click
        // callback.
        GameAdapter adapter = new GameAdapter(getActivity(), gameList, this::onGameClick);
        // the list is only set up in portrait and landscape orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Three columns: the 59 entries added above give 19 full rows plus a last row holding
            // 2 items.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Keeps up to 50 scrolled-off item views bound, so scrolling back to them skips
            // rebinding.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            // Any other orientation value leaves the RecyclerView with no layout manager and no
            // adapter, so nothing is listed.
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Clearing the flag here is what stops every later onResume of this instance from asking
        // the host to load an ad.
        shouldShowAd = false;
    }

    @Override
    public void onResume() {
        // notify the host activity only until the fragment has been paused once
        if (shouldShowAd) {
            shouldShowAd = true;
            // The instanceof check means a host other than MainActivity simply skips the ad
            // request.
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).loadInterstitialAd();
            }
        } else {
            shouldShowAd = false;
        }
        // The ad request above runs before the framework's own resume handling.
        super.onResume();
        Log.i(TAG, "onResume");
    }

    // Loads and shows an interstitial ad, then opens the selected game in a custom tab
    @Override
    public void onGameClick(GameItem url) {
        // The ad SDK is initialized on every click, before any ad object is created.
        AudienceNetworkAds.initialize(getContext());
        // The old ad is destroyed first so its listener cannot show a stale interstitial after the
        // replacement is created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from a string resource, so changing the ad unit needs no code
        // change.
        interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                if (interstitialAd.isAdLoaded()) {
                    // isAdLoaded is checked again before show, so show runs only on a loaded ad.
                    interstitialAd.show();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous: this call returns at once, so the game page below is launched
        // before any listener callback, and the ad may appear over the browser.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar color is set only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // set toolbar color
            builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        }

        // build custom tabs
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        // The tapped item's url field is parsed as given and passed with the Context to the
        // launcher.
        launchUrl(getContext(), Uri.parse(url.url));
    }
    /**
     * Builds a plain VIEW intent by hand, adding the Custom Tabs extra keys so a browser that
     * supports them can treat it as a tab request.
     */
    private void launchUrl(
            Context context,
            Uri parse) {
        try {
            Intent intent1= new Intent("android.intent.action.VIEW");
            // A freshly created intent has no extras, so this branch always runs and adds a
            // session key whose binder is null, meaning a tab with no bound session.
            if (!intent1.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle extras2 = new Bundle();
                BundleCompat.putBinder(extras2, "android.support.customtabs.extra.SESSION", null);
                intent1.putExtras(extras2);
            }
            // Lets the browser open the link as an instant app if one is available.
            intent1.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            Bundle optionsBundle = new Bundle();
            intent1.putExtras(optionsBundle);
            intent1.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            // The page URL is the intent's data, so any activity handling VIEW for that scheme can
            // receive it.
            intent1.setData(parse);

               // Started with no options bundle; if no installed activity handles the intent, the
               // catch swallows ActivityNotFoundException and the tap just does nothing beyond the
               // ad.
               ContextCompat.startActivity(context, intent1, null);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last interstitial created by a click so it is not left behind after the
        // fragment is gone; the null check covers fragments where nothing was ever tapped.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }



}
