/*
 * Builds a three-column grid of puzzle game entries. When one is tapped, it starts loading a
 * full-screen interstitial and opens the entry's link with a browser VIEW intent. onCreateView
 * fills gameItemArrayList through GameCatalog.addGame and binds it to the RecyclerView through a
 * GameAdapter that is also handed this fragment. onGameClick owns the interstitialAd field: each
 * tap destroys the previous ad and creates and loads a new one, and onDestroy releases whatever is
 * left. onPause and onResume share the active flag, which gates an activity-level ad request.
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
import listeners.ClickHandler;
import models.GameItem;

import java.util.ArrayList;

/**
 * Grid of puzzle games. Implementing GameAdapter.AdCallback lets a tapped item come back through
 * onGameClick, which requests an interstitial and opens the game link as a browser tab.
 */
public class PuzzleGamesFragment extends Fragment implements GameAdapter.AdCallback {

    /**
     * Holds the view inflated in onCreateView; it is reassigned each time the view is recreated,
     * and it is what onCreateView returns.
     */
    public View rootView;
    /**
     * Only onGameClick assigns this, so it is null until the first tap; onDestroy releases it if
     * it is set.
     */
    public InterstitialAd interstitialAd;
    /**
     * Replaced by a new list on every onCreateView call, so entries never pile up when the view is
     * recreated; 57 entries are added each time.
     */
    public ArrayList<GameItem> gameItemArrayList;
    /**
     * Log tag built from the simple class name; the ad listener in onGameClick uses it too.
     */
    public static final String TAG = PuzzleGamesFragment.class.getSimpleName();
    /**
     * Starts true and is only set true again inside a branch that already requires it to be true.
     * So once onPause() has run, onResume() no longer asks MainActivity to load an interstitial for this instance.
     */
    public boolean active = true;

