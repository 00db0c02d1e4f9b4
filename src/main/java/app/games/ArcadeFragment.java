/*
 * Shows a three-column grid of web games and, when a game is clicked, starts loading a full-screen
 * interstitial ad and opens the game page with a view intent. onCreateView fills a fresh game
 * list, builds the adapter with it and attaches both to the RecyclerView, but only in portrait or
 * landscape. The interstitialAd field is shared by onGameClick, which replaces it on every click,
 * the ad listener, which reads it when loading finishes, and onDestroy, which releases it. The
 * showAdOnResume flag links onPause to onResume: only the first resume before any pause asks the
 * host activity for an ad.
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

import adapters.GameAdapter;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import models.GameItem;
import androidx.core.app.BundleCompat;

import java.util.ArrayList;

/**
 * Fragment that is also a GameAdapter.AdCallback, so onGameClick is its entry point for item
 * clicks; it owns the game list it builds and the interstitial ad it creates.
 */
public class ArcadeFragment extends Fragment implements GameAdapter.AdCallback {
    /**
     * Log tag used by every Log call in this class.
     */
    public static final String TAG = ArcadeFragment.class.getSimpleName();
    /**
     * Starts true, so the first onResume() requests an ad. onPause() sets it to false and nothing sets it back, so
     * once onPause() has run this instance never requests an ad from onResume() again.
     */
    public boolean showAdOnResume = true;
    /**
     * Set in onCreateView and returned from it; it is also the view searched for the RecyclerView.
     */
    public View rootView;
    /**
     * A new list on each onCreateView call, so a recreated view starts from an empty list before
     * the addGame calls fill it.
     */
    public ArrayList<GameItem> gameList;
    /**
     * Replaced on every onGameClick call. Each ad's listener reads this field rather than the ad it
     * was built for.
     */
    public InterstitialAd interstitialAd;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView;
        rootView = inflater.inflate(R.layout.activity_arcade_games, container, false);
        gameList = new ArrayList<>();

