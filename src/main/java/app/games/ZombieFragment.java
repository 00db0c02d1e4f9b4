/*
 * Lists zombie-themed web games in a three-column grid and, for a picked game, loads an
 * interstitial ad and launches a browser view of its URL. onCreateView rebuilds the game list
 * through GameCatalog.addGame and gives it to GameAdapter with a ClickHandler built from this
 * fragment. onGameClick, from GameAdapter.AdCallback, handles a chosen GameItem. The
 * interstitialAd field links onGameClick, its listener and onDestroy, and the active flag links
 * onPause to onResume.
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
import listeners.ClickHandler;
import adapters.GameAdapter;
import models.GameItem;
import androidx.core.app.BundleCompat;

public class ZombieFragment extends Fragment implements GameAdapter.AdCallback {
    public static final String TAG = ZombieFragment.class.getSimpleName();
    /**
     * Rebuilt as a new list each time the view is created, so entries are never added onto a
     * previous view's list.
     */
    public ArrayList games;
    /**
     * Latest interstitial: null before the first pick, destroyed before each replacement and again
     * in onDestroy.
     */
    public InterstitialAd interstitialAd;
    /**
     * Cleared by onPause() and never set true again in this class, so onResume() calls loadInterstitialAd() on MainActivity only
     * before the first onPause().
     */
    public boolean active = true;
    public View rootView;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.activity_zombie_games;
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        this.rootView = inflater.inflate(layout, container, false);
        ArrayList arrayList = new ArrayList();
        this.games = arrayList;
        // Each call gives GameCatalog a title, URL, drawable and target list. The first passes the
        // local and the rest pass the field, both the same list.
        GameCatalog.addGame("Zombies Can't Jump", "https://trynowgames.com/game/zombies-can-t-jump", R.drawable.zom1, arrayList);
        GameCatalog.addGame("Zombie Pool ", "https://trynowgames.com/game/zombie-pool", R.drawable.zom2, this.games);
        GameCatalog.addGame(" Ranger vs zombies", "https://trynowgames.com/game/ranger-vs-zombies", R.drawable.zom3, this.games);
        GameCatalog.addGame("Wothan escape", "https://trynowgames.com/game/wothan-escape", R.drawable.zom4, this.games);
        GameCatalog.addGame(" Swat vs zombies", "https://trynowgames.com/game/swat-vs-zombies", R.drawable.zom5, this.games);
        GameCatalog.addGame("Zombie buster", "https://trynowgames.com/game/zombie-buster", R.drawable.zom6, this.games);
        GameCatalog.addGame(" The bandit hunter", "https://trynowgames.com/game/the-bandit-hunter", R.drawable.zom7, this.games);
        GameCatalog.addGame("Knife vs zombie", "https://trynowgames.com/game/knife-vs-zombie", R.drawable.zom8, this.games);
        GameCatalog.addGame("Viking escape ", "https://trynowgames.com/game/viking-escape", R.drawable.zom9, this.games);
        GameCatalog.addGame("Zombie Catcher Online Game", "https://trynowgames.com/game/zombie-catcher-online-game", R.drawable.zom10, this.games);
        GameCatalog.addGame(" zombie exploser", "https://trynowgames.com/game/zombie-exploser", R.drawable.zom11, this.games);
        GameCatalog.addGame("Stupid Zombies 2", "https://trynowgames.com/game/stupid-zombies-2", R.drawable.zom12, this.games);
        GameCatalog.addGame("Zombie Survival Gun 3D", "https://trynowgames.com/game/zombie-survival-gun-3d", R.drawable.zom13, this.games);
        GameCatalog.addGame("Zombies Cant Jump", "https://trynowgames.com/game/zombies-cant-jump", R.drawable.zom14, this.games);
        GameCatalog.addGame("Zombie Tsunami Online ", "https://trynowgames.com/game/zombie-brawl", R.drawable.zom15, this.games);
        GameCatalog.addGame("Viking vs Skeletons", "https://trynowgames.com/game/vikings-vs-skeletons", R.drawable.zom16, this.games);
        GameCatalog.addGame(" Zombie Shooter", "https://trynowgames.com/game/zombie-shooter", R.drawable.zom17, this.games);
        // Looked up in activity_zombie_games; a missing ID would leave recyclerView null and fail
        // at its first use inside the check below.
        RecyclerView recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerview_Zombie);
        // The adapter gets the activity, the list and a ClickHandler made from this fragment and
        // 7. It is built even when the orientation check skips attaching it.
        GameAdapter gameAdapter = new GameAdapter(getActivity(), this.games, new ClickHandler(this,7));
        // Only portrait and landscape get a layout manager and adapter; otherwise the list stays
        // empty.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                || getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Three spans mean n items use n/3 rows rounded up, so 17 items would take 6 rows,
            // with the last holding 2.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            // Keeps up to 50 scrolled-off item views bound, for reuse without rebinding.
            recyclerView.setItemViewCacheSize(50);
            recyclerView.isDrawingCacheEnabled();
            recyclerView.setAdapter(gameAdapter);
        }
        return this.rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Cleared after the superclass pause; onResume reads it.
        this.active = false;
    }

    /**
     * Only while the flag is still true and the host is a MainActivity does this ask the activity
     * to load its interstitial. Both branches write back the value the flag already had.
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
        // super.onResume comes after that request.
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override // r4.GameAdapter.AdCallback
    public final void onGameClick(GameItem gameItem) {
        AudienceNetworkAds.initialize(getContext());
        // Frees the previous ad before replacing it; this is skipped on the first pick, when the
        // field is null.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        this.interstitialAd = new InterstitialAd(getContext(), getString(R.string.intersFBAdpter));
        this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(ZombieFragment.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(ZombieFragment.TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Checks the field rather than the ad argument, so after a newer pick it tests and
                // shows the newer ad.
                if (ZombieFragment.this.interstitialAd.isAdLoaded()) {
                    ZombieFragment.this.interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(ZombieFragment.TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(ZombieFragment.TAG, "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(ZombieFragment.TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(ZombieFragment.TAG, "Interstitial ad dismissed.");
            }
        }).build());
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // The toolbar colour is set only on API 23 (M) and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.atm));
        }
        builder.build().intent.setPackage("com.android.chrome");
        try {
            // The game is opened through a plain VIEW intent carrying the custom-tabs extras
            Intent intent = new Intent("android.intent.action.VIEW");
            // A fresh Intent has no extras, so this branch always runs.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle extras = new Bundle();
                // A session extra with a null binder marks the intent as a Custom Tab request
                // without a session.
                BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(extras);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            // 0 is androidx.browser's default share state.
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            intent.setData(Uri.parse(gameItem.url));
            // With null options this is a plain startActivity. If no activity handles the URL, the
            // exception is caught and ignored.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException unused) {
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Earlier ads were destroyed when replaced, so only the last one needs freeing here.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
    }
}
