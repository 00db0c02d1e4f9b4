/*
 * Covers the Popular page in four cases: a reply from PopularApiServer, an answer already cached
 * in SharedPreferences, a 500 sent over a hand-run socket, and a reply whose middle entry lacks a
 * field. Each case binds PopularApiServer.PORT, either through the server or through a bare
 * loopback ServerSocket. The After method stops any server so the port is free for the next test.
 */
package app.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.twoplayer.allplayer.activities.MainActivity;
import com.twoplayer.com.twoplayer.allplayer.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import popularapi.PopularApiServer;

/**
 * The Popular page against the stand-in API server, or a bare socket on its port.
 */
@RunWith(RobolectricTestRunner.class)
public class PopularPageTest {
    /**
     * One entry in the API's JSON shape: the first %s is the title and the second ends the
     * address. The cover points at localhost port 1, so no outside host is contacted.
     */
    private static final String ENTRY = "{\"song\":\"%s\",\"cover_image\":\"http://localhost:1/c.png\",\"url\":\"https://example.com/%s\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefspu", Context.MODE_PRIVATE);
    }

    /**
     * Binds the API port without serving on it, so a test can accept the app's connection itself
     * or show that none arrived.
     */
    private static ServerSocket bareSocket() throws Exception {
        return new ServerSocket(PopularApiServer.PORT, 50, InetAddress.getLoopbackAddress());
    }

    @Test
    public void theGridFillsFromTheServerTheAnswerIsCachedAndATapOpensTheEntry() throws Exception {
        // The stubs/popularapi path is resolved against the working directory, so the test must
        // run from the project root.
        server = PopularApiServer.start(PopularApiServer.PORT, Paths.get("stubs/popularapi"));
        MainActivity activity = AppHost.start();
        RecyclerView grid = activity.findViewById(R.id.recyclerview_api);
        // Waits for the first bind rather than a fixed time, because the answer arrives from a
        // network thread.
        AppHost.awaitUntil(() -> grid.getAdapter().getItemCount() > 0);

        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        TextView title = AppHost.itemView(grid, 1).findViewById(R.id.game_title);
        assertEquals("Fish Eat Fish", title.getText().toString());
        JSONArray cached = new JSONArray(preferences().getString("cachedResponsepu", null));
        assertEquals("Zombie Pool", cached.getJSONObject(5).getString("song"));

        Intent intent = AppHost.tap(grid, 1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://trynowgames.com/game/fish-eat-fish", intent.getDataString());
        assertTrue(intent.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    @Test
    public void aCachedAnswerIsShownAndNoRequestIsMade() throws Exception {
        // commit() stores the value synchronously, so it is present before the page reads it at
        // start-up.
        preferences().edit().putString("cachedResponsepu",
                "[" + String.format(ENTRY, "Cached", "cached") + "]").commit();
        try (ServerSocket socket = bareSocket()) {
            MainActivity activity = AppHost.start();
            AppHost.settle();

            RecyclerView grid = activity.findViewById(R.id.recyclerview_api);
            assertEquals(1, grid.getAdapter().getItemCount());
            TextView title = AppHost.itemView(grid, 0).findViewById(R.id.game_title);
            assertEquals("Cached", title.getText().toString());
            // A request from the app would be waiting in the bound socket's backlog, so accept
            // timing out after 200 ms shows that none was made.
            socket.setSoTimeout(200);
            assertThrows(SocketTimeoutException.class, socket::accept);
        }
    }

    @Test
    public void aServerErrorHidesTheProgressBarAndLeavesTheGridEmpty() throws Exception {
        try (ServerSocket socket = bareSocket()) {
            MainActivity activity = AppHost.start();
            View progressBar = activity.findViewById(R.id.progressBar);
            assertEquals(View.VISIBLE, progressBar.getVisibility());

            socket.setSoTimeout(10000);
            try (Socket client = socket.accept()) {
                BufferedReader request = new BufferedReader(
                        new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                // Reads and discards the request head up to its empty line, so the response is
                // sent only once the whole request has arrived.
                while (!request.readLine().isEmpty()) {
                    // the request's head
                }
                OutputStream response = client.getOutputStream();
                // Content-Length 0 gives a complete empty body, so the app sees the 500 status at
                // once rather than waiting for the connection to close.
                response.write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n"
                        .getBytes(StandardCharsets.UTF_8));
                response.flush();
                AppHost.awaitUntil(() -> progressBar.getVisibility() == View.GONE);
            }
            RecyclerView grid = activity.findViewById(R.id.recyclerview_api);
            assertEquals(0, grid.getAdapter().getItemCount());
            assertNull(preferences().getString("cachedResponsepu", null));
        }
    }

    @Test
    public void anEntryLackingAFieldStopsTheParseAndNothingIsCached() throws Exception {
        // A three-entry games.json in a fresh folder; the middle entry has no cover_image.
        Path api = folder.newFolder().toPath();
        Files.write(api.resolve("games.json"), ("[" + String.format(ENTRY, "First", "first")
                + ",{\"song\":\"No cover\",\"url\":\"https://example.com/none\"},"
                + String.format(ENTRY, "Third", "third") + "]").getBytes(StandardCharsets.UTF_8));
        server = PopularApiServer.start(PopularApiServer.PORT, api);
        MainActivity activity = AppHost.start();
        View progressBar = activity.findViewById(R.id.progressBar);
        AppHost.awaitUntil(() -> progressBar.getVisibility() == View.GONE);

        RecyclerView grid = activity.findViewById(R.id.recyclerview_api);
        // Only the entry before the faulty one is shown, and nothing is cached.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertNull(preferences().getString("cachedResponsepu", null));
    }
}
