/*
 * Checks the first screen after start-up. The tab strip must show all twelve titles in pager
 * order, and the two-player grid, at pager position 0, must hold its 44 games with "Battle of
 * Tanks" first.
 */
package app.games;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.twoplayer.allplayer.SmartTablayout.CustomTabLayout;
import com.twoplayer.allplayer.activities.MainActivity;
import com.twoplayer.com.twoplayer.allplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheTwelveTabsOverTheTwoPlayerGrid() {
        MainActivity activity = AppHost.start();

        CustomTabLayout strip = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        // The cast throws ClassCastException if a tab view is not a TextView.
        for (int i = 0; i < 12; i++) {
            titles.add(((TextView) strip.getTabAt(i)).getText().toString());
        }
        // Twelve titles but eleven category grids: "Popular" at index 1 is the API page, not a
        // catalog grid.
        assertEquals(Arrays.asList("2 Player", "Popular", "Action", "Sports", "Puzzle", "Racing",
                "Adventure", "Simulator", "Multiplayer", "Arcade", "Zombie", "Girls"), titles);

        RecyclerView grid = activity.findViewById(R.id.recyclerview_two);
        assertEquals(44, grid.getAdapter().getItemCount());
        TextView first = AppHost.itemView(grid, 0).findViewById(R.id.game_title);
        assertEquals("Battle of Tanks", first.getText().toString());
    }
}
