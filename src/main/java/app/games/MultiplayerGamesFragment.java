/*
 * Shows a fixed grid of nineteen bubble shooter games, opens the chosen game's web page and pairs
 * it with interstitial ads. onCreateView fills gameList through GameCatalog.add and binds it to a
 * three-column grid through GameAdapter. A tap arrives at onGameClick, which replaces any earlier
 * interstitial with a new one that shows itself once loaded, then starts an ACTION_VIEW intent for
 * the game's URL. onResume asks MainActivity to load an interstitial while showAdd is true.
 * onDestroy releases the ad held in interstitialAd, so that field is shared between the click path
 * and teardown.
 */
package app.games;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import catalog.GameCatalog;
import androidx.browser.customtabs.CustomTabsIntent;
import listeners.ClickHandler;
import adapters.GameAdapter;
import models.GameItem;
import androidx.core.app.BundleCompat;

public class MultiplayerGamesFragment extends Fragment implements GameAdapter.AdCallback{

    public static final String TAG = MultiplayerGamesFragment.class.getSimpleName();
    /**
     * Raw list created anew on each onCreateView, so recreating the view rebuilds the entries
     * instead of appending to the old ones.
     */
    public ArrayList gameList;
    /**
     * Starts true so the first onResume() requests an interstitial. Only onPause() writes it here, always to
     * false, so later onResume() calls skip the request unless something outside sets it back to true.
     */
    public boolean showAdd=true;
    public View rootView;
    /**
     * The interstitial from the latest game tap, or null before the first tap; onGameClick
     * destroys the previous one before replacing it, and onDestroy destroys the last one.
     */
    public InterstitialAd interstitialAd;
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_multiplayer_games, container, false);
        gameList = new ArrayList<>();
        // Titles are passed with their leading and trailing spaces exactly as written.
        GameCatalog.add(" Halloween bubble shooter 2", "https://trynowgames.com/game/halloween-bubble-shooter-2", R.drawable.bst1, gameList);
        GameCatalog.add("Bubble Shooter Marbles", "https://trynowgames.com/game/bubble-shooter-marbles", R.drawable.bst2, gameList);
        GameCatalog.add(" Bubble shooter - Jeux bubble", "https://trynowgames.com/game/bubble-shooter---jeux-bubble", R.drawable.bst3, gameList);
        GameCatalog.add("Bubble Shooter Treasure Rush", "https://trynowgames.com/game/bubble-shooter-treasure-rush", R.drawable.bst4, gameList);
        GameCatalog.add("Play Pinocchio Bubble Shooter Games ", "https://trynowgames.com/game/play-pinocchio-bubble-shooter-games", R.drawable.bst5, gameList);
        GameCatalog.add("Bubble Shooter Blast Master", "https://trynowgames.com/game/bubble-shooter-blast-master", R.drawable.bs6, gameList);
        GameCatalog.add("Monkey Bubble Shooter ", "https://trynowgames.com/game/monkey-bubble-shooter", R.drawable.bst7, gameList);
        GameCatalog.add("Arkadium Bubble Shooter ", "https://trynowgames.com/game/arkadium-bubble-shooter", R.drawable.bst8, gameList);
        GameCatalog.add("Bubble Shooter HD", "https://trynowgames.com/game/bubble-shooter-hd", R.drawable.bst9, gameList);
        GameCatalog.add("Bubble Shooter3 ", "https://trynowgames.com/game/bubble-shooter3", R.drawable.bst10, gameList);
        GameCatalog.add("Peppa Pig Bubble Shooter", "https://trynowgames.com/game/peppa-pig-bubble-shooter", R.drawable.bst11, gameList);
        GameCatalog.add("Happy Bubble Shooter ", "https://trynowgames.com/game/happy-bubble-shooter", R.drawable.bs12, gameList);
        GameCatalog.add("Bubble Shooter", "https://trynowgames.com/game/bubble-shooter", R.drawable.bs13, gameList);
        GameCatalog.add(" Bubble Shooter Wheel", "https://trynowgames.com/game/bubble-shooter-wheel", R.drawable.bs14, gameList);
        GameCatalog.add("Professor Bubble", "https://trynowgames.com/game/professor-bubble", R.drawable.bs15, gameList);
        GameCatalog.add(" Bubble Pets Shooter ", "https://trynowgames.com/game/bubble-pets-shooter-", R.drawable.bs16, gameList);
        GameCatalog.add("Bubble Shooter POP", "https://trynowgames.com/game/bubble-shooter-pop", R.drawable.bs17, gameList);
        GameCatalog.add("Connect the Bubbles ", "https://trynowgames.com/game/connect-the-bubbles", R.drawable.bs18, gameList);
        GameCatalog.add("Bubble Jumper", "https://trynowgames.com/game/bubble-jumper", R.drawable.bs20, gameList);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_multi);
        // The adapter reads the same list built above, and the ClickHandler is given this
        // fragment, which implements GameAdapter.AdCallback.
        GameAdapter mAdapter = new GameAdapter(getActivity(), gameList, new ClickHandler(this, 3));
       int currentOrientation = getResources().getConfiguration().orientation;
       // Portrait and landscape get the layout manager and adapter. In any other orientation
       // the list is built but never bound to the view.
       if (currentOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT
               || currentOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
           recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
           // Up to 50 off-screen item views are kept, so with the 19 entries here every bound item
           // view can stay cached while scrolling.
           recyclerView.setItemViewCacheSize(50);
           recyclerView.isDrawingCacheEnabled();
           recyclerView.setAdapter(mAdapter);
       }
        return rootView;

    }
    @Override
    public final void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        showAdd = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // interstitialAd stays null until a game is tapped, so destroy() is only called on an ad
        // that was created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public final void onResume() {
        // The ad is requested before super.onResume() and only through MainActivity; under any
        // other host activity no request is made.
        if(showAdd) {
            showAdd = true;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                //calling loadInterstitialAd

                ((MainActivity) activity).loadInterstitialAd();
            }

        }else {

            showAdd=false;
        }
        super.onResume();
        Log.i(TAG, "onResume");
    }



    @Override
    public final void onGameClick(GameItem gameItem) {

        // The Audience Network SDK is initialized on every tap, ahead of creating the ad.
        AudienceNetworkAds.initialize(getContext());
        // Destroying the previous interstitial first leaves at most one live ad held by the
        // fragment, even after repeated taps.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement ID comes from the string resource intersFBAdpter.
        interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public final void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public final void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public final void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public final void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public final void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public final void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // The load is started before the page intent and completes asynchronously, so the page
        // launch does not wait for the ad.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
        // The toolbar colour from R.color.atm is applied only on API 23 and up; older devices get
        // the default toolbar.
        if (Build.VERSION.SDK_INT >= 23) {
            tabsBuilder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        }
        CustomTabsIntent customTabsIntent = tabsBuilder.build();

        customTabsIntent.intent.setPackage("com.android.chrome");
        // If no app can handle the URL, the ActivityNotFoundException is swallowed and the tap
        // does nothing beyond the ad load.
        try {
            // The page is opened with a new ACTION_VIEW intent that carries the custom-tab extras
            // itself.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A new intent has no extras yet, so this branch always runs and adds the session key
            // with a null binder.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION",null);
                intent.putExtras(bundle);
            }
            // The extras also allow instant apps and set the share-state extra to 0.
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            // The game's URL is parsed and attached as the intent data, and whichever app handles
            // ACTION_VIEW for it receives the intent.
            ContextCompat.startActivity(getContext(), intent.setData(Uri.parse(gameItem.url)),null);

        } catch (ActivityNotFoundException e) {
        }
    }

}