        // Each call passes a title, a page URL, a drawable and the target list; the list order
        // here is the order handed to the adapter, and onGameClick later opens the clicked item's
        // url field.
        catalog.GameCatalog.addGame(" Egypt Stone War", "https://trynowgames.com/game/egypt-stone-war", R.drawable.fa20, gameList);
        catalog.GameCatalog.addGame("Robbers in Town ", "https://trynowgames.com/game/robbers-in-town", R.drawable.fa29, gameList);
        catalog.GameCatalog.addGame("The Dandy ", "https://trynowgames.com/game/the-dandy", R.drawable.fa11, gameList);
        catalog.GameCatalog.addGame("Robo Clone ", "https://trynowgames.com/game/robo-clone", R.drawable.fa63, gameList);
        catalog.GameCatalog.addGame("Santa Ski ", "https://trynowgames.com/game/santa-ski", R.drawable.fa16, gameList);
        catalog.GameCatalog.addGame("Crazy Balls ", "https://trynowgames.com/game/crazy-balls", R.drawable.fa17, gameList);
        catalog.GameCatalog.addGame("Caveman Adventure ", "https://trynowgames.com/game/caveman-adventure", R.drawable.fa18, gameList);
        catalog.GameCatalog.addGame("Squirrel Hop ", "https://trynowgames.com/game/squirrel-hop", R.drawable.fa19, gameList);
        catalog.GameCatalog.addGame("Jungle Bricks ", "https://trynowgames.com/game/jungle-bricks", R.drawable.fa12, gameList);
        catalog.GameCatalog.addGame(" Thank You Santa", "https://trynowgames.com/game/thank-you-santa", R.drawable.fa13, gameList);
        catalog.GameCatalog.addGame(" Halloween Night", "https://trynowgames.com/game/halloween-night", R.drawable.fa14, gameList);
        catalog.GameCatalog.addGame(" Santa or Thief", "https://trynowgames.com/game/santa-or-thief", R.drawable.fa15, gameList);
        catalog.GameCatalog.addGame("Barrel Jump ", "https://trynowgames.com/game/barrel-jump", R.drawable.fa41, gameList);
        catalog.GameCatalog.addGame(" Angry Dragon", "https://trynowgames.com/game/angry-draogn", R.drawable.fa42, gameList);
        catalog.GameCatalog.addGame("Flying Santa Gifts ", "https://trynowgames.com/game/flying-santa-gifts", R.drawable.fa43, gameList);
        catalog.GameCatalog.addGame("Break the Rock", "https://trynowgames.com/game/break-the-rock", R.drawable.fa48, gameList);
        catalog.GameCatalog.addGame("Santa on Skates ", "https://trynowgames.com/game/santa-city-run", R.drawable.fa30, gameList);
        catalog.GameCatalog.addGame("Poop It ", "https://trynowgames.com/game/poop-it", R.drawable.fa78, gameList);
        catalog.GameCatalog.addGame("Flying Turtle ", "https://trynowgames.com/game/flying-turtle", R.drawable.fa79, gameList);
        catalog.GameCatalog.addGame("Mr. Potato ", "https://trynowgames.com/game/mr--potato", R.drawable.fa80, gameList);
        catalog.GameCatalog.addGame("Bounce Ball ", "https://trynowgames.com/game/bounce-ball", R.drawable.fa71, gameList);
        catalog.GameCatalog.addGame(" Goblin Vs Skeleton", "https://trynowgames.com/game/goblin-vs-skeleton", R.drawable.fa72, gameList);
        catalog.GameCatalog.addGame(" Swing Robbers", "https://trynowgames.com/game/swing-robbers", R.drawable.fa69, gameList);
        catalog.GameCatalog.addGame(" Mini Jump", "https://trynowgames.com/game/mini-jump", R.drawable.fa28, gameList);
        catalog.GameCatalog.addGame("Lizard Rocket ", "https://trynowgames.com/game/lizard-rocket", R.drawable.fa35, gameList);
        catalog.GameCatalog.addGame("Incredible Ninja ", "https://trynowgames.com/game/incredible-ninja", R.drawable.fa88, gameList);
        catalog.GameCatalog.addGame("Mushroom Fall ", "https://trynowgames.com/game/mushroom-fall", R.drawable.fa89, gameList);
        catalog.GameCatalog.addGame(" Jungle Slump", "https://trynowgames.com/game/jungle-slump", R.drawable.fa90, gameList);
        catalog.GameCatalog.addGame("Tom Skate ", "https://trynowgames.com/game/tom-skate", R.drawable.fa86, gameList);
        catalog.GameCatalog.addGame("Fall Jump Roll ", "https://trynowgames.com/game/fall-jump-roll", R.drawable.fa67, gameList);
        catalog.GameCatalog.addGame(" Double Stickman", "https://trynowgames.com/game/double-stickman", R.drawable.fa68, gameList);
        catalog.GameCatalog.addGame("Grumpy Gorilla", "https://trynowgames.com/game/grumpy-gorilla", R.drawable.u72, gameList);
        catalog.GameCatalog.addGame("Bouncing Beasts", "https://trynowgames.com/game/bouncing-beasts", R.drawable.u73, gameList);
        catalog.GameCatalog.addGame("Fruit Chop", "https://trynowgames.com/game/fruit-chop", R.drawable.u74, gameList);
        catalog.GameCatalog.addGame("Vegetables vs Chef", "https://trynowgames.com/game/vegetables-vs-chef", R.drawable.u75, gameList);
        catalog.GameCatalog.addGame("Tower Twist", "https://trynowgames.com/game/tower-twist", R.drawable.u76, gameList);
        catalog.GameCatalog.addGame("Hoopball Legends", "https://trynowgames.com/game/hoopball-legends", R.drawable.u205, gameList);
        catalog.GameCatalog.addGame("Exoplanet Express", "https://trynowgames.com/game/exoplanet-express", R.drawable.u63, gameList);
        catalog.GameCatalog.addGame("Shade Shuffle", "https://trynowgames.com/game/shade-shuffle", R.drawable.u82, gameList);
        catalog.GameCatalog.addGame("Falling Through", "https://trynowgames.com/game/falling-through", R.drawable.u83, gameList);
        catalog.GameCatalog.addGame("Super Sprint", "https://trynowgames.com/game/super-sprint", R.drawable.u84, gameList);
        catalog.GameCatalog.addGame("Jom Jom Jump", "https://trynowgames.com/game/jom-jom-jump", R.drawable.u85, gameList);
        catalog.GameCatalog.addGame("Skill Shot", "https://trynowgames.com/game/skill-shot", R.drawable.u86, gameList);
        catalog.GameCatalog.addGame("Pizza Dash", "https://trynowgames.com/game/pizza-dash", R.drawable.u70, gameList);
        catalog.GameCatalog.addGame("Rock the Dock", "https://trynowgames.com/game/rock-the-dock", R.drawable.u77, gameList);
        catalog.GameCatalog.addGame("Snake King", "https://trynowgames.com/game/snake-king", R.drawable.u78, gameList);
        catalog.GameCatalog.addGame("Dodgy", "https://trynowgames.com/game/dodgy", R.drawable.u79, gameList);
        catalog.GameCatalog.addGame("Car Flip", "https://trynowgames.com/game/car-flip", R.drawable.u80, gameList);
        catalog.GameCatalog.addGame("Spinning Shooter", "https://trynowgames.com/game/spinning-shooter", R.drawable.u64, gameList);
        catalog.GameCatalog.addGame("Flexi Snake", "https://trynowgames.com/game/flexi-snake", R.drawable.u65, gameList);
        catalog.GameCatalog.addGame("Zoo Pinball", "https://trynowgames.com/game/zoo-pinball", R.drawable.u66, gameList);
        catalog.GameCatalog.addGame("Stay On The Road", "https://trynowgames.com/game/stay-on-the-road", R.drawable.u68, gameList);
        catalog.GameCatalog.addGame("Sheep Stacking", "https://trynowgames.com/game/sheep-stacking", R.drawable.u69, gameList);
        catalog.GameCatalog.addGame("Bouncing Beasts", "https://trynowgames.com/game/bouncing-beasts", R.drawable.u81, gameList);
        catalog.GameCatalog.addGame("Fidgety Frog", "https://trynowgames.com/game/fidgety-frog", R.drawable.u87, gameList);
        catalog.GameCatalog.addGame("Watch The Walls", "https://trynowgames.com/game/watch-the-walls", R.drawable.u88, gameList);
        catalog.GameCatalog.addGame("Fly Safe", "https://trynowgames.com/game/fly-safe", R.drawable.u89, gameList);
        catalog.GameCatalog.addGame("Fizz Fuss", "https://trynowgames.com/game/fizz-fuss", R.drawable.u90, gameList);
        catalog.GameCatalog.addGame("Dunk Draw", "https://trynowgames.com/game/dunk-draw", R.drawable.u91, gameList);
        catalog.GameCatalog.addGame("Tricky Trip", "https://trynowgames.com/game/tricky-trip", R.drawable.u92, gameList);
        catalog.GameCatalog.addGame("Mushroom Fall ", "https://trynowgames.com/game/mushroom-fall", R.drawable.fa89, gameList);
        

