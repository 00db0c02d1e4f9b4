/*
 * Forwards adapter and view-holder callbacks to a single fragment and picks the fragment class to
 * cast to from an integer key given at construction.
 */
package app.games;

import androidx.fragment.app.Fragment;

import adapters.GameAdapter;
import adapters.GameViewHolder;
import models.AdEvent;
import models.GameItem;

public final class FragmentDispatchListener implements GameAdapter.AdCallback, GameViewHolder.ItemClickCallback {
    public final Fragment fragment;
    public final int dispatchType;

    public FragmentDispatchListener(Fragment toDispatchTo, int key) {
        this.dispatchType = key;
        this.fragment = toDispatchTo;
    }

    @Override
    public final void onGameClick(GameItem gameItem) {
        // Key 0 goes to AdventureGamesFragment, 1 to ArcadeFragment and 3 to RacingGamesFragment.
        // Any other value, 2 included, goes to TwoPlayerFragment. The cast throws
        // ClassCastException when the stored fragment is not that type.
        switch (dispatchType) {
            case 0:
                AdventureGamesFragment game = (AdventureGamesFragment) fragment;
                game.onGameClick(gameItem);
                return;
            case 1:
                ArcadeFragment arcadeFragment = (ArcadeFragment) fragment;
                arcadeFragment.onGameClick(gameItem);
                return;
            case 3:
                RacingGamesFragment carRacing = (RacingGamesFragment) fragment;
                carRacing.onGameClick(gameItem);
                return;
            default:
                TwoPlayerFragment twoPlayerFragment = (TwoPlayerFragment) fragment;
                twoPlayerFragment.onGameClick(gameItem);
                return;
        }
    }

    @Override
    public final void openSong(AdEvent adEvent) {
        // Casts to ApiGamesFragment whatever the key is.
        ApiGamesFragment game = (ApiGamesFragment) fragment;
        game.openSong(adEvent);
    }
}