    /**
     * Inflates the layout without attaching it to container (attachToRoot is false, so the
     * fragment manager adds the returned view), fills the game list and wires up the grid;
     * savedInstanceState is not read.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_puzzole_games, container, false);
        //puzzle games
        gameItemArrayList = new ArrayList<>();
        // Each addGame call passes a display title, the link that onGameClick later opens, a
        // drawable for the tile and the list to add to.
        GameCatalog.addGame("Aqua Blocks", "https://trynowgames.com/game/aqua-blocks", R.drawable.fa31, gameItemArrayList);
        GameCatalog.addGame(" Maze Lover", "https://trynowgames.com/game/maze-lover", R.drawable.fa33, gameItemArrayList);
        GameCatalog.addGame("Light Rays ", "https://trynowgames.com/game/light-rays", R.drawable.fa34, gameItemArrayList);
        GameCatalog.addGame("Girl dress up ", "https://trynowgames.com/game/girl-dress-up", R.drawable.ma33, gameItemArrayList);
        GameCatalog.addGame("Burger time ", "https://trynowgames.com/game/burger-time", R.drawable.ma47, gameItemArrayList);
        GameCatalog.addGame("Brickout ", "https://trynowgames.com/game/brickout", R.drawable.ma85, gameItemArrayList);
        GameCatalog.addGame("Bubblegum balloon ", "https://trynowgames.com/game/bubblegum-balloon", R.drawable.ma48, gameItemArrayList);
        GameCatalog.addGame("Block snake ", "https://trynowgames.com/game/block-snake", R.drawable.ma66, gameItemArrayList);
        GameCatalog.addGame("Breakfast time ", "https://trynowgames.com/game/breakfast-time", R.drawable.ma49, gameItemArrayList);
        GameCatalog.addGame("Block pile ", "https://trynowgames.com/game/block-pile", R.drawable.ma50, gameItemArrayList);
        GameCatalog.addGame("Popstar dress up", "https://trynowgames.com/game/popstar-dress-up", R.drawable.ma22, gameItemArrayList);
        GameCatalog.addGame("Mummy candies ", "https://trynowgames.com/game/mummy-candies", R.drawable.ma72, gameItemArrayList);
        GameCatalog.addGame("Monster rush ", "https://trynowgames.com/game/monster-rush", R.drawable.ma73, gameItemArrayList);
        GameCatalog.addGame("Hexa puzzle ", "https://trynowgames.com/game/hexa-puzzle", R.drawable.ma29, gameItemArrayList);
        GameCatalog.addGame("Going nuts ", "https://trynowgames.com/game/going-nut", R.drawable.ma77, gameItemArrayList);
        GameCatalog.addGame("Angry cat shot ", "https://trynowgames.com/game/angry-cat-shot", R.drawable.ma54, gameItemArrayList);
        GameCatalog.addGame("Animals crush match3 ", "https://trynowgames.com/game/animals-crush-match3", R.drawable.ma52, gameItemArrayList);
        GameCatalog.addGame("Funny animals match3 ", "https://trynowgames.com/game/funny-animals-match3", R.drawable.ma34, gameItemArrayList);
        GameCatalog.addGame("Happy halloween ", "https://trynowgames.com/game/happy-halloween", R.drawable.ma30, gameItemArrayList);
        GameCatalog.addGame("Halloween bubble shooter ", "https://trynowgames.com/game/halloween-bubble-shooter-2", R.drawable.ma31, gameItemArrayList);
        GameCatalog.addGame("Handless millionaire ", "https://trynowgames.com/game/handless-millionaire", R.drawable.ma70, gameItemArrayList);
        GameCatalog.addGame("Rocky jetpack ", "https://trynowgames.com/game/rocky-jetpac", R.drawable.ma59, gameItemArrayList);
        GameCatalog.addGame("Jelly Doods","https://trynowgames.com/game/jelly-doods",R.drawable.u121,gameItemArrayList);
        GameCatalog.addGame("Rescue Juliet","https://trynowgames.com/game/rescue-juliet",R.drawable.u122,gameItemArrayList);
        GameCatalog.addGame("Mirror Me","https://trynowgames.com/game/mirror-me ",R.drawable.u123,gameItemArrayList);
        GameCatalog.addGame("Jello Go Round","https://trynowgames.com/game/jello-go-round",R.drawable.u124,gameItemArrayList);
        GameCatalog.addGame("Salazar","https://trynowgames.com/game/salazar",R.drawable.u125,gameItemArrayList);
        GameCatalog.addGame("Word Finder","https://trynowgames.com/game/word-finder",R.drawable.u126,gameItemArrayList);
        GameCatalog.addGame("1212!","https://trynowgames.com/game/1212",R.drawable.u127,gameItemArrayList);
        GameCatalog.addGame("Pop Soap","https://your-property-id.play.gamezop.com/g/SJX7TGkDq1X",R.drawable.u128,gameItemArrayList);
        GameCatalog.addGame("Blackbeards Island", "https://trynowgames.com/game/blackbeards-island", R.drawable.u129, gameItemArrayList);
        GameCatalog.addGame("Tic Tac Toe 11", "https://trynowgames.com/game/tic-tac-toe-11", R.drawable.u130,gameItemArrayList );
        //puzzle games
        GameCatalog.addGame("Swipe Art Puzzle", "https://trynowgames.com/game/swipe-art-puzzle", R.drawable.u107, gameItemArrayList);
        GameCatalog.addGame("Bubble Smash", "https://trynowgames.com/game/bubble-smash", R.drawable.u108, gameItemArrayList);
        GameCatalog.addGame("Robotion", "https://trynowgames.com/game/robotion", R.drawable.u109, gameItemArrayList);
        GameCatalog.addGame("Cowboy vs Martians", "https://trynowgames.com/game/cowboy-vs-martians", R.drawable.u110, gameItemArrayList);
        GameCatalog.addGame("Juicy Dash", "https://trynowgames.com/game/juicy-dash", R.drawable.u112, gameItemArrayList);
        GameCatalog.addGame("Oh Yes", "https://trynowgames.com/game/oh-yes", R.drawable.u113, gameItemArrayList);
        GameCatalog.addGame("Sudoku Classic", "https://trynowgames.com/game/sudoku-classic", R.drawable.u114, gameItemArrayList);
        GameCatalog.addGame("Nut Physics", "https://trynowgames.com/game/nut-physics", R.drawable.u115, gameItemArrayList);
        GameCatalog.addGame("Drop Me", "https://trynowgames.com/game/drop-me", R.drawable.u116, gameItemArrayList);
        GameCatalog.addGame("Box Crush", "https://trynowgames.com/game/box-crush", R.drawable.u117,gameItemArrayList );
        GameCatalog.addGame("Candy Fiesta","https://trynowgames.com/game/candy-fiesta",R.drawable.u118,gameItemArrayList);
        GameCatalog.addGame("2048","https://trynowgames.com/game/2048-",R.drawable.u119,gameItemArrayList);
        GameCatalog.addGame("Veggie Rabbit","https://trynowgames.com/game/veggie-rabbit",R.drawable.u93,gameItemArrayList);
        GameCatalog.addGame("Aquatic Rescue", "https://trynowgames.com/game/aquatic-rescue ", R.drawable.u94, gameItemArrayList);
        GameCatalog.addGame("Oh No", "https://trynowgames.com/game/oh-no", R.drawable.u95, gameItemArrayList);
        GameCatalog.addGame("Tower Loot", "https://trynowgames.com/game/tower-loot", R.drawable.u96, gameItemArrayList);
        GameCatalog.addGame("Cyberfusion", "https://trynowgames.com/game/cyberfusion", R.drawable.u97, gameItemArrayList);
        GameCatalog.addGame("Fancy Diver", "https://trynowgames.com/game/fancy-diver", R.drawable.u98, gameItemArrayList);
        GameCatalog.addGame("Alien Kindergarten", "https://trynowgames.com/game/alien-kindergarten", R.drawable.u99, gameItemArrayList);
        GameCatalog.addGame("Cubes Got Moves", "https://trynowgames.com/game/cubes-got-moves", R.drawable.u100, gameItemArrayList);
        GameCatalog.addGame("Jelly Slice", "https://trynowgames.com/game/jelly-slice", R.drawable.u102, gameItemArrayList);
        GameCatalog.addGame("Happy Kittens Puzzle", "https://trynowgames.com/game/happy-kittens-puzzle",R.drawable.u103,gameItemArrayList);
        GameCatalog.addGame("Slit Sight", "https://trynowgames.com/game/slit-sight",R.drawable.u104,gameItemArrayList);
        GameCatalog.addGame("Laser Locked","https://trynowgames.com/game/laser-locked",R.drawable.u105,gameItemArrayList);
        GameCatalog.addGame("Pixel Slime","https://trynowgames.com/game/pixel-slime",R.drawable.u106,gameItemArrayList);

        // Looked up in the freshly inflated rootView, so the layout must contain this id, or the
        // calls inside the orientation check below fail with a NullPointerException.
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_puzzle);

        // The adapter gets the host activity, the same list instance filled above, and a
        // ClickHandler built with this fragment.
        GameAdapter gameAdapter = new GameAdapter(getActivity(), gameItemArrayList, new ClickHandler(this, 5));

        // Portrait and landscape get the layout manager, cache size and adapter. In any other
        // orientation the RecyclerView gets no adapter, so no games are listed.
        if (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            // Three spans per row, so the 57 entries fill 19 full rows (57 / 3 = 19).
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Up to 50 item views that scroll off screen are kept without rebinding, which covers
            // nearly all of the 57-entry list.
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

    /**
     * The activity's ad request is made before super.onResume(). Neither branch changes the value
     * of active, so onPause is the only place it changes.
     */
    @Override
    public final void onResume() {
        if (active) {
            active = true;
            // Only a MainActivity gets the load request. Any other object from getActivity() leaves onResume()
            // without asking for an ad.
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
     * Called for a tapped item: it sets up a fresh interstitial and starts loading it, then opens
     * gameItem.url at once, without waiting for the ad.
     */
    @Override
    public final void onGameClick(GameItem gameItem) {
        // Initialises the Audience Network SDK on every tap, before any InterstitialAd is built.
        AudienceNetworkAds.initialize(getContext());
        // Destroying the previous ad before the field is overwritten leaves one live
        // InterstitialAd per fragment; the null check covers the first tap.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The string resource supplies the placement ID that the InterstitialAd constructor takes.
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

            // A failed load is only logged; the game link still opens, because the browser launch
            // below does not depend on the ad.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Reads the interstitialAd field, not the ad argument. If another tap has replaced the
            // field before this load finishes, it checks and shows that newer ad instead.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                if (interstitialAd.isAdLoaded()) {
                    // show() is called only after isAdLoaded() confirms the load, so the ad
                    // appears whenever loading completes, not at a fixed point in the tap.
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

        // loadAd returns before the ad is ready; results arrive later through the listener
        // attached to the load config.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        }
        builder.build().intent.setPackage("com.android.chrome");
        try {
            // The game is opened with a separately built VIEW intent carrying the custom tab extras
            Intent intent = new Intent("android.intent.action.VIEW");
            // A freshly created Intent has no extras, so this branch always runs and adds the
            // session key with a null binder. The presence of that key is what asks a supporting
            // browser to open a custom tab.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            // Lets the link open as an instant app where the platform supports it.
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            // Uri.parse does not validate its input, so a malformed link only fails once a handler
            // tries to use it.
            intent.setData(Uri.parse(gameItem.url));
            // Null options make this a plain startActivity on the fragment's context. If nothing
            // can handle the VIEW intent, the exception is caught below and the tap ends there,
            // although the ad load has already started.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException unused) {
        }
    }

    /**
     * Releases the last ad created by onGameClick, after super.onDestroy(); if no game was tapped,
     * no ad exists and nothing is released.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
