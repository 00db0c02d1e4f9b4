/*
 * Taps single tiles deep inside the arcade and sports grids and checks the address each started
 * intent carries, which catches a title paired with another game's address. Positions are
 * zero-based, so 12 is the arcade grid's thirteenth tile, while 39 and 41 are two tiles apart in
 * the sports grid, which holds 57 games.
 */
package app.games;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.twoplayer.allplayer.activities.MainActivity;
import com.twoplayer.com.twoplayer.allplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tiles inside a page's list open the game that their title names.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLinksTest {

    @Test
    public void aTapOpensTheGameTheTileNames() {
        MainActivity activity = AppHost.start();
        RecyclerView arcade = activity.findViewById(R.id.recyclerview_arcade);
        RecyclerView sports = activity.findViewById(R.id.recyclerview_sport);

        assertEquals("https://trynowgames.com/game/barrel-jump", AppHost.tap(arcade, 12).getDataString());
        assertEquals("https://trynowgames.com/game/soccer-jerks", AppHost.tap(sports, 39).getDataString());
        assertEquals("https://trynowgames.com/game/dunk-shot", AppHost.tap(sports, 41).getDataString());
    }
}
