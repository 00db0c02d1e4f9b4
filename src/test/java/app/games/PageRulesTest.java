/*
 * Checks two rules across all eleven category grids. The ad test counts failure logs under
 * MainActivity.TAG, each one an answered loadInterstitialAd call, alongside the onResume logs
 * under ZombieFragment.TAG. The landscape test checks only that each grid has a layout manager and
 * an adapter.
 */
package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.twoplayer.allplayer.activities.MainActivity;
import com.twoplayer.com.twoplayer.allplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The rules that every category page follows: the ad request on its first resume only, and its grid
 * in landscape too.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
    /**
     * One id per category page, with the Popular grid left out; the array's length, eleven, is
     * also the expected number of ad loads after start-up.
     */
    private static final int[] CATEGORY_GRIDS = {R.id.recyclerview_two, R.id.recyclerview_action,
            R.id.recyclerview_sport, R.id.recyclerview_puzzle, R.id.recyclerview_nrasig,
            R.id.recyclerview_ave, R.id.recyclerview_ani, R.id.recyclerview_multi,
            R.id.recyclerview_arcade, R.id.recyclerview_Zombie, R.id.recyclerview_girls};

    /** The ad loads that MainActivity has logged the answer of. */
    private static long activityAdLoads() {
        // Idling first delivers any answers still posted to the main looper, so the count covers
        // every load started so far.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .filter(log -> log.msg.startsWith("Interstitial ad failed to load")).count();
    }

    @Test
    public void eachCategoryPageAsksForAnAdOnItsFirstResumeOnly() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(CATEGORY_GRIDS.length, activityAdLoads());
        assertEquals(1, ShadowLog.getLogsForTag(ZombieFragment.TAG).stream()
                .filter(log -> log.msg.equals("onResume")).count());

        // ZombieFragment's second onResume log shows the resume reached the pages, and the
        // unchanged count of eleven shows that no page asked for an ad again.
        controller.pause().resume();
        assertEquals(2, ShadowLog.getLogsForTag(ZombieFragment.TAG).stream()
                .filter(log -> log.msg.equals("onResume")).count());
        assertEquals(CATEGORY_GRIDS.length, activityAdLoads());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeEachCategoryGridGetsItsLayoutAndAdapter() {
        MainActivity activity = AppHost.start();
        for (int grid : CATEGORY_GRIDS) {
            RecyclerView recyclerView = activity.findViewById(grid);
            assertNotNull(recyclerView.getLayoutManager());
            assertNotNull(recyclerView.getAdapter());
        }
    }
}
