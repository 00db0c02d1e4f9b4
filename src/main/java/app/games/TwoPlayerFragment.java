/*
 * Shows a three-column grid of two-player web games and, when one is chosen, loads a full-screen
 * interstitial ad and opens the game's page in a browser activity. onCreateView fills a fresh list
 * through GameCatalog.addGame and hands it to GameAdapter together with a click listener. The
 * class implements GameAdapter.AdCallback, and its onGameClick does the ad and launch work for a
 * chosen item. The interstitialAd field is shared by onGameClick, the listener it installs and
 * onDestroy, which frees whatever ad is left. The active flag ties onPause to onResume, so
 * MainActivity is asked to load its own ad only until the first pause.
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

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import catalog.GameCatalog;
import androidx.browser.customtabs.CustomTabsIntent;
import adapters.GameAdapter;
import models.GameItem;
import androidx.core.app.BundleCompat;

public class TwoPlayerFragment extends Fragment implements GameAdapter.AdCallback {
    /**
     * Log tag taken from the simple class name; every log call here, including those inside the ad
     * listener, uses it.
     */
    public static final String TAG = TwoPlayerFragment.class.getSimpleName();
    /**
     * Raw list of catalog entries, replaced by a new list on each onCreateView, so a recreated
     * view starts from an empty list instead of adding to the old one.
     */
    public ArrayList games;
    /**
     * Most recent interstitial, null until the first pick. Each pick destroys it before creating
     * its successor, and onDestroy frees the last one, so at most one ad created here is left
     * undestroyed at a time.
     */
    public InterstitialAd interstitialAd;
    /**
     * Starts true and is cleared by onPause(). Nothing in this class sets it back to true, so once onPause()
     * has run, onResume() no longer calls into MainActivity.
     */
    public boolean active = true;
    /**
     * Kept so onCreateView can look up the grid after inflating and then return the same view.
     */
    public View rootView;


    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view a parent twice.
        View inflate = inflater.inflate(R.layout.fragment_twoplayer, container, false);
        this.rootView = inflate;
        // Fresh list per call. The first addGame call passes this local and the rest pass the
        // field, which at that point refer to the same object.
        ArrayList arrayList = new ArrayList();
        this.games = arrayList;
        // Each call hands GameCatalog a title, a game URL, a drawable resource and the target
        // list; titles keep their leading and trailing spaces exactly as written.
        GameCatalog.addGame("Battle of Tanks", "https://trynowgames.com/game/battle-of-tanks", R.drawable.two1, arrayList);
        GameCatalog.addGame("Clash of Tanks ", "https://trynowgames.com/game/clash-of-tanks", R.drawable.two2, this.games);
        GameCatalog.addGame("Fireboy and Watergirl 6: Fairy Temple", "https://trynowgames.com/game/fireboy-and-watergirl-6--fairy-temple", R.drawable.two3, this.games);
        GameCatalog.addGame(" 3d Billiard 8 ball Pool", "https://trynowgames.com/game/3d-billiard-8-ball-pool", R.drawable.two4, this.games);
        GameCatalog.addGame("Billiards Pool ", "https://trynowgames.com/game/billiards-pool-", R.drawable.two5, this.games);
        GameCatalog.addGame("Fireboy and Watergirl 3: In The Forest Temple ", "https://trynowgames.com/game/fireboy-and-watergirl-3--in-the-forest-temple", R.drawable.two6, this.games);
        GameCatalog.addGame("Fireboy and Watergirl 5 Elements", "https://trynowgames.com/game/fireboy-and-watergirl-5-elements", R.drawable.two7, this.games);
        GameCatalog.addGame(" Money Movers 3", "https://trynowgames.com/game/money-movers-3", R.drawable.two8, this.games);
        GameCatalog.addGame("Money Movers 2", "https://trynowgames.com/game/money-movers-2", R.drawable.two9, this.games);
        GameCatalog.addGame("Money Movers ", "https://trynowgames.com/game/money-movers", R.drawable.two10, this.games);
        GameCatalog.addGame("Master Checkers Multiplayer", "https://trynowgames.com/game/master-checkers-multiplayer", R.drawable.two11, this.games);
        GameCatalog.addGame( " Hexagon Fall", "https://trynowgames.com/game/hexagon-fall", R.drawable.two12, this.games);
        GameCatalog.addGame("Snakes and Ladder", "https://trynowgames.com/game/snakes-and-ladder", R.drawable.two13, this.games);
        GameCatalog.addGame( " Battle Wheels", "https://trynowgames.com/game/battle-wheels", R.drawable.two14, this.games);
        GameCatalog.addGame("FIREBOY AND WATERGIRL 1 FOREST TEMPLE", "https://trynowgames.com/game/fireboy-and-watergirl-1-forest-temple", R.drawable.two15, this.games);
        GameCatalog.addGame( "Carrom Clash ", "https://trynowgames.com/game/carrom-clash", R.drawable.two16, this.games);
        GameCatalog.addGame("Fish Eat Fish", "https://trynowgames.com/game/fish-eat-fish", R.drawable.two17, this.games);
        GameCatalog.addGame( " Tunnel Rush", "https://trynowgames.com/game/tunnel-rush", R.drawable.two18, this.games);
        GameCatalog.addGame("Ball Runner 3D", "https://trynowgames.com/game/ball-runner-3d", R.drawable.two19, this.games);
        GameCatalog.addGame("Weee... ", "https://trynowgames.com/game/weee---", R.drawable.two20, this.games);
        GameCatalog.addGame("Fish Eat Fish 2", "https://trynowgames.com/game/fish-eat-fish-2", R.drawable.two21, this.games);
        GameCatalog.addGame( " Air Hockey Glow: 2 Players", "https://trynowgames.com/game/air-hockey-glow--2-players", R.drawable.two22, this.games);
        GameCatalog.addGame("Nightmare Runners", "https://trynowgames.com/game/nightmare-runners", R.drawable.two23, this.games);
        GameCatalog.addGame( "Gang Fall Party ", "https://trynowgames.com/game/gang-fall-party", R.drawable.two24, this.games);
        GameCatalog.addGame( "Pingpong Dot", "https://trynowgames.com/game/pingpong-dot", R.drawable.two25, this.games);
        GameCatalog.addGame( "SORT THEM ALL GAME ", "https://trynowgames.com/game/sort-them-all-game", R.drawable.two26, this.games);
        GameCatalog.addGame( "Shipnt.io", "https://trynowgames.com/game/shipnt-io", R.drawable.two27, this.games);
        GameCatalog.addGame( "Color Block ", "https://trynowgames.com/game/color-block", R.drawable.two28, this.games);
        GameCatalog.addGame( "Neon Water", "https://trynowgames.com/game/neon-water", R.drawable.two29, this.games);
        GameCatalog.addGame( " Disco Sheep", "https://trynowgames.com/game/disco-sheep", R.drawable.two30, this.games);
        GameCatalog.addGame( "Viking Tomahawk", "https://trynowgames.com/game/viking-tomahawk", R.drawable.two31, this.games);
        GameCatalog.addGame( "Backgammon  ", "https://trynowgames.com/game/backgammonia", R.drawable.two32, this.games);
        GameCatalog.addGame( "Xmas Rooftop Battles", "https://trynowgames.com/game/xmas-rooftop-battles", R.drawable.two33, this.games);
        GameCatalog.addGame( " Fish Eat Getting Big", "https://trynowgames.com/game/fish-eat-getting-big", R.drawable.two34, this.games);
        GameCatalog.addGame( "Nail Art Game", "https://trynowgames.com/game/nail-art-game", R.drawable.two35, this.games);
        GameCatalog.addGame( " Angela Tom Perfect Valentine", "https://trynowgames.com/game/angela-tom-perfect-valentine", R.drawable.two36, this.games);
        GameCatalog.addGame( "Lines to Fills Online", "https://trynowgames.com/game/lines-to-fills-online", R.drawable.two37, this.games);
        GameCatalog.addGame( " Diys-Makeup-Games", "https://trynowgames.com/game/diys-makeup-games", R.drawable.two38, this.games);
        GameCatalog.addGame( "Angela Dress up Game", "https://trynowgames.com/game/angela-dress-up-game", R.drawable.two39, this.games);
        GameCatalog.addGame( " Fashion Short Hair Dress up", "https://trynowgames.com/game/fashion-short-hair-dress-up", R.drawable.two40, this.games);
        GameCatalog.addGame( "Salon Beauty Makeup ", "https://trynowgames.com/game/salon-beauty-makeup-", R.drawable.two41, this.games);
        GameCatalog.addGame( "Daisy Bunny Dress up ", "https://trynowgames.com/game/daisy-bunny-dress-up", R.drawable.two42, this.games);
        GameCatalog.addGame( "Drunken Duel 2 Players", "https://trynowgames.com/game/drunken-duel-2-players", R.drawable.two43, this.games);
        GameCatalog.addGame( " Steve and Alex", "https://trynowgames.com/game/steve-and-alex", R.drawable.two44, this.games);
        // The ID must exist in fragment_twoplayer. If it did not, recyclerView would be null and
        // the first call on it inside the orientation check would throw.
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerview_two);
        // The adapter is built before the orientation check, so it is created even when it ends up
        // unattached. It gets the hosting activity, the list just built and a listener constructed
        // from this fragment and 4.
        GameAdapter gameAdapter = new GameAdapter(getActivity(), this.games, new FragmentDispatchListener(this,4));
        // Value 1 is Configuration.ORIENTATION_PORTRAIT. The layout manager and adapter are
        // attached only in portrait and landscape; in any other orientation the view is
        // returned with no adapter and shows no items.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Three spans give three equal columns, so n items take n/3 rows rounded up; for
            // example, 44 items would fill 14 full rows plus one row of 2.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Up to 50 off-screen item views are kept bound, so scrolling back within that many
            // items reuses them without rebinding.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            // The adapter is attached after the layout manager, so the first layout pass already
            // has a manager to place items.
            recyclerView.setAdapter(gameAdapter);
        }
        return this.rootView;
    }

    /**
     * Clears the flag that onResume() reads.
     */
    @Override
    public final void onPause() {
        // The superclass call comes first, as the fragment lifecycle requires, and the flag is
        // cleared afterwards.
        super.onPause();
        Log.i(TAG, "onPause");
        this.active = false;
    }

    /**
     * Calls loadInterstitialAd() only while the flag is still set and the FragmentActivity is a MainActivity. Both
     * branches leave the flag as it was.
     */
    @Override
    public final void onResume() {
        if (this.active) {
            this.active = true;
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).loadInterstitialAd();
            }
        } else {
            this.active = false;
        }
        // super.onResume runs after the MainActivity call, so that ad load is requested before the
        // fragment's own resume work.
        super.onResume();
        Log.i(TAG, "onResume");
    }

    /**
     * Each pick runs two independent steps: an asynchronous interstitial load whose listener shows
     * the ad once ready, and an immediate browser launch for the item's URL. The launch neither
     * waits for the ad nor depends on whether it loads.
     */
    @Override // r4.GameAdapter.AdCallback
    public final void onGameClick(GameItem item) {
        // The ad SDK is initialised on every pick, before any InterstitialAd is created in this
        // method.
        AudienceNetworkAds.initialize(getContext());
        // The previous ad is destroyed before the field is overwritten so its resources are freed;
        // on the first pick the field is null and this step is skipped.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        // The placement ID comes from the intersFBAdpter string resource.
        this.interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));
        // loadAd returns at once, and the outcome arrives later through the listener built here.
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged. Because the URL launch below does not depend on
                // the ad, the game still opens.
                Log.e(TwoPlayerFragment.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TwoPlayerFragment.TAG, "Interstitial ad is loaded and ready to be displayed!");
                // This reads the field, not the ad argument, so if a later pick has already
                // replaced the field, the check and show apply to the newer ad.
                if (TwoPlayerFragment.this.interstitialAd.isAdLoaded()) {
                    TwoPlayerFragment.this.interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TwoPlayerFragment.TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TwoPlayerFragment.TAG, "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Display and dismissal are logged at error level, the same level used for load
                // failures.
                Log.e(TwoPlayerFragment.TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TwoPlayerFragment.TAG, "Interstitial ad dismissed.");
            }
        }).build());
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Value 23 is Build.VERSION_CODES.M; the toolbar colour is set only from that level up.
        if (Build.VERSION.SDK_INT >= 23) {
            builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        }
        builder.build().intent.setPackage("com.android.chrome");
        try {
            // The game is opened through a plain VIEW intent carrying the custom-tabs extras
            Intent intent = new Intent("android.intent.action.VIEW");
            // A newly constructed Intent has no extras, so this branch always runs and adds the
            // session key.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle extras = new Bundle();
                // In the Custom Tabs protocol, the presence of the session extra marks the intent
                // as a Custom Tab request; a null binder means no session is attached.
                BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(extras);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            // The empty Bundle adds no keys, so the extras set above stay unchanged.
            intent.putExtras(new Bundle());
            // 0 is the default share state value defined by androidx.browser.
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            // Uri.parse does not validate the string; a URL that no installed activity can view
            // leads to the exception caught below.
            intent.setData(Uri.parse(item.url));
            // With null options this starts the activity as context.startActivity would. An
            // ActivityNotFoundException is swallowed, leaving the pick with no visible effect
            // beyond the ad load.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException unused) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the latest ad needs destroying here, since each earlier one was destroyed when a
        // pick replaced it.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }
}
