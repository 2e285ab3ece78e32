/*
 * Robolectric tests for the startup activity. It shows the server's status text in time13 and
 * caches it in the "startup" preferences under "sta". When the fetch fails it falls back to the
 * cache or keeps the layout text. Its register button opens registration for Startup_Weekend, and
 * its download button queues the instructions PDF with DownloadManager.
 */
package peldevio.jiit;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends EventServerTest {

    @Test
    public void opensWithTheServersStatusAndCachesIt() throws Exception {
        // The stub reads this file on each request and trims it, so the trailing newline does not
        // reach the screen.
        Files.write(dir.getRoot().toPath().resolve("startup_weekend.txt"), "Starts 9 am, LT-1\n".getBytes("UTF-8"));
        startup activity = Robolectric.buildActivity(startup.class).setup().get();
        TextView status = activity.findViewById(R.id.time13);

        idle(10_000, () -> status.getText().toString().equals("Starts 9 am, LT-1"));
        assertEquals("Starts 9 am, LT-1", status.getText().toString());
        assertEquals("Starts 9 am, LT-1", activity.getSharedPreferences("startup", Context.MODE_PRIVATE).getString("sta", null));
    }

    @Test
    public void failedFetchShowsTheCachedTextOrKeepsTheLayoutText() throws Exception {
        // With the server stopped the fetch fails. Each test starts with empty preferences, so
        // there is no cache yet.
        server.stop(0);
        startup first = Robolectric.buildActivity(startup.class).setup().get();
        TextView status = first.findViewById(R.id.time13);
        String layoutText = status.getText().toString();
        // Nothing signals the failure, so the test just waits out the second.
        idle(1_000, () -> false);
        assertEquals(layoutText, status.getText().toString());

        // Seeds the cache directly. The second activity's fetch also fails, because the server is
        // still stopped, so the cached text must be shown.
        first.saveData("Postponed");
        startup second = Robolectric.buildActivity(startup.class).setup().get();
        TextView cached = second.findViewById(R.id.time13);
        idle(10_000, () -> cached.getText().toString().equals("Postponed"));
        assertEquals("Postponed", cached.getText().toString());
    }

    @Test
    public void registerOpensRegistrationForStartupWeekend() {
        startup activity = Robolectric.buildActivity(startup.class).setup().get();
        activity.findViewById(R.id.button).performClick();

        // The shadow records the intent instead of launching it, so its target and extra can be
        // checked.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(registration.class.getName(), started.getComponent().getClassName());
        assertEquals("Startup_Weekend", started.getStringExtra("event_name"));
    }

    @Test
    public void downloadQueuesTheInstructionsWithANotification() {
        startup activity = Robolectric.buildActivity(startup.class).setup().get();
        activity.findViewById(R.id.button2).performClick();

        assertEquals("Downloading Instructions.....", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request must be queued per click.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        Cursor queued = downloads.query(new DownloadManager.Query());
        queued.moveToFirst();
        // The id read from the query cursor is used to find the shadow of the queued request,
        // which exposes its URI and notification setting.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID))));
        assertEquals("http://www.techfest.example/pdf/Startup.pdf", request.getUri().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
    }
}
