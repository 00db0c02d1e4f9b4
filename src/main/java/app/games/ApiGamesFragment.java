/*
 * Shows a three-column grid of entries read from a JSON array, taken either from a copy saved in
 * shared preferences or, when none is saved, from a Volley request to a URL held in a string
 * resource. Both paths fill the same list that backs the adapter and then notify it. The network
 * path also saves the raw array text, so later view creations skip the request. Tapping an entry
 * calls openSong, which starts loading an interstitial ad that shows itself once loaded, and
 * meanwhile opens the entry's URL with a view intent. The latest ad is kept in a field and
 * destroyed when it is replaced or when the fragment is destroyed.
 */
package app.games;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.twoplayer.com.twoplayer.allplayer.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import adapters.GameViewHolder;
import androidx.browser.customtabs.CustomTabsIntent;
import models.AdEvent;
import androidx.core.app.BundleCompat;

public class ApiGamesFragment extends Fragment implements GameViewHolder.ItemClickCallback {
    public static final String TAG = ApiGamesFragment.class.getSimpleName();
    /**
     * Holds the interstitial created by the latest tap. openSong destroys the previous one before
     * replacing it and onDestroy destroys the last, so at most one is held at a time.
     */
    public InterstitialAd interstitialAd;

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View     rootView     = inflater.inflate(R.layout.activity_api, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview_api);
        // Three columns per row: with 10 entries the grid shows 4 rows, the last holding one
        // entry.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        ArrayList<AdEvent> dataList = new ArrayList<>();

        // dataList is the same list handed to CachedResponseListener below, so items that listener
        // adds appear once it calls notifyDataSetChanged. Taps are routed to openSong.
        GameViewHolder adapter = new GameViewHolder(requireActivity(), dataList, this::openSong);


        recyclerView.setAdapter(adapter);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar);

        // The file name and key must match the ones CachedResponseListener writes to. A null
        // result means no response has been saved yet and selects the network path.
        SharedPreferences preferences = requireActivity().getSharedPreferences("MyPrefspu",
                Context.MODE_PRIVATE);
        String    cachedResponse = preferences.getString("cachedResponsepu", null);

        // Once any response has been saved, this branch is taken on every later view creation, so
        // no request is sent and the progress bar is never shown.
        if (cachedResponse != null) {
            // Use the cached response
            try {
                JSONArray songsArray = new JSONArray(cachedResponse);
                for (int i = 0; i < songsArray.length(); i++) {
                    // Each element must have song, cover_image and url fields. A missing one
                    // throws JSONException, which ends the loop, keeps the items already added and
                    // skips notifyDataSetChanged.
                    JSONObject song = songsArray.getJSONObject(i);
                    String songTitle = song.getString("song");
                    String imageUrl = song.getString("cover_image");
                    String url = song.getString("url");
                    dataList.add(new AdEvent(songTitle, imageUrl, url));
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Make the API call as usual
            RequestQueue queue = Volley.newRequestQueue(getContext());

            // CachedResponseListener is a static nested class, so it gets the progress bar, list,
            // adapter and preferences passed in instead of reaching into the fragment.
            final CachedResponseListener listener = new CachedResponseListener(progressBar, dataList, adapter, preferences);

            final CachedErrorListener errorListener = new CachedErrorListener(progressBar);


            // The whole response body must be a JSON array. Volley hands the parsed array to
            // listener, or any failure to errorListener.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(getString(R.string.popular_api_url), listener, errorListener);

            // Show progress bar before making the API call
            progressBar.setVisibility(View.VISIBLE);

            // Add the request to the request queue
            queue.add(jsonArrayRequest);
        }

        return rootView;

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Null when no entry was tapped while this fragment existed.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

    }

    @Override
    public void openSong(AdEvent item)
    {
        // The ad SDK is initialized on every tap, before the ad object is created.
        AudienceNetworkAds.initialize(getContext());
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // The placement id comes from a string resource.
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

            // A failed load is only logged. The URL is still opened, because the intent below does
            // not wait on the ad.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the ad as soon as loading finishes. By then the browser intent below has
            // usually been started already, since loadAd does not block.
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

        // Starts the load. The listener above is the only place the ad is shown.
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
            // Build the custom tab intent and open the item's URL
            Intent intent = new Intent("android.intent.action.VIEW");
            // A newly created intent carries no extras, so this branch runs on every call. It adds
            // the Custom Tabs session key with a null binder, which marks a request that has no
            // session.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                Bundle bundle = new Bundle();
                BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
            }
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
            intent.putExtras(new Bundle());
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
            Context context = getContext();
            intent.setData(Uri.parse(item.url));
            // Launches with no options bundle. If no app handles the URI, the
            // ActivityNotFoundException is caught and the tap does nothing beyond the ad load
            // already started.
            ContextCompat.startActivity(context, intent, null);
        } catch (ActivityNotFoundException e) {
        }


    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume()
    {
        Log.i(TAG, "onResume");
        super.onResume();

    }

    /**
     * Receives the parsed array from Volley, appends one AdEvent per element to the shared list,
     * refreshes the adapter and saves the raw text for the cached path in onCreateView.
     */
    public static final class CachedResponseListener implements Response.Listener<JSONArray> {
        public final   ProgressBar progressBar;
        /**
         * Raw List, the same instance the adapter displays. Items are only appended here, never
         * cleared.
         */
        public final   List     list;
        public final   GameViewHolder adapter;
        public final   SharedPreferences preferences;

        public CachedResponseListener(ProgressBar progressBar, List list, GameViewHolder adapter, SharedPreferences preferences)
        {
            this.progressBar = progressBar;
            this.list = list;
            this.adapter = adapter;
            this.preferences = preferences;
        }

        @Override
        public void onResponse(@NonNull JSONArray response)
        {
            // Response received, hide the progress bar
            progressBar.setVisibility(View.GONE);

            // The progress bar was hidden first, so it is gone even when parsing fails.
            try {
                // Parse and display the response here
                for (int i = 0; i < response.length(); i++) {
                    // Example: for a 3-element array whose second element lacks "url", the first
                    // item is added, getString throws, the list keeps one item, the adapter is not
                    // notified and nothing is saved.
                    JSONObject song = response.getJSONObject(i);
                    String songTitle = song.getString("song");
                    String imageUrl = song.getString("cover_image");
                    String _id = song.getString("url");

                    // Add the song details to the list
                    AdEvent item = new AdEvent(songTitle, imageUrl, _id);
                    list.add(item);
                }

                // Notify and the save run only after every element has parsed, so a response that
                // fails to parse is never cached and the next view creation requests it again.
                adapter.notifyDataSetChanged();
                // Cache the response in shared preferences
                preferences.edit().putString("cachedResponsepu", response.toString()).apply();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only hides the progress bar. The list stays empty and nothing is saved, so the next view
     * creation sends the request again.
     */
    public static final class CachedErrorListener implements Response.ErrorListener {
        public final   ProgressBar progressBar;

        public CachedErrorListener(ProgressBar progressBar)
        {
            this.progressBar = progressBar;
        }

        @Override
        public void onErrorResponse(@NonNull VolleyError error)
        {
            // Request failed, hide the progress bar
            progressBar.setVisibility(View.GONE);
        }
    }
}
