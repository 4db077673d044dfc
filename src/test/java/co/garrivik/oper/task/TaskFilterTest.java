/*
 * Checks TaskFilter's limit on follow tasks per network. The network is the part of targetFeature
 * before the underscore. The limit comes from the stored task config's taskFollowMax, with a
 * per-network value or a default, and is 3 when no config is stored. Pinned and non-follow tasks
 * pass through.
 */
package co.garrivik.oper.task;

import static co.garrivik.oper.task.TaskFixtures.ids;
import static co.garrivik.oper.task.TaskFixtures.list;
import static co.garrivik.oper.task.TaskFixtures.task;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.manager.TaskFilter;
import co.garrivik.oper.task.model.Task;

@RunWith(RobolectricTestRunner.class)
public class TaskFilterTest {

    @Before
    public void setUp() {
        TaskFixtures.useApp();
    }

    @Test
    public void followQuotaPerNetworkFromTheConfig() throws Exception {
        // facebook uses the default of 2 and youtube its own limit of 1.
        TaskCacheManager.getInstance().saveTaskConfig("{\"taskFollowMax\": {\"default\": 2, \"youtube\": 1}}");
        Task page = task("page", "follow:facebook_page");
        ArrayList<Task> kept = TaskFilter.getInstance().filterFollowMaxTasks(list(
                task("top", "follow:facebook_top", "topTask:true"), page, task("group", "follow:facebook_group"),
                task("event", "follow:facebook_event"), task("yt1", "follow:youtube_a"), task("yt2", "follow:youtube_b"),
                task("app", "app")));
        // facebook keeps page and group (2 of 2), and event is dropped. The pinned "top" is kept
        // and does not use up the limit. youtube keeps only yt1, and the app task is untouched.
        assertEquals("top,page,group,yt1,app", ids(kept));
        // The filter rewrites targetFeature in place, from "facebook_page" to "facebook".
        assertEquals("grouped under the network's name", "facebook", page.getTaskContent().getTargetFeature());
    }

    @Test
    public void followQuotaIsThreeWithoutConfig() throws Exception {
        ArrayList<Task> kept = TaskFilter.getInstance().filterFollowMaxTasks(list(task("a", "follow:x"),
                task("b", "follow:x"), task("c", "follow:x"), task("d", "follow:x"), task("e", "follow:y")));
        // Feature x keeps a, b and c, its first 3, and drops d. e is under y, which has its own
        // limit.
        assertEquals("a,b,c,e", ids(kept));
    }
}
