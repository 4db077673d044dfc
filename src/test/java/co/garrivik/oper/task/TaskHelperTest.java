/*
 * Checks TaskHelper's delay and location rules. isDelayElapsed uses the static start time in
 * TaskGlobals together with taskDelayTime from the stored config. matchesLocation decides whether
 * a task's locationType list allows a place, and its last argument is a flag for the all tab.
 */
package co.garrivik.oper.task;

import static co.garrivik.oper.task.TaskFixtures.task;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.manager.TaskHelper;
import co.garrivik.oper.task.util.TaskGlobals;

@RunWith(RobolectricTestRunner.class)
public class TaskHelperTest {
    private final TaskHelper helper = TaskHelper.getInstance();

    @Before
    public void setUp() {
        TaskFixtures.useApp();
        // The delay start is static, so it is cleared for each test.
        TaskGlobals.lastDelayStart = 0;
    }

    @Test
    public void delayRules() {
        assertFalse("the first call only starts the clock", helper.isDelayElapsed());
        assertTrue(TaskGlobals.lastDelayStart > 0);
        assertTrue("no config: elapsed", helper.isDelayElapsed());

        TaskCacheManager.getInstance().saveTaskConfig("{\"taskDelayTime\": 60}");
        // With a delay of 60 s, a start set 90 s back has passed it by 30 s.
        TaskGlobals.lastDelayStart = System.currentTimeMillis() - 90000;
        assertTrue("90 s passes a delay of 60", helper.isDelayElapsed());

        long future = System.currentTimeMillis() + 60000;
        // A start time in the future fails the check and is reset to the present.
        TaskGlobals.lastDelayStart = future;
        assertFalse("clock went backwards", helper.isDelayElapsed());
        assertTrue("start reset", TaskGlobals.lastDelayStart < future);
    }

    @Test
    public void locationRules() throws Exception {
        assertTrue("no places: everywhere", helper.matchesLocation(task("a", "app"), "main", false));
        // A locationType list that names the place still fails here when it also holds "none".
        assertFalse(helper.matchesLocation(task("a", "app", "locationType:[none,main]"), "main", true));
        assertFalse("list only: not at a place", helper.matchesLocation(task("a", "app", "locationType:[list]"), "list", false));
        // A task listed only for "list" shows at "main" when the all-tab flag is set.
        assertTrue("list only: in the all tab", helper.matchesLocation(task("a", "app", "locationType:[list]"), "main", true));
        assertTrue(helper.matchesLocation(task("a", "app", "locationType:[main,list]"), "main", false));
        assertFalse(helper.matchesLocation(task("a", "app", "locationType:[shop]"), "main", false));
    }
}
