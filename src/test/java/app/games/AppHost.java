package app.games;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.twoplayer.allplayer.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its host here does: MainActivity under Robolectric, with the main thread's clock
 * moved on while the network and image threads work.
 */
final class AppHost {

    private AppHost() {
    }

    /** Creates the content provider that the manifest declares, as a device does, then the screen. */
    static MainActivity start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Runs the main thread for about a second of real and clock time. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            step();
        }
    }

    /** Runs the main thread until the condition holds, ten seconds at most. */
    static void awaitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(100);
    }

    /** The item view of a grid position, scrolled to and laid out on a phone-sized screen. */
    static View itemView(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a grid item and returns the activity intent that the tap started. */
    static Intent tap(RecyclerView grid, int position) {
        itemView(grid, position).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
