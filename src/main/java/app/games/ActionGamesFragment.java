/*
 * Shows a fixed list of browser games in a one-column RecyclerView. On each game click it requests
 * an interstitial ad and opens the game's page in a browser view. onCreateView fills the games
 * list through GameCatalog and binds a GameAdapter whose clicks go through a ClickHandler built
 * with this fragment. onGameClick keeps one InterstitialAd in a field and replaces it on each
 * click, and onDestroy releases whichever ad is left. canShowAd starts true and is cleared by the
 * first onPause, so onResume asks MainActivity to load its interstitial only before that point.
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

public class ActionGamesFragment extends Fragment
        implements GameAdapter.AdCallback {

    /**
     * Simple class name, used as the tag for every Log call in this fragment.
     */
    public static final String TAG = ActionGamesFragment.class.getSimpleName();
    public View rootView;
    /**
     * The ad built by the latest onGameClick, or null before the first click. It is a field so the
     * next click and onDestroy can destroy it, and so the load listener can reach it.
     */
    public InterstitialAd interstitialAd;
    /**
     * Raw list of game entries. It is created anew in every onCreateView, so a recreated view
     * starts from an empty list instead of adding to the old one.
     */
    public ArrayList games;
    /**
     * Read and written only by onPause and onResume; decides whether onResume asks MainActivity to
     * load an interstitial.
     */
    public boolean canShowAd = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the container only supplies layout parameters.
        rootView = inflater.inflate(R.layout.activity_action_games, container, false);

        games = new ArrayList<>();

        // Each call passes GameCatalog the title exactly as written (spaces included), the game
        // page URL, the thumbnail drawable and the list to fill. The order of these calls is the
        // order of the list handed to the adapter.
        GameCatalog.addGame(" Droid O", "https://trynowgames.com/game/droid-o", R.drawable.fa62, games);
        GameCatalog.addGame(" Soldier Combat", "https://trynowgames.com/game/soldier-combat", R.drawable.fa95, games);
        GameCatalog.addGame(" Forest Warrior", "https://trynowgames.com/game/-forest-warrio", R.drawable.fa96, games);
        GameCatalog.addGame("Jungle War ", "https://trynowgames.com/game/jungle-war", R.drawable.fa97, games);
        GameCatalog.addGame(" Captain War Monster", "https://trynowgames.com/game/captain-war-monster ", R.drawable.fa98, games);
        GameCatalog.addGame("Cowboy Shoot Zombies ", "https://trynowgames.com/game/cowboy-shoot-zombies", R.drawable.fa69, games);
        GameCatalog.addGame(" Ogre Defense", "https://trynowgames.com/game/-ogre-defense ", R.drawable.fa87, games);
        GameCatalog.addGame("Shoot Angry Zombies ", "https://trynowgames.com/game/shoot-angry-zombies", R.drawable.fa44, games);
        GameCatalog.addGame("Bottle Shoot", "https://trynowgames.com/game/bottle-shoot", R.drawable.u5, games);
        GameCatalog.addGame("Slap Fest", "https://trynowgames.com/game/slap-fest-games", R.drawable.u16, games);
        GameCatalog.addGame("Temple Run 2", "https://trynowgames.com/game/temple-runner-2", R.drawable.pp82, games);
        GameCatalog.addGame("Duck hunter ", "https://trynowgames.com/game/duck-hunter-game", R.drawable.ma42, games);
        GameCatalog.addGame("Burger time ", "https://trynowgames.com/game/burger-time", R.drawable.ma47, games);
        GameCatalog.addGame("Assassin knight ", "https://trynowgames.com/game/assassin-knight", R.drawable.ma51, games);
        GameCatalog.addGame("Fruit slasher ", "https://trynowgames.com/game/fruit-slasher", R.drawable.ma53, games);
        GameCatalog.addGame("Mad shark ", "https://trynowgames.com/game/mad-shark", R.drawable.ma67, games);
        GameCatalog.addGame("Air warfare ", "https://trynowgames.com/game/air-warfare", R.drawable.ma68, games);
        GameCatalog.addGame("Great air battles ", "https://trynowgames.com/game/great-air-battles", R.drawable.ma71, games);
        GameCatalog.addGame("Cyber slashman ", "https://trynowgames.com/game/cyber-slashman", R.drawable.ma79, games);
        GameCatalog.addGame("Cyber soldier ", "https://trynowgames.com/game/cyber-soldier", R.drawable.ma89, games);
        GameCatalog.addGame("Dashers ", "https://trynowgames.com/game/dashers", R.drawable.ma92, games);
        GameCatalog.addGame("Duosometric jump ", "https://trynowgames.com/game/duosometric-jump", R.drawable.ma93, games);
        GameCatalog.addGame("Air hockey ", "https://trynowgames.com/game/air-hockey", R.drawable.ma86, games);
        GameCatalog.addGame("Shoot robbers ", "https://trynowgames.com/game/shoot-robbers", R.drawable.ma21, games);
        GameCatalog.addGame("Zoo run ", "https://trynowgames.com/game/zoo-run", R.drawable.ma95, games);
        GameCatalog.addGame("Ranger vs zombies ", "https://trynowgames.com/game/ranger-vs-zombies", R.drawable.ma76, games);
        GameCatalog.addGame("Fruit-snake ", "https://trynowgames.com/game/fruit-snake-/", R.drawable.ma35, games);
        GameCatalog.addGame(" School Boy Waarrior", "https://trynowgames.com/game/school-boy-waarrio", R.drawable.fa45, games);
        GameCatalog.addGame(" Captain War Zombie Killer", "https://trynowgames.com/game/captain-war-zombie-killer", R.drawable.fa84, games);
        GameCatalog.addGame(" Bazooka Gun Boy", "https://trynowgames.com/game/bazooka-gun-boy", R.drawable.fa49, games);
        GameCatalog.addGame("Alien Galaxy War ", "https://trynowgames.com/game/alien-galaxy-war", R.drawable.fa50, games);
        GameCatalog.addGame("Fruit Chef ", "https://trynowgames.com/game/fruit-chef", R.drawable.fa61, games);
        GameCatalog.addGame("Robo Clone ", "https://trynowgames.com/game/robo-clone", R.drawable.fa63, games);
        GameCatalog.addGame("Birds VS Blocks ", "https://trynowgames.com/game/birds-vs-blocks ", R.drawable.fa64, games);
        GameCatalog.addGame("The Office Guy ", "https://trynowgames.com/game/the-office-guy ", R.drawable.fa65, games);
        GameCatalog.addGame(" Knights Diamond", "https://trynowgames.com/game/knights-diamond", R.drawable.fa66, games);
        GameCatalog.addGame("Zombies Can't Jump 2", "https://trynowgames.com/game/zombies-can-t-jump-2", R.drawable.u201, games);
        GameCatalog.addGame("Gun Master", "https://trynowgames.com/game/gun-master", R.drawable.u202, games);
        GameCatalog.addGame("Shadow Run", "https://trynowgames.com/game/shadow-run", R.drawable.u10, games);
        GameCatalog.addGame("Rocket Man", "https://trynowgames.com/game/rocket-man", R.drawable.u11, games);
        GameCatalog.addGame("Boulder Blast", "https://trynowgames.com/game/boulder-blast", R.drawable.u12, games);
        GameCatalog.addGame("Pixel Zombies", "https://trynowgames.com/game/pixel-zombies", R.drawable.u13, games);
        GameCatalog.addGame("Savage Revenge", "https://trynowgames.com/game/savage-revenge", R.drawable.u14, games);
        GameCatalog.addGame("Pie Attack", "https://trynowgames.com/game/pie-attack", R.drawable.u15, games);
        GameCatalog.addGame("Slap Fest", "https://trynowgames.com/game/slap-fest", R.drawable.u16, games);
        GameCatalog.addGame("Valley of Terror", "https://trynowgames.com/game/valley-of-terror-games", R.drawable.u17, games);
        GameCatalog.addGame("Defense of Karmax 3", "https://trynowgames.com/game/defense-of-karmax-3", R.drawable.u18, games);
        GameCatalog.addGame("Cuby Zap", "https://trynowgames.com/game/cuby-zap", R.drawable.u19, games);
        GameCatalog.addGame("Oltaa", "https://trynowgames.com/game/ooltaa-game", R.drawable.u1, games);
        GameCatalog.addGame("Ninja SpeedRunner", "https://trynowgames.com/game/ninja-speed-runner", R.drawable.u2, games);
        GameCatalog.addGame("Aliens Attack", "https://trynowgames.com/game/aliens-attack", R.drawable.u3, games);
        GameCatalog.addGame("Pumpkin Smasher", "https://trynowgames.com/game/pumpkin-smasher", R.drawable.u4, games);
        GameCatalog.addGame("Bottle Shoot", "https://trynowgames.com/game/bottle-shoot", R.drawable.u5, games);
        GameCatalog.addGame("Gerbil Jump", "https://trynowgames.com/game/gerbil-jump", R.drawable.u6, games);
        GameCatalog.addGame("Crunching Ninjas", "https://trynowgames.com/game/crunching-ninjas", R.drawable.u7, games);
        GameCatalog.addGame("Troll Boxing", "https://trynowgames.com/game/troll-boxing", R.drawable.u8, games);
        GameCatalog.addGame("Plane Fight", "https://trynowgames.com/game/plane-fight", R.drawable.u9, games);
        GameCatalog.addGame("Blazing Blades", "https://trynowgames.com/game/blazing-blades", R.drawable.u20, games);
        GameCatalog.addGame("Evil Wyrm", "https://trynowgames.com/game/evil-wyrm", R.drawable.u21, games);
        GameCatalog.addGame("Pirate Hunt", "https://trynowgames.com/game/pirate-hunt", R.drawable.u22, games);
        GameCatalog.addGame("Sheriffs Wrath", "https://trynowgames.com/game/sheriffs-wrath", R.drawable.u23, games);
        GameCatalog.addGame("Saloon Robbery", "https://trynowgames.com/game/saloon-robbery-gamezop", R.drawable.u24, games);
        GameCatalog.addGame("Punch Heroes", "https://trynowgames.com/game/punch-heroes-games", R.drawable.u25, games);
        GameCatalog.addGame("Rabbit Punch", "https://trynowgames.com/game/rabbit-punch", R.drawable.u26, games);
        GameCatalog.addGame("Strike expert ", "https://trynowgames.com/game/strike-expert", R.drawable.ma2, games);
        GameCatalog.addGame("Alien hunter 2 ", "https://trynowgames.com/game/alien-hunter-2", R.drawable.ma5, games);
        GameCatalog.addGame("Tank defender ", "https://trynowgames.com/game/tank-defender", R.drawable.ma7, games);
        GameCatalog.addGame("Tank wars", "https://trynowgames.com/game/tank-wars", R.drawable.ma9, games);
        GameCatalog.addGame("Shoot robbers ", "https://trynowgames.com/game/shoot-robbers", R.drawable.ma21, games);
        GameCatalog.addGame("Gold miner ", "https://trynowgames.com/game/gold-miner", R.drawable.ma32, games);
        GameCatalog.addGame("Fishing frenzy ", "https://trynowgames.com/game/fishing-frenzy", R.drawable.ma39, games);
        GameCatalog.addGame("Fire soldier ", "https://trynowgames.com/game/fire-soldier", R.drawable.ma40, games);
        GameCatalog.addGame("Duck shooter ", "https://trynowgames.com/game/duck-shooter", R.drawable.ma41, games);
        GameCatalog.addGame("Duck hunter ", "https://trynowgames.com/game/duck-hunter-game", R.drawable.ma42, games);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview_action);
        // Item clicks are routed through a ClickHandler given this fragment and the key 1.
        GameAdapter gameAdapter = new GameAdapter(getActivity(), games, new ClickHandler(this, 1));


        int orientation = this.getResources().getConfiguration().orientation;

        // The list is only set up in portrait and landscape orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT
                || orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // A span count of 1 makes the grid place exactly one item per row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            // Keeps up to 50 off-screen item views bound, so scrolling back to them needs no
            // rebinding, at the cost of holding those views in memory.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            // Only this branch attaches the adapter. If the orientation is any other value, such
            // as undefined, the RecyclerView is left without a layout manager or adapter and shows
            // nothing.
            recyclerView.setAdapter(gameAdapter);
        }


        return rootView;
    }

    @Override
    public void onGameClick(GameItem gameItem){
        // The ad SDK is initialised on every click, before any ad object is built.
        AudienceNetworkAds.initialize(getContext());
        // The previous ad is destroyed before the field is overwritten, so at most one ad from
        // this fragment stays alive.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement ID comes from the intersFBAdpter string resource.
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
                // Show the ad
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Reads the field at the moment the callback runs, so it checks and shows
                // whichever ad the field holds then.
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

        // loadAd returns before the ad arrives, and the result comes through the listener.
        // Execution therefore goes straight on to opening the game below, and the ad is shown over
        // it once onAdLoaded fires.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar colour is set only on API 23 and later; older devices keep the builder's
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        }
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setPackage("com.android.chrome");
        try {
            // A separate custom tab view intent is built here and opened with the game URL
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            // A freshly created intent carries no extras, so this branch always runs and the
            // session extra is always added.
            if (!viewIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle sessionExtras = new Bundle();
                // Under the Custom Tabs protocol, a session extra holding a null binder marks the
                // intent as a Custom Tabs request without tying it to a browser session. Browsers
                // without Custom Tabs support treat it as a plain VIEW.
                BundleCompat.putBinder(sessionExtras, "android.support.customtabs.extra.SESSION", null);
                viewIntent.putExtras(sessionExtras);
            }
            // Tells the Custom Tab it may open the link as an instant app.
            viewIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            viewIntent.putExtras(new Bundle());
            viewIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            // The URL is parsed exactly as stored in the GameItem.
            viewIntent.setData(Uri.parse(gameItem.url));
            // The null options bundle means the activity starts with default launch options. If no
            // app can handle the URL, the catch below ends the click with no further action.
            ContextCompat.startActivity(context, viewIntent, null);
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the last ad made by onGameClick. The null check covers a fragment that was
        // never clicked.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.i(TAG,"onPause");
        // Nothing sets this back to true later, because onResume assigns true only inside the
        // branch where it is already true.
        canShowAd = false;

    }

    @Override
    public void onResume() {

        // True only until the first onPause, so loadInterstitialAd is requested just on resumes
        // before that, and only when getActivity() returns a MainActivity.
        if (canShowAd){
            canShowAd = true;
            android.app.Activity currentActivity = this.getActivity();
            // The load is requested only when the host is a MainActivity; any other host skips it.
            if (currentActivity instanceof MainActivity) {
                ((MainActivity) currentActivity).loadInterstitialAd();
            }
        } else {
            canShowAd = false;
        }


        // super.onResume runs after the flag check, so the load request is made before the base
        // fragment's resume handling.
        super.onResume();
        Log.i(TAG,"onResume");
    }

}
