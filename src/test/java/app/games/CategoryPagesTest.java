/*
 * Runs the test once per row of pages(). Each row names a fragment class, its pager position, its
 * grid's view id, the expected game count, the first and last titles and the last game's address.
 * The test confirms that the pager puts the class at that position and reads titles from laid-out
 * item views. It then taps the last item and checks both the started intent and the ad failure
 * logged under the fragment's class name.
 */
package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.twoplayer.allplayer.activities.MainActivity;
import com.twoplayer.com.twoplayer.allplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/**
 * Each category page of the pager: its grid in portrait, and a tap through the page's own click
 * wiring to its handler, which asks for an ad and opens the game.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CategoryPagesTest {

    /**
     * name = "{0}" labels each run with the fragment class, so a failing page is named in the
     * report.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> pages() {
        // Position 1, the Popular tab, has no row because PopularPageTest covers it. Titles keep
        // their leading and trailing spaces, since the catalog stores them exactly as given and
        // assertEquals compares them exactly.
        return Arrays.asList(new Object[][]{
                {TwoPlayerFragment.class, 0, R.id.recyclerview_two, 44, "Battle of Tanks",
                        " Steve and Alex", "https://trynowgames.com/game/steve-and-alex"},
                {ActionGamesFragment.class, 2, R.id.recyclerview_action, 74, " Droid O",
                        "Duck hunter ", "https://trynowgames.com/game/duck-hunter-game"},
                {SportsGamesFragment.class, 3, R.id.recyclerview_sport, 57, "Jungle treasure ",
                        "Furious Speed", "https://jrmyunf6z.play.gamezop.com/g/rkwCYBZuV"},
                {PuzzleGamesFragment.class, 4, R.id.recyclerview_puzzle, 57, "Aqua Blocks",
                        "Pixel Slime", "https://trynowgames.com/game/pixel-slime"},
                {RacingGamesFragment.class, 5, R.id.recyclerview_nrasig, 21, "Traffic command ",
                        "Road Fight", "https://trynowgames.com/game/road-fight"},
                {AdventureGamesFragment.class, 6, R.id.recyclerview_ave, 59, "Escape Run",
                        " Knights Diamond", "https://trynowgames.com/game/-knights-diamond-game"},
                {AnimalGamesFragment.class, 7, R.id.recyclerview_ani, 21, "Mad Shark online",
                        "Animal Daycare", "https://trynowgames.com/game/animal-daycare"},
                {MultiplayerGamesFragment.class, 8, R.id.recyclerview_multi, 19, " Halloween bubble shooter 2",
                        "Bubble Jumper", "https://trynowgames.com/game/bubble-jumper"},
                {ArcadeFragment.class, 9, R.id.recyclerview_arcade, 61, " Egypt Stone War",
                        "Mushroom Fall ", "https://trynowgames.com/game/mushroom-fall"},
                {ZombieFragment.class, 10, R.id.recyclerview_Zombie, 17, "Zombies Can't Jump",
                        " Zombie Shooter", "https://trynowgames.com/game/zombie-shooter"},
                {GirlsDressUpFragment.class, 11, R.id.recyclerview_girls, 50, "Popstar Dress Up ",
                        " Cooking Restaurant Game 2023", "https://trynowgames.com/game/cooking-restaurant-game-2023"},
        });
    }

    private final Class<?> page;
    private final int position;
    private final int gridId;
    private final int count;
    private final String firstTitle;
    private final String lastTitle;
    private final String lastUrl;

    public CategoryPagesTest(Class<?> page, int position, int gridId, int count, String firstTitle,
                             String lastTitle, String lastUrl) {
        this.page = page;
        this.position = position;
        this.gridId = gridId;
        this.count = count;
        this.firstTitle = firstTitle;
        this.lastTitle = lastTitle;
        this.lastUrl = lastUrl;
    }

    @Test
    public void theGridHoldsThePageGamesAndATapAsksForAnAdAndOpensTheGame() {
        MainActivity activity = AppHost.start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Only the class is compared, so the check holds whatever instance getItem returns.
        assertEquals(page, ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getClass());

        // findViewById searches the whole window, so each page's grid id must be unique or the
        // first match would be taken.
        RecyclerView grid = activity.findViewById(gridId);
        assertEquals(count, grid.getAdapter().getItemCount());
        assertEquals(firstTitle, title(grid, 0));
        // count - 1 is the last position; for the TwoPlayerFragment row, with 44 games, that is
        // 43.
        assertEquals(lastTitle, title(grid, count - 1));

        // The tap goes through the page's own click listener. The session extra on a VIEW intent
        // shows the address was opened as a Custom Tab.
        Intent intent = AppHost.tap(grid, count - 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(lastUrl, intent.getDataString());
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));

        // The ad's answer is posted to the main looper, so the looper is idled before the log is
        // read; the test expects the page to log under its simple class name.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag(page.getSimpleName()).stream()
                .anyMatch(log -> log.msg.equals("Interstitial ad failed to load: No fill")));
    }

    /**
     * Goes through AppHost.itemView, which lays the grid out first, because
     * findViewHolderForAdapterPosition only finds bound holders.
     */
    private static String title(RecyclerView grid, int position) {
        TextView title = AppHost.itemView(grid, position).findViewById(R.id.game_title);
        return title.getText().toString();
    }
}
