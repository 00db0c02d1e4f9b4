package app.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.twoplayer.allplayer.activities.MainActivity;
import com.twoplayer.com.twoplayer.allplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app the way its host here runs it: MainActivity under Robolectric. Saves the first
 * screen as target/start.png, then turns to the Popular page and saves target/start-popular.png.
 * Not part of the test suite: README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = AppHost.start();
        AppHost.settle();
        save(activity.getWindow().getDecorView(), "target/start.png");
        ViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1, false);
        AppHost.settle();
        save(activity.getWindow().getDecorView(), "target/start-popular.png");
    }

    private static void save(View view, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
