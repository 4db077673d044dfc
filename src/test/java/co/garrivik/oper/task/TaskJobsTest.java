package co.garrivik.oper.task;

import static co.garrivik.oper.task.TaskFixtures.ids;
import static co.garrivik.oper.task.TaskFixtures.refresh;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.garrivik.oper.SDKAgent;
import co.garrivik.oper.TaskActiveListener;
import co.garrivik.oper.TaskRewardsSdkListener;
import co.garrivik.oper.plugin.PluginConfig;
import co.garrivik.oper.plugin.PluginContext;
import co.garrivik.oper.task.data.ImageCacheManager;
import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.util.TaskState;
import makerserver.MakerServer;

/** The task jobs through SDKAgent, with the tasks the maker's server stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
    private MakerServer server;
    private Activity activity;
    private final List<String> paid = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = MakerServer.start();
        PluginConfig.settings.put("serverUrl", server.url());
        TaskFixtures.useApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginContext.activity = activity;
        SDKAgent.setCoinCurrency(0.2f);
        SDKAgent.setTaskRewardsListener(new TaskRewardsSdkListener() {
            @Override
            public void onReward(Context context, String type, int coins) {
                paid.add(type + " " + coins);
            }
        });
        SDKAgent.setTaskActivedListener(new TaskActiveListener() {
            @Override
            public void onReward(Context context, int coin) {
                paid.add("active " + coin);
            }
        });
        refresh();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshMakesTodayListFromServedTasks() throws Exception {
        String today = ids(TaskCacheManager.getInstance().getTodayTasks());
        // expired app_old, zero-weight app_off and one facebook task over the quota of 2 are left out
        assertEquals(5, today.split(",").length);
        assertTrue(today.contains("app_puzzle") && today.contains("app_racer") && today.contains("yt_channel"));
        assertFalse(today.contains("app_old") || today.contains("app_off"));
        assertEquals(2, today.split("fb_", -1).length - 1);
        ImageCacheManager.Cache images = ImageCacheManager.getInstance().getCache();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/makerserver/img/puzzle_native.png")), images.get("img/puzzle_native.png"));
        assertTrue(images.isCached("img/puzzle_portrait.png"));
        assertFalse("the other orientation is not fetched", images.isCached("img/puzzle_landscape.png"));
    }

    @Test
    public void offerListShowsTodayTasksForThePage() {
        assertTrue(SDKAgent.hasOffer(0, true));
        List<String> items = showOffer();
        // app_racer is offered in the list only, not at "main"
        assertEquals(4, items.size());
        assertTrue(items.contains("Install Puzzle Land  +20"));
    }

    @Test
    public void installedAppTaskPaysItsCoinsOnce() {
        clickOffer("Install Puzzle Land");
        assertEquals("https://play.google.com/store/apps/details?id=com.garrivik.puzzleland",
                shadowOf(activity).getNextStartedActivity().getDataString());
        SDKAgent.exeActiveTaskReward();
        assertEquals("not installed yet", 0, paid.size());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.garrivik.puzzleland";
        shadowOf(activity.getPackageManager()).installPackage(info);
        SDKAgent.exeActiveTaskReward();
        SDKAgent.exeActiveTaskReward();
        SDKAgent.hasOffer();
        assertEquals(Arrays.asList("app 20"), paid);
        assertFalse(showOffer().contains("Install Puzzle Land  +20"));
    }

    @Test
    public void restartKeepsTaskStates() throws Exception {
        clickOffer("Subscribe on YouTube");
        String today = ids(TaskCacheManager.getInstance().getTodayTasks());
        refresh();
        assertEquals(today, ids(TaskCacheManager.getInstance().getTodayTasks()));
        for (Task task : TaskCacheManager.getInstance().loadTasks()) {
            assertEquals(task.getId(), task.getId().equals("yt_channel") ? TaskState.RUNNING : null, task.getTaskState());
        }
    }

    private List<String> showOffer() {
        SDKAgent.showOffer(0, "main");
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        List<String> titles = new ArrayList<>();
        for (CharSequence item : items) {
            titles.add(item.toString());
        }
        return titles;
    }

    private void clickOffer(String title) {
        List<String> items = showOffer();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).startsWith(title)) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            }
        }
    }
}
