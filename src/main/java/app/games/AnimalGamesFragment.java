/*
 * Shows a three-column grid of animal-themed web games and, on a tap, starts loading an
 * interstitial ad while opening the game's link in a browser view. The grid's adapter passes taps
 * back through an AdCallback to onGameClick. That method replaces the shared interstitialAd field
 * on each tap, and onDestroy releases whatever ad it last holds. The showAdOnResume flag ties
 * onPause to onResume: it starts true, and once a pause clears it, later resumes no longer ask the
 * hosting MainActivity to load its own interstitial.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.BundleCompat;
import androidx.core.content.ContextCompat;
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

import adapters.GameAdapter;
import catalog.GameCatalog;
import models.GameItem;

import java.util.ArrayList;

public class AnimalGamesFragment extends Fragment implements GameAdapter.AdCallback {

    public static final String TAG = AnimalGamesFragment.class.getSimpleName();
    /**
     * Starts true and only onPause sets it false, so onResume asks the activity for an ad only on
     * resumes that come before the first pause.
     */
    public boolean showAdOnResume = true;
    public View rootView;
    /**
     * Raw list of GameItem entries, rebuilt in onCreateView and handed to the adapter.
     */
    public ArrayList games;
    /**
     * Holds at most one live ad at a time: each tap destroys the previous one before replacing it,
     * and onDestroy destroys the last one.
     */
    public InterstitialAd interstitialAd;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_animals_games, container, false);
        // A fresh list on every view creation means a recreated view does not stack a second copy
        // of the entries onto the old list.
        games = new ArrayList<>();
        // Each call gives a title, the game's link and a thumbnail drawable for one entry.
        GameCatalog.addGame("Mad Shark online", "https://trynowgames.com/game/mad-shark-online", R.drawable.ml1, games);
        GameCatalog.addGame("Tiger Simulator ", "https://trynowgames.com/game/tiger-simulator", R.drawable.ml2, games);
        GameCatalog.addGame("Point to Point Happy Animals", "https://trynowgames.com/game/point-to-point-happy-animals", R.drawable.ml3, games);
        GameCatalog.addGame("Paper Animals Pair ", "https://trynowgames.com/game/paper-animals-pair", R.drawable.ml4, games);
        GameCatalog.addGame("Funky Animals Colouring", "https://trynowgames.com/game/funky-animals-coloring", R.drawable.ml5, games);
        GameCatalog.addGame(" Picture Slider Animals", "https://trynowgames.com/game/picture-slider-animals", R.drawable.ml6, games);
        GameCatalog.addGame("Baby Taylor Farm Tour Caring Animals", "https://trynowgames.com/game/baby-taylor-farm-tour-caring-animals", R.drawable.ml7, games);
        GameCatalog.addGame("Real Jungle Animals Hunting ", "https://trynowgames.com/game/real-jungle-animals-hunting", R.drawable.ml8, games);
        GameCatalog.addGame("Find Seven Differences Animals", "https://trynowgames.com/game/find-seven-differences-animals", R.drawable.ml9, games);
        GameCatalog.addGame("What do animals eat", "https://trynowgames.com/game/what-do-animals-eat", R.drawable.ml10, games);
        GameCatalog.addGame("Crazy animals dentist", "https://trynowgames.com/game/crazy-animals-dentist", R.drawable.ml11, games);
        GameCatalog.addGame("Farm Animals Matching Puzzles ", "https://trynowgames.com/game/farm-animals-matching-puzzles", R.drawable.ml12, games);
        GameCatalog.addGame("Animals Mahjong Connection", "https://trynowgames.com/game/animals-mahjong-connection", R.drawable.ml13, games);
        GameCatalog.addGame("Baby Hazel Learn Animals ", "https://trynowgames.com/game/baby-hazel-learn-animals", R.drawable.ml14, games);
        GameCatalog.addGame("Cartoon Colouring for Kids Animals", "https://trynowgames.com/game/cartoon-coloring-for-kids-animals", R.drawable.ml15, games);
        GameCatalog.addGame("Memory Booster Animals", "https://trynowgames.com/game/memory-booster-animals", R.drawable.ml16, games);
        GameCatalog.addGame(" Cartoon Animals Differences", "https://trynowgames.com/game/cartoon-animals-differences", R.drawable.ml17, games);
        GameCatalog.addGame("Animals Puzzle", "https://trynowgames.com/game/animals-puzzle", R.drawable.ml18, games);
        GameCatalog.addGame("Cute Animals Memory ", "https://trynowgames.com/game/cute-animals-memory", R.drawable.ml19, games);
        GameCatalog.addGame("Animals And Star", "https://trynowgames.com/game/animals-and-star", R.drawable.ml20, games);
        GameCatalog.addGame("Animal Daycare", "https://trynowgames.com/game/animal-daycare", R.drawable.ml21, games);


        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_ani);
        // The explicit AnimalGamesFragment.this is required, because a bare onGameClick inside
        // this anonymous class would call itself and recurse without end.
        final GameAdapter adapter = new GameAdapter(getActivity(), games, new GameAdapter.AdCallback() {
            @Override
            public void onGameClick(GameItem game) {
                AnimalGamesFragment.this.onGameClick(game);

            }
        });
        int orientation = getResources().getConfiguration().orientation;
        // Only portrait and landscape get a layout manager and adapter; otherwise the list has no
        // adapter and shows no items.
        if (orientation == Configuration.ORIENTATION_PORTRAIT
                || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Three columns, so the 21 entries above fill seven rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // A cache of 50 is larger than the 21 items, so views scrolled off screen can be kept
            // rather than rebound.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }


    @Override
    public void onGameClick(GameItem game) {
        // The ad SDK is initialized on every tap, before any ad object is created.
        AudienceNetworkAds.initialize(getContext());
        // The previous tap's ad is released before the field is pointed at a new one, so only one
        // ad object is live.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The ad placement id comes from a string resource.
        interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));
// Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous: the link below is opened in this same call without waiting, and
        // the ad appears only when onAdLoaded fires.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        final CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
        // The toolbar colour is set only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            customTabsIntent.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        customTabsIntent.build().intent.setPackage("com.android.chrome");

        try {
            // A plain VIEW intent is built by hand and given the Custom Tabs extras directly,
            // instead of using the builder's intent.
            Intent intent = new Intent("android.intent.action.VIEW");

            // A freshly made intent never has this extra, so the branch always runs; a session key
            // holding a null binder is what marks the intent as a Custom Tabs request without a
            // session.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }

            // Enables instant apps and passes 0 as the share state.
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);

            Context context = getContext();
            // The tapped game's link becomes the intent data, so the chosen browser opens that
            // page.
            intent.setData(Uri.parse(game.url));
            // If no activity can handle the link, the exception is caught below and the tap does
            // nothing more than start the ad load.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException e) {
            // No activity can open the game link
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still null when no game was tapped, so the check skips destroy in that
        // case.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Clearing the flag here means that coming back from the opened game link or the ad does
        // not trigger another activity ad request.
        showAdOnResume = false;
    }

    @Override
    public void onResume() {
        // True only on resumes before the first pause, such as the first resume after the fragment
        // is created.
        if (showAdOnResume) {
            showAdOnResume = true;
            final FragmentActivity activity = getActivity();
            // The instanceof check skips the request when the fragment sits in any other activity.
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.loadInterstitialAd();
            }

        } else {
            showAdOnResume = false;
        }
        super.onResume();
        Log.i(TAG, "onResume");
    }
}
