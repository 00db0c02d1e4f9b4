package listeners;

import androidx.fragment.app.Fragment;

import adapters.GameAdapter;
import app.games.ActionGamesFragment;
import app.games.MultiplayerGamesFragment;
import app.games.PuzzleGamesFragment;
import app.games.ZombieFragment;
import models.GameItem;

/**
 * Routes adapter callbacks to the held fragment. The fragment's type must match dispatchType, or
 * the cast throws ClassCastException.
 */
public final class ClickHandler implements GameAdapter.AdCallback {
    public final Fragment fragment;
    public final int dispatchType;

    public ClickHandler(Fragment toDispatchTo, int key) {
        this.dispatchType = key;
        this.fragment = toDispatchTo;
    }

    @Override
    public final void onGameClick(GameItem gameItem) {
        switch (dispatchType) {
            case 1:
                ((ActionGamesFragment) fragment).onGameClick(gameItem);
                return;
            case 3:
                ((MultiplayerGamesFragment) fragment).onGameClick(gameItem);
                return;
            case 5:
                ((PuzzleGamesFragment) fragment).onGameClick(gameItem);
                return;
            // Key 7, and any value other than 1, 3 and 5, ends up here.
            default:
                ((ZombieFragment) fragment).onGameClick(gameItem);
                return;
        }
    }
}
