/*
 * Shows a fixed catalog of 50 games in a three-column grid. onCreateView builds the list anew each
 * time by calling GameCatalog.addGame with a title, a URL, a drawable and the list. Tapping a game
 * runs onGameClick, which starts loading an interstitial that shows itself once loaded and,
 * without waiting, opens the game's URL with a view intent. The shouldShowAd flag links onPause to
 * onResume: it starts true, onPause clears it, and only while it is still true does onResume ask a
 * MainActivity host to load its own interstitial. onDestroy releases the last ad created by a tap.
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
import adapters.GameAdapter;
import catalog.GameCatalog;
import androidx.browser.customtabs.CustomTabsIntent;
import models.GameItem;
import androidx.core.app.BundleCompat;

public class GirlsDressUpFragment extends Fragment implements GameAdapter.AdCallback {

    /**
     * Raw ArrayList replaced by a new list in each onCreateView, so recreating the view does not
     * add to entries from an earlier one.
     */
    public ArrayList gameList;
    public static final String TAG = GirlsDressUpFragment.class.getSimpleName();
    /**
     * Holds the interstitial from the latest tap. onGameClick destroys the previous one before
     * replacing it, and onDestroy destroys the last.
     */
    public InterstitialAd interstitialAd;
    /**
     * The inflated root, kept in a field and returned from onCreateView.
     */
    public View rootView;
    /**
     * Starts true. onPause sets it to false and nothing here sets it back, so only the first
     * onResume of an instance reaches loadInterstitialAd.
     */
    public boolean shouldShowAd = true; // Flag to track whether to show an ad


    /**
     * Builds the list, adapter and grid synchronously from the fixed entries below, with no
     * network or stored data involved.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.activity_girls_dress_up_games, container, false);
        gameList = new ArrayList<>();
        // Each call passes the title exactly as written, including any leading or trailing spaces,
        // then a URL, a drawable resource and the list being built.
        GameCatalog.addGame("Popstar Dress Up ", "https://trynowgames.com/game/popstar-dress-up", R.drawable.gr1, gameList);
        GameCatalog.addGame("YUMMY TAC", "https://trynowgames.com/game/yummy-tac", R.drawable.gr2, gameList);
        GameCatalog.addGame(" Fishdom", "https://trynowgames.com/game/fishdom", R.drawable.gr3, gameList);
        GameCatalog.addGame("Phone Case DIY 2", "https://trynowgames.com/game/phone-case-diy-2", R.drawable.gr4, gameList);
        GameCatalog.addGame(" Goldie Princess Realife Shopping", "https://trynowgames.com/game/goldie-princess-realife-shopping", R.drawable.gr5, gameList);
        GameCatalog.addGame("Fashion Nail Salon", "https://trynowgames.com/game/fashion-nail-salon", R.drawable.gr6, gameList);
        GameCatalog.addGame("Fashion Princesses And Balloon Festival ", "https://trynowgames.com/game/fashion-princesses-and-balloon-festival", R.drawable.gr7, gameList);
        GameCatalog.addGame(" Princesses Great Reunion", "https://trynowgames.com/game/princesses-great-reunion", R.drawable.gr8, gameList);
        GameCatalog.addGame("Elsa's Ice Cream Cone", "https://trynowgames.com/game/elsa-s-ice-cream-cone", R.drawable.gr9, gameList);
        GameCatalog.addGame(" Elsa And Nemo's Costume Show", "https://trynowgames.com/game/elsa-and-nemo-s-costume-show", R.drawable.gr10, gameList);
        GameCatalog.addGame("Subway Princess Run", "https://trynowgames.com/game/subway-princess-run", R.drawable.gr11, gameList);
        GameCatalog.addGame("Boyfriend Does My Makeup ", "https://trynowgames.com/game/boyfriend-does-my-makeup", R.drawable.gr12, gameList);
        GameCatalog.addGame("Adventure Wedding", "https://trynowgames.com/game/adventure-wedding", R.drawable.gr13, gameList);
        GameCatalog.addGame("Elsa Elf Princess Party ", "https://trynowgames.com/game/elsa-elf-princess-party", R.drawable.gr14, gameList);
        GameCatalog.addGame("Sonic Dress Up ", "https://trynowgames.com/game/sonic-dress-up", R.drawable.gr15, gameList);
        GameCatalog.addGame("Celebrity RiRi All Around The Fashion", "https://trynowgames.com/game/celebrity-riri-all-around-the-fashion", R.drawable.gr16, gameList);
        GameCatalog.addGame(" Barbie Angel Dress up", "https://trynowgames.com/game/barbie-angel-dress-up", R.drawable.gr17, gameList);
        GameCatalog.addGame("Valentines School Bus 3D Parking", "https://trynowgames.com/game/valentines-school-bus-3d-parking", R.drawable.gr18, gameList);
        GameCatalog.addGame(" Sad Princess Nina", "https://trynowgames.com/game/sad-princess-nina", R.drawable.gr19, gameList);
        GameCatalog.addGame("Mario Dress Up", "https://trynowgames.com/game/mario-dressup", R.drawable.gr20, gameList);
        GameCatalog.addGame("Ladybug And Chat Noir Room Makeover ", "https://trynowgames.com/game/ladybug-and-chat-noir-room-makeover", R.drawable.gr21, gameList);
        GameCatalog.addGame("Princess's Campus Love ", "https://trynowgames.com/game/princess-s-campus-love", R.drawable.gr22, gameList);
        GameCatalog.addGame("Ice Queen Vaccines Injection", "https://trynowgames.com/game/ice-queen-vaccines-injection", R.drawable.gr23, gameList);
        GameCatalog.addGame("Ladybug Secret Mission ", "https://trynowgames.com/game/ladybug-secret-mission", R.drawable.gr24, gameList);
        GameCatalog.addGame("Queen Of Glitter Prom Ball", "https://trynowgames.com/game/queen-of-glitter-prom-ball25", R.drawable.gr25, gameList);
        GameCatalog.addGame(" Dress your Barbie for a Wedding", "https://trynowgames.com/game/dress-your-barbie-for-a-wedding", R.drawable.gr26, gameList);
        GameCatalog.addGame("agc game", "https://trynowgames.com/game/agc-game", R.drawable.gr27, gameList);
        GameCatalog.addGame(" Kimono Fashion", "https://trynowgames.com/game/kimono-fashion", R.drawable.gr28, gameList);
        GameCatalog.addGame(" Ice cream master Game", "https://trynowgames.com/game/ice-cream-master-game", R.drawable.gr29, gameList);

        GameCatalog.addGame("Pizza Cooking Game", "https://trynowgames.com/game/pizza-cooking-game", R.drawable.gr30, gameList);
        GameCatalog.addGame("Barbie Cake Decorate ", "https://trynowgames.com/game/barbie-cake-decorate", R.drawable.gr31, gameList);
        GameCatalog.addGame("Monster High Draculaura", "https://trynowgames.com/game/monster-high-dracularua", R.drawable.gr32, gameList);
        GameCatalog.addGame("Vlinder Girl Dress Up ", "https://trynowgames.com/game/vlinder-girl-dress-up", R.drawable.gr33, gameList);
        GameCatalog.addGame("Fashion Girl New Hairstyles", "https://trynowgames.com/game/fashion-girl-new-hairstyles", R.drawable.gr35, gameList);
        GameCatalog.addGame(" My Ice Cream Shop", "https://trynowgames.com/game/my-ice-cream-shop", R.drawable.gr36, gameList);
        GameCatalog.addGame(" Genshin Impact (Part 1) - Test - Characters", "https://trynowgames.com/game/genshin-impact--part-1----test---characters", R.drawable.gr37, gameList);

        GameCatalog.addGame("Pop Us 2", "https://trynowgames.com/game/pop-us-2", R.drawable.gr38, gameList);
        GameCatalog.addGame(" Violet Dream Castle Clean", "https://trynowgames.com/game/violet-dream-castle-clean", R.drawable.gr39, gameList);
        GameCatalog.addGame("Pizza Maker Cooking", "https://trynowgames.com/game/pizza-maker-cooking", R.drawable.gr40, gameList);
        GameCatalog.addGame("Donuts Cooking Challenge Game ", "https://trynowgames.com/game/donuts-cooking-challenge-game", R.drawable.gr41, gameList);
        GameCatalog.addGame("Mermaid Newborn Baby Care", "https://trynowgames.com/game/mermaid-newborn-baby-care", R.drawable.gr42, gameList);
        GameCatalog.addGame("My Leopard Baby Care ", "https://trynowgames.com/game/my-leopard-baby-care", R.drawable.gr43, gameList);
        GameCatalog.addGame(" Princess Dream Sweet Bakery", "https://trynowgames.com/game/princess-dream-sweet-bakery", R.drawable.gr44, gameList);
        GameCatalog.addGame("Valentine Day Couples Goal", "https://trynowgames.com/game/valentine-day-couples-goal", R.drawable.gr45, gameList);
        GameCatalog.addGame("Wedding Dress Maker - Design &amp; Style ", "https://trynowgames.com/game/wedding-dress-maker---design--amp--style", R.drawable.gr46, gameList);
        GameCatalog.addGame("Snowboarder Girl", "https://trynowgames.com/game/snowboarder-girl", R.drawable.gr47, gameList);
        GameCatalog.addGame(" Cat Princess Dress up", "https://trynowgames.com/game/cat-princess-dress-up", R.drawable.gr48, gameList);
        GameCatalog.addGame("Body Race 2023", "https://trynowgames.com/game/body-race-2023", R.drawable.gr49, gameList);
        GameCatalog.addGame(" Wedding Makeover Salon - Wedding Artist", "https://trynowgames.com/game/wedding-makeover-salon---wedding-artist", R.drawable.gr50, gameList);
        GameCatalog.addGame(" Cooking Restaurant Game 2023", "https://trynowgames.com/game/cooking-restaurant-game-2023", R.drawable.gr51, gameList);
        // The id must exist in the layout inflated above, otherwise findViewById returns null and
        // the calls below throw.
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_girls);

        // Create a new instance of the GameAdapter for the RecyclerView
        GameAdapter adapter = new GameAdapter(getActivity(), gameList, this::onGameClick);

        // The grid is only set up in portrait and landscape orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The layout manager and adapter are attached in portrait and landscape. Otherwise the
            // RecyclerView gets neither, so no games show.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Keeps up to 50 off-screen item views before recycling them. That equals the 50
            // catalog entries, so each card's view can be kept once created.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            // Set the adapter
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }


    /**
     * Same flow as the other game lists here: start an ad load that shows itself when ready, then
     * open the game's URL at once, without waiting for the ad.
     */
    @Override
    public void onGameClick(GameItem item) {
        // The ad SDK is initialized on every tap, before the ad object is created.
        AudienceNetworkAds.initialize(getContext());
        if (interstitialAd != null) {
            // Destroying the earlier ad before the field is overwritten keeps only one ad object
            // alive.
            interstitialAd.destroy();
        }
        // The placement id is read from a string resource.
        interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));
        // Set listeners for the Interstitial Ad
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

            // A failed load is only logged. The game page is opened regardless, since the intent
            // below does not depend on the ad.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad once it has loaded. Because loadAd does not block, this usually happens
            // after the game's page has already been launched.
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

        // Starts the asynchronous load. The listener above is the only place this ad is shown.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


        final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(ContextCompat.getColor(
                    getContext(), R.color.atm));
        }
        builder.build().intent.setPackage("com.android.chrome");
        try {
            // Build the custom tab intent and open the game's URL
            Intent intent = new Intent("android.intent.action.VIEW");
            // A fresh intent has no extras, so this always adds the Custom Tabs session key with a
            // null binder, which marks a request without a session.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            // item.url is parsed as given, and the VIEW intent goes to whichever app handles that
            // URI.
            intent.setData(Uri.parse(item.url));
            // No options bundle is passed. When no app can handle the URI, the exception below is
            // caught and the tap opens nothing, though the ad load has already started.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Clearing the flag here means every later resume of this instance skips the host's ad load.
     * An example is coming back from the page opened by onGameClick.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        shouldShowAd = false;
    }

    /**
     * Releases the ad from the last tap. It stays null if no game was tapped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    /**
     * Runs its check before super.onResume. On the first resume the flag is true and a
     * MainActivity host is asked to load an ad. After any pause the else branch runs. Each branch
     * writes back the value the flag already holds, so only onPause changes it.
     */
    @Override
    public void onResume() {
        if (shouldShowAd) {
            // Flag indicates that ads should be shown
            shouldShowAd = true;

            FragmentActivity activity = getActivity();
            // A host of any other type, or a null activity, skips the ad load.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).loadInterstitialAd();
            }

        } else {
            // Flag indicates that ads should not be shown
            shouldShowAd = false;
        }
        super.onResume();
        Log.i(TAG, "onResume");
    }
}