        // The id must exist in R.layout.activity_arcade_games, otherwise findViewById returns null
        // and the calls below throw.
        recyclerView = rootView.findViewById(R.id.recyclerview_arcade);

        // The adapter is created in every orientation, even when the check below never attaches
        // it.
        final GameAdapter adapter = new GameAdapter(getActivity(), gameList, new FragmentDispatchListener(this, 1));

        // Portrait and landscape get the layout manager and adapter. In any other orientation the
        // RecyclerView has no adapter and shows no items.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Three columns: the 61 entries added above fill 20 full rows plus a last row with one
            // item.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Keeps up to 50 off-screen item views before recycling, so with 61 items most of the
            // grid is held in the cache.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            recyclerView.setAdapter(adapter);
        }

        return rootView;
    }

    @Override
    public final void onPause() {
        // The superclass call comes first, as the framework requires for lifecycle callbacks.
        super.onPause();
        Log.i(TAG, "onPause");
        // Blocks every later ad request from onResume() for this instance.
        showAdOnResume = false;
    }


    @Override
    public final void onResume() {
        // Only an instance that has not passed through onPause() asks for an ad. Both branches leave the
        // flag as it already was.
        if (showAdOnResume) {
            showAdOnResume = true;
            // getActivity() returns null once the fragment is detached; instanceof is then false,
            // so no ad is requested.
            FragmentActivity listener = getActivity();
            if (listener instanceof MainActivity) {
                ((MainActivity) listener).loadInterstitialAd();
            }
        } else {
            showAdOnResume = false;
        }
        // The ad request is made before the superclass resume, so it runs even while the fragment
        // is still finishing its resume.
        super.onResume();

        Log.i(TAG, "onResume");
    }

    @Override
    public final void onDestroy() {
        // Only the ad from the latest click is still held here; each earlier one was destroyed
        // when the next click replaced it. The field is null if no game was clicked.
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public final void onGameClick(final GameItem game) {
        // Initializes the ad SDK with the fragment's context on every click, before any ad object
        // is created.
        AudienceNetworkAds.initialize(getContext());

        if (interstitialAd != null) {
            // Releases the previous ad before the field is overwritten, so at most one ad is held
            // by this fragment.
            interstitialAd.destroy();
        }
        // Instantiate an InterstitialAd object.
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

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Called once this ad has finished loading; show() runs only when isAdLoaded() on the
            // field reports true.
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

        // Loading is asynchronous, so this call returns at once and its outcome arrives through
        // the listener above.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar color from R.color.atm is set only on API level 23 and higher; older devices
        // keep the default toolbar.
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setToolbarColor(ContextCompat.getColor(
                    getContext(), R.color.atm));
        }
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        // Opens the game page in a browser view intent
        try {
            // A plain ACTION_VIEW intent carrying custom-tabs extras by their string keys. Which
            // app opens the URL is left to the system, since no package is set on this intent.
            Intent intent = new Intent("android.intent.action.VIEW");
            // A newly created intent has no extras, so this branch runs every time and stores the
            // session key with a null binder.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            // Turns on instant-app handling for the opened page, and sets the share-state extra to
            // 0.
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // An empty bundle adds no keys, so the extras set above are unchanged.
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            // Uri.parse does not check the string, so a malformed url only fails when an activity
            // tries to open it.
            intent.setData(Uri.parse(game.url));
            // Passing null options starts the activity with no launch animation or other options
            // bundle.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException ignore) {

        }

    }
}
