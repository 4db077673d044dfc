/*
 * Runs the offer and task jobs through the calls Unity makes, with UnityHost starting the app
 * against served tasks. Each call(id, json) passes a request and returns the JSON reply. Offer
 * lists appear as AlertDialog items, read through Robolectric shadows. Starting UnityHost again in
 * a test acts as an app restart, and the tests check which task states and payments survive it.
 */
package co.garrivik.oper.task;

import static co.garrivik.oper.task.TaskFixtures.ids;
import static com.unity3d.android.UnityHost.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import co.garrivik.oper.task.data.ImageCacheManager;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.util.TaskState;

import com.unity3d.android.UnityHost;
import com.unity3d.player.UnityPlayer;

/** The offer and task jobs as Unity calls them (MainActivity → CallMethod → SDKAgent), on the served tasks. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Starts a fresh host before each test; the tests rely on the today list and images it
        // sets up.
        activity = UnityHost.start(null);
    }

    @Test
    public void startMakesTodayListFromServedTasks() throws Exception {
        String today = ids(TaskCacheManager.getInstance().getTodayTasks());
        // expired app_old, zero-weight app_off and one facebook task over the quota of 2 are left out
        assertEquals(5, today.split(",").length);
        assertTrue(today.contains("app_puzzle") && today.contains("app_racer") && today.contains("yt_channel"));
        assertFalse(today.contains("app_old") || today.contains("app_off"));
        // Splitting on "fb_" gives one piece more than the number of matches, so this counts
        // exactly 2 facebook tasks.
        assertEquals(2, today.split("fb_", -1).length - 1);
        ImageCacheManager.Cache images = ImageCacheManager.getInstance().getCache();
        // The downloaded image must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/makerserver/img/puzzle_native.png")), images.get("img/puzzle_native.png"));
        assertTrue(images.isCached("img/puzzle_portrait.png"));
        assertFalse("the other orientation is not fetched", images.isCached("img/puzzle_landscape.png"));
    }

    @Test
    public void offerWallFollowAndMoreAreReportedAndListed() throws Exception {
        // Each of these calls is expected to reply with intValue 1.
        assertEquals("{\"ID\":200,\"intValue\":1}", call(200, "{\"intValue\":0}"));
        assertEquals("{\"ID\":32,\"intValue\":1}", call(32, null));
        assertEquals("{\"ID\":31,\"intValue\":1}", call(31, null));
        List<String> items = showOffer();
        // app_racer is offered in the list only, not at "main"
        assertEquals(4, items.size());
        assertTrue(items.contains("Install Puzzle Land  +20"));
        call(13, null);
        // Call 13 opens a dialog with three items, and call 12 one with two.
        assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        call(12, null);
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void appInstalledSinceItsTaskWasOpenedPaysItsCoinsOnce() throws Exception {
        // The package counts as installed 60 s before its task is opened below.
        install(System.currentTimeMillis() - 60000);
        clickOffer("Install Puzzle Land");
        assertEquals("https://play.google.com/store/apps/details?id=com.garrivik.puzzleland",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Since the install is older than the click, no payment message with intValue 20 is sent.
        call(200, "{\"intValue\":0}");
        assertFalse("installed before it was opened", UnityPlayer.messages.contains("{\"ID\":20,\"intValue\":20}"));

        // Reinstalls with a time after the click, which makes the task payable.
        install(System.currentTimeMillis());
        call(200, "{\"intValue\":0}");
        call(32, null);
        // The messages are copied before the restart so that payments from both runs are counted.
        // A second payment after the restart would make the count 2.
        List<String> messages = new ArrayList<>(UnityPlayer.messages);
        UnityHost.start(null);
        messages.addAll(UnityPlayer.messages);
        int paid = 0;
        for (String message : messages) {
            paid += message.equals("{\"ID\":20,\"intValue\":20}") ? 1 : 0;
        }
        assertEquals(1, paid);
        // A paid task no longer appears in the offer list.
        assertFalse(showOffer().contains("Install Puzzle Land  +20"));
    }

    @Test
    public void restartKeepsTaskStates() throws Exception {
        // Opening the YouTube task sets it to RUNNING. The assertions below expect that state and
        // today's list to survive a restart, with every other task's state still null.
        clickOffer("Subscribe on YouTube");
        String today = ids(TaskCacheManager.getInstance().getTodayTasks());
        UnityHost.start(null);
        assertEquals(today, ids(TaskCacheManager.getInstance().getTodayTasks()));
        for (Task task : TaskCacheManager.getInstance().loadTasks()) {
            assertEquals(task.getId(), task.getId().equals("yt_channel") ? TaskState.RUNNING : null, task.getTaskState());
        }
    }

    private void install(long firstInstallTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.garrivik.puzzleland";
        info.firstInstallTime = firstInstallTime;
        // The shadow package manager makes the package appear installed with the given install
        // time.
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private List<String> showOffer() throws Exception {
        // Call 210 with place "main" shows the offer dialog, whose items are read as plain
        // strings.
        call(210, "{\"stringValue\":\"main\"}");
        List<String> titles = new ArrayList<>();
        for (CharSequence item : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            titles.add(item.toString());
        }
        return titles;
    }

    private void clickOffer(String title) throws Exception {
        List<String> items = showOffer();
        for (int i = 0; i < items.size(); i++) {
            // Matches titles by prefix, because each item also carries its reward. Every matching
            // item is clicked.
            if (items.get(i).startsWith(title)) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            }
        }
    }
}
