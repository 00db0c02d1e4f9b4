/*
 * Shows a grid of sports web games and, when one is tapped, requests a Facebook Audience Network
 * interstitial and opens the game's URL through a view intent flagged for Custom Tabs.
 * onCreateView builds the game list through GameCatalog and hands it to GameAdapter, which calls
 * back into onGameClick on a tap. onGameClick replaces the fragment's single interstitialAd,
 * starts its asynchronous load and then launches the intent right away without waiting for the ad.
 * The isActive flag links onPause and onResume to decide whether the hosting MainActivity is asked
 * to load its own interstitial. onDestroy releases whichever ad onGameClick last created.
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

import catalog.GameCatalog;
import adapters.GameAdapter;
import models.GameItem;

import java.util.ArrayList;

/**
 * Fragment for the sports category; implementing GameAdapter.AdCallback is what lets the adapter
 * built in onCreateView deliver item taps to onGameClick.
 */
public class SportsGamesFragment extends Fragment implements GameAdapter.AdCallback {
    public View rootView;
    /**
     * Raw, untyped list handed to GameAdapter; onCreateView assigns a new list each time the view
     * is created, so entries from an earlier view never carry over into a recreated one.
     */
    public ArrayList gameList;
    public static final String TAG = SportsGamesFragment.class.getSimpleName();

    /**
     * The only interstitial this fragment owns: onGameClick destroys the previous one before
     * creating the next, and onDestroy destroys the last, so the fragment holds at most one at a
     * time.
     */
    public InterstitialAd interstitialAd;

