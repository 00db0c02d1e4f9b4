/*
 * Builds a three-column grid of racing game entries. On a tap, it starts loading an interstitial
 * and opens the entry's link with a browser VIEW intent, following the same steps as the puzzle
 * list. onCreateView creates the 21-entry list and binds it through a GameAdapter that receives a
 * FragmentDispatchListener for this fragment. The interstitialAd field is replaced on every tap
 * and released in onDestroy, while the active flag shared by onPause and onResume gates the
 * activity's own interstitial load.
 */
package app.games;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * Same grid and open flow as the puzzle list, for racing games. Taps arrive through onGameClick via
 * GameAdapter.AdCallback.
 */
public class RacingGamesFragment extends Fragment implements GameAdapter.AdCallback {
    /**
     * The inflated layout, reassigned on each onCreateView call and returned from it.
     */
    public View rootView;
    /**
     * Set only by onGameClick. It holds the most recent ad, so the next tap and onDestroy can
     * destroy it.
     */
    public InterstitialAd interstitialAd;
    /**
     * A fresh list on each onCreateView call, holding 21 entries after the calls below.
     */
    public ArrayList<GameItem> gameItemArrayList;
    public static final String TAG = RacingGamesFragment.class.getSimpleName();
    /**
     * Starts true and is only set true again inside a branch that already requires it. After onPause() has
     * run once, onResume() stops requesting interstitials for this instance.
     */
    public boolean active = true;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager places the returned view.
        rootView = inflater.inflate(R.layout.activity_racing_games, container, false);
        // racing games.
        gameItemArrayList = new ArrayList<>();
        GameCatalog.addGame("Traffic command ", "https://trynowgames.com/game/traffic-command", R.drawable.ma83, gameItemArrayList);
        GameCatalog.addGame("Cube dash ", "https://trynowgames.com/game/cube-dash", R.drawable.ma91, gameItemArrayList);
        GameCatalog.addGame("Speed racer ", "https://trynowgames.com/game/speed-racer", R.drawable.ma62, gameItemArrayList);
        GameCatalog.addGame("Road racer ", "https://trynowgames.com/game/road-racer", R.drawable.ma64, gameItemArrayList);
        GameCatalog.addGame("Scary run ", "https://trynowgames.com/game/scary-run", R.drawable.ma55, gameItemArrayList);
        GameCatalog.addGame("Rafting Adventure", "https://trynowgames.com/game/rafting-adventure", R.drawable.u140, gameItemArrayList);
        GameCatalog.addGame("Truck parking pro ", "https://trynowgames.com/game/truck-parking-pro", R.drawable.ma56, gameItemArrayList);
        GameCatalog.addGame(" Traffic", "https://trynowgames.com/game/traffic", R.drawable.ma14, gameItemArrayList);
        GameCatalog.addGame("Speedy driving ", "https://trynowgames.com/game/speedy-driving", R.drawable.ma19, gameItemArrayList);
        GameCatalog.addGame("Cube ninja ", "https://trynowgames.com/game/cube-ninja", R.drawable.ma87, gameItemArrayList);
        GameCatalog.addGame("Santa run", "https://trynowgames.com/game/santa-run", R.drawable.ma60, gameItemArrayList);
        GameCatalog.addGame("Dark ninja ", "https://trynowgames.com/game/dark-ninja", R.drawable.ma82, gameItemArrayList);
        GameCatalog.addGame(" Creepy day", "https://trynowgames.com/game/creepy-day", R.drawable.ma44, gameItemArrayList);
        GameCatalog.addGame("Crazy runner ", "https://trynowgames.com/game/crazy-runner", R.drawable.ma45, gameItemArrayList);
        GameCatalog.addGame("Cars ", "https://trynowgames.com/game/cars", R.drawable.ma46, gameItemArrayList);
        GameCatalog.addGame("Sea Ship Racing ", "https://trynowgames.com/game/sea-ship-racing", R.drawable.fa94, gameItemArrayList);
        GameCatalog.addGame(" Chase Racing Car", "https://trynowgames.com/game/chase-racing-car ", R.drawable.fa99, gameItemArrayList);
        GameCatalog.addGame("Car Speed Booster ", "https://trynowgames.com/game/car-speed-booster ", R.drawable.fa47, gameItemArrayList);
        GameCatalog.addGame(" Stud Rider", "https://trynowgames.com/game/stud-rider", R.drawable.fa91, gameItemArrayList);
        GameCatalog.addGame(" Speedy Boat", "https://trynowgames.com/game/speedy-boat", R.drawable.fa92, gameItemArrayList);
        GameCatalog.addGame("Road Fight", "https://trynowgames.com/game/road-fight", R.drawable.fa93, gameItemArrayList);

        // racing games
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_nrasig);

        // The adapter gets the host activity and the list instance filled above, plus a
        // FragmentDispatchListener constructed with this fragment.
        GameAdapter gameAdapter = new GameAdapter(getActivity(), gameItemArrayList, new FragmentDispatchListener(this, 3));

        // Portrait and landscape get the layout manager and adapter; other orientations show an
        // empty list.
        if (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            // The 21 entries over three spans give seven full rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // The 50-view cache is larger than the 21 entries, so no item view that scrolls off
            // screen is ever evicted from it for lack of room.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            recyclerView.setAdapter(gameAdapter);
        }
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Clearing the flag makes later onResume() calls skip the interstitial load.
        active = false;
    }

    @Override
    public final void onResume() {
        // The activity's interstitial load runs only while active is true and only for a
        // MainActivity host, and it runs before super.onResume().
        if (active) {
            active = true;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).loadInterstitialAd();
            }
        } else {
            active = false;
        }

        super.onResume();
        Log.i(TAG, "onResume");
    }

    /**
     * Reinitialises the SDK, swaps in a new interstitial and starts its load, then opens
     * gameItem.url right away; the browser launch never waits for the ad.
     */
    @Override
    public final void onGameClick(GameItem gameItem) {
        AudienceNetworkAds.initialize(getContext());
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // Destroying the old ad just above keeps one live InterstitialAd here; the string resource
        // supplies the placement ID.
        interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));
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

            // Load failures are only logged; the link is opened either way.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Checks the field rather than the ad argument, so if a later tap has replaced the
            // field, this callback acts on the newer ad.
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

        // The load is asynchronous, and its outcome comes back only through the listener above.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        }
        builder.build().intent.setPackage("com.android.chrome");
        try {
            // The game is opened with a separately built VIEW intent carrying the custom tab extras
            Intent intent = new Intent("android.intent.action.VIEW");
            // Always true for a new Intent, so the session key with a null binder is added; that
            // key marks the intent as a custom tab request.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            intent.setData(Uri.parse(gameItem.url));
            // If no activity can handle the intent, the caught ActivityNotFoundException ends the
            // tap quietly.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException unused) {
        }
    }

    /**
     * Frees the ad left by the last tap, if there is one, after super.onDestroy().
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