    /**
     * Starts true and is set false by onPause; nothing in this class sets it back to true, so
     * onResume asks MainActivity for an ad only on resumes that come before the first pause.
     */
    public boolean isActive = true;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; attaching it here as well would give the view two parents and fail.
        rootView = inflater.inflate(R.layout.activity_sports_games, container, false);
        gameList =  new ArrayList<>();
        // Each call passes a title, URL, drawable id and the target list, with the strings exactly
        // as written, spaces included; nothing here removes repeats, so pairs such as Cricket Live
        // and Darts are passed twice.
        GameCatalog.add("Jungle treasure ","https://trynowgames.com/game/jungle-treasure",R.drawable.ma27,gameList);
        GameCatalog.add(" Jumpers","https://trynowgames.com/game/jumpers-game",R.drawable.ma28,gameList);
        GameCatalog.add( "Penalty challenge ","https://trynowgames.com/game/penalty-challenge-multiplayer", R.drawable.ma25,gameList);
        GameCatalog.add(" football monster ","https://trynowgames.com/game/Football-masters",R.drawable.ma26, gameList);
        GameCatalog.add("Space purge ","https://trynowgames.com/game/space-purge",R.drawable.ma20, gameList);
        GameCatalog.add("Super pon goal ","https://trynowgames.com/game/super-pon-goal2",R.drawable.ma15, gameList);
        GameCatalog.add("Basketball","https://trynowgames.com/game/basketball ",R.drawable.mgl9, gameList);
        GameCatalog.add("Cricket Live ","https://trynowgames.com/game/cricket-live ",R.drawable.fa46, gameList);
        GameCatalog.add("Billiards ","https://trynowgames.com/game/billiards",R.drawable.ma61, gameList);
        GameCatalog.add("Basketball ","https://trynowgames.com/game/basketball",R.drawable.ma65, gameList);
        GameCatalog.add("Pool 8 ball ","https://trynowgames.com/game/pool-8-ball",R.drawable.ma75, gameList);
        GameCatalog.add("Air hockey ","https://trynowgames.com/game/air-hockey",R.drawable.ma86, gameList);
        GameCatalog.add("Stickman table tennis ","https://trynowgames.com/game/stickman-table-tennis-",R.drawable.ma4, gameList);
        GameCatalog.add("Barn dash  ","https://trynowgames.com/game/barn-dash",R.drawable.ma90, gameList);
        GameCatalog.add("Pops billiards ","https://trynowgames.com/game/pops-billiards",R.drawable.ma23, gameList);
        GameCatalog.add(" Street Cricket","https://trynowgames.com/game/street-cricket",R.drawable.fa25, gameList);
        GameCatalog.add(" Cricket World Cup","https://trynowgames.com/game/cricket-world-cup",R.drawable.fa26, gameList);
        GameCatalog.add(" Golf Park","https://trynowgames.com/game/golf-park",R.drawable.p140, gameList);
        GameCatalog.add(" Cricket Battle","https://trynowgames.com/game/cricket-battle",R.drawable.fa102, gameList);
        GameCatalog.add(" Football Stars","https://trynowgames.com/game/football-stars ",R.drawable.fa21, gameList);
        GameCatalog.add("Cricket Live ","https://trynowgames.com/game/cricket-live ",R.drawable.fa46, gameList);
        GameCatalog.add("Basket Champ ","https://trynowgames.com/game/basket-champ ",R.drawable.fa22, gameList);
        GameCatalog.add(" CPL Tournament","https://trynowgames.com/game/cpl-tournament",R.drawable.fa23, gameList);
        GameCatalog.add("Cricket 2020 ","https://trynowgames.com/game/cricket-2020 ",R.drawable.fa24, gameList);
        GameCatalog.add("Bowling Stars","https://trynowgames.com/game/bowling-stars", R.drawable.u159, gameList);
        GameCatalog.add("Dribble Kings","https://trynowgames.com/game/dribble-kings", R.drawable.u160, gameList);
        GameCatalog.add("Basketball Master","https://trynowgames.com/game/basketball-master", R.drawable.u161, gameList);
        GameCatalog.add("Pool Master","https://trynowgames.com/game/pool-master", R.drawable.u205, gameList);
        GameCatalog.add("Minigolf Kingdom","https://trynowgames.com/game/minigolf-kingdom", R.drawable.u132, gameList);
        GameCatalog.add("City Cricket","https://trynowgames.com/game/city-cricket", R.drawable.u133, gameList);
        GameCatalog.add("Table Tennis Shots","https://trynowgames.com/game/table-tennis-shots", R.drawable.u134, gameList);
        GameCatalog.add("Archery Champs","https://trynowgames.com/game/archery-champs", R.drawable.u135, gameList);
        GameCatalog.add("Foot Chinko","https://trynowgames.com/game/foot-chinko", R.drawable.u136, gameList);
        GameCatalog.add("Groovy Ski","https://trynowgames.com/game/groovy-ski", R.drawable.u152, gameList);
        GameCatalog.add("Crossbar Shots","https://trynowgames.com/game/crossbar-shots", R.drawable.u153, gameList);
        GameCatalog.add("Street Dunkies","https://trynowgames.com/game/street-dunkies", R.drawable.u154, gameList);
        GameCatalog.add("Flappy Foot Chinko","https://trynowgames.com/game/flappy-foot-chinko", R.drawable.u155, gameList);
        GameCatalog.add("Foosball Kick","https://trynowgames.com/game/foosball-kick", R.drawable.u137, gameList);
        GameCatalog.add("Mafia Billiard Tricks","https://trynowgames.com/game/mafia-billiard-tricks", R.drawable.u138, gameList);
        GameCatalog.add("Soccer Jerks","https://trynowgames.com/game/soccer-jerks", R.drawable.u141, gameList);
        GameCatalog.add("Home Run Hit","https://trynowgames.com/game/home-run-hit", R.drawable.u142, gameList);
        GameCatalog.add("Dunk Shot","https://trynowgames.com/game/dunk-shot", R.drawable.u144, gameList);
        GameCatalog.add("Kickin It","https://trynowgames.com/game/kickin-it", R.drawable.u145, gameList);
        GameCatalog.add("Basket Champs","https://trynowgames.com/game/basket-champs", R.drawable.u139, gameList);
        GameCatalog.add("Rafting Adventure","https://trynowgames.com/game/rafting-adventure", R.drawable.u140, gameList);
        GameCatalog.add("Super Goalie Auditions","https://trynowgames.com/game/super-goalie-auditions", R.drawable.u146, gameList);
        GameCatalog.add("Lets Go Fishing","https://trynowgames.com/game/lets-go-fishing", R.drawable.u147, gameList);
        GameCatalog.add("Clay Pigeon Tap and Shoot","https://trynowgames.com/game/clay-pigeon-tap-and-shoot", R.drawable.u148, gameList);
        GameCatalog.add("Cricket Gunda","https://trynowgames.com/game/cricket-gunda", R.drawable.u149, gameList);
        GameCatalog.add("Lane Battles","https://trynowgames.com/game/lane-battles", R.drawable.u150, gameList);
        GameCatalog.add("Hats Off","https://trynowgames.com/game/hats-off", R.drawable.u151, gameList);
        GameCatalog.add("Darts","https://trynowgames.com/game/darts", R.drawable.u156, gameList);
        GameCatalog.add("8 Ball Pool","https://trynowgames.com/game/pool-8-ball", R.drawable.u157, gameList);
        GameCatalog.add("Quack Hunt","https://trynowgames.com/game/quack-hunt", R.drawable.u158, gameList);
        GameCatalog.add("Rampage Racer","https://trynowgames.com/game/rampage-racer",R.drawable.u203, gameList);
        GameCatalog.add("Darts","https://trynowgames.com/game/darts", R.drawable.u206, gameList);
        GameCatalog.add("Furious Speed","https://jrmyunf6z.play.gamezop.com/g/rkwCYBZuV", R.drawable.u131,gameList);

        RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview_sport);
        // The fragment passes itself as the adapter's click callback, which routes taps to
        // onGameClick.
        GameAdapter adapter = new GameAdapter(getActivity(), gameList, this);

        // Portrait and landscape get the layout manager, cache size and adapter; in any other
        // orientation the recycler gets no adapter and shows no items.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            // Span count 3 lays the items out three per row, filling each row left to right before
            // starting the next.
            recyclerview.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Keeps up to 50 off-screen item views in the recycler's cache, so scrolling back over
            // recently seen rows reuses them without rebinding.
            recyclerview.setItemViewCacheSize(50);
            recyclerview.isDrawingCacheEnabled();
            recyclerview.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();

        Log.i(TAG, "onPause");
        // Clearing the flag here is what stops every later onResume from calling
        // MainActivity.loadInterstitialAd.
        isActive = false;
    }

    @Override
    public final void onResume() {

        // The assignments in both branches keep the flag at the value it already has; the only
        // effect of this check is whether the ad load below runs.
        if (isActive) {
            isActive = true;

            FragmentActivity pActivity = getActivity();
            // The instanceof test also covers a null activity, since instanceof is false for null,
            // so a detached fragment or a different host activity simply skips the load.
            if (pActivity instanceof MainActivity) {
                ((MainActivity) pActivity).loadInterstitialAd();
            }

        } else {
            isActive = false;
        }
        super.onResume();
        Log.i(TAG, "onResume");
    }




    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The field stays null if the user never tapped a game, so in that case nothing is
        // destroyed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }


    /**
     * Called by GameAdapter with the tapped item. The ad load is asynchronous and show() is only
     * called from onAdLoaded, so the browser intent below is always started first; the ad appears
     * later if loading succeeds, or never if onError fires.
     */
    @Override
    public final void onGameClick(GameItem gameItem) {

        /*------------------------------------FB Ad Start---------------------------------*/
        AudienceNetworkAds.initialize(getContext());
        // Destroying the previous tap's ad before replacing the field releases its SDK resources
        // whether or not that ad ever finished loading.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));

        // Every callback only logs except onAdLoaded, which is the single place the ad is shown.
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
                Log.e(TAG ,"Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Reads the interstitialAd field rather than its ad argument, so if another tap has
            // replaced the field in the meantime, the check and show() apply to the newer ad.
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

        // The listener is attached through the load config; loadAd returns at once and the outcome
        // arrives later through the callbacks above.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        /*------------------------FB Ad Close-------------------------------------*/
        CustomTabsIntent.Builder tabBuilder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tabBuilder.setToolbarColor(ContextCompat.getColor(getContext(),
                    R.color.atm));
        }
        CustomTabsIntent customTabsIntent = tabBuilder.build();
        customTabsIntent.intent.setPackage("com.android.chrome");




        // If no installed app can handle the view intent, ActivityNotFoundException is caught and
        // ignored, so the tap ends with only the ad request made and no visible feedback.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A freshly created Intent has no extras, so this check always passes and the session
            // extra is always added. Under the Custom Tabs protocol the mere presence of this key,
            // even with a null binder, asks a supporting browser to open the URL as a custom tab
            // without a session.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")){
                Bundle b = new Bundle();
                BundleCompat.putBinder(b, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(b);
            }
            // Raw Custom Tabs extra key set to true, allowing an instant app registered for the
            // link to handle it.
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            // 0 equals CustomTabsIntent.SHARE_STATE_DEFAULT, leaving the share action to the
            // browser's default behaviour.
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            // No package is set on this intent, so the system resolves the handler for the game's
            // URL from the installed apps and may show a chooser.
            intent.setData(Uri.parse(gameItem.url));
            // Null options means a default launch with no transition animations;
            // ContextCompat.startActivity passes the call through to the context's startActivity.
            ContextCompat.startActivity(context, intent, null);
            return;
        } catch (ActivityNotFoundException ex) {
        }





    }


}
