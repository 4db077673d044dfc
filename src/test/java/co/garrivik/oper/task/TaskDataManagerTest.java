/*
 * Checks TaskDataManager's list rules on tasks built by TaskFixtures: merging served tasks with
 * cached ones, building today's list when the date changes, and revalidating it on the same day.
 * The stored date under "markNowDateKey" decides which path updateTodayTaskList takes, so each
 * test sets it first. The last argument of updateTodayTaskList is the size the list is filled to.
 */
package co.garrivik.oper.task;

import static co.garrivik.oper.task.TaskFixtures.ids;
import static co.garrivik.oper.task.TaskFixtures.list;
import static co.garrivik.oper.task.TaskFixtures.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.TreeMap;

import co.garrivik.oper.task.data.TaskCacheManager;
import co.garrivik.oper.task.data.TaskPrefs;
import co.garrivik.oper.task.manager.TaskDataManager;
import co.garrivik.oper.task.model.Task;
import co.garrivik.oper.task.util.TaskGlobals;
import co.garrivik.oper.task.util.TaskUtil;

@RunWith(RobolectricTestRunner.class)
public class TaskDataManagerTest {
    private final TaskDataManager manager = TaskDataManager.getInstance();

    @Before
    public void setUp() {
        // Task storage needs an application context, which this sets for every test.
        TaskFixtures.useApp();
    }

    @Test
    public void mergeRules() throws Exception {
        ArrayList<Task> remote = list(task("same", "app"), task("newer", "app", "version:2"),
                task("off", "app", "weight:0"), task("fresh", "app"));
        ArrayList<Task> cached = list(task("same", "app", "taskState:RUNNING", "taskSaveTime:5"),
                task("newer", "app", "version:1", "taskState:RUNNING", "taskSaveTime:5"), task("gone", "app"));
        // Collecting the results in a TreeMap sorts them by id, so the assertion does not depend
        // on the order mergeTasks returns them in.
        TreeMap<String, Object> merged = new TreeMap<>();
        for (Task task : manager.mergeTasks(remote, remote, cached, true)) {
            merged.put(task.getId(), task.getTaskState());
        }
        // the cached copy keeps its state; a newer served version wins; weight 0 and ids only cached go
        assertEquals("{fresh=null, newer=null, same=RUNNING}", merged.toString());
        // Passing an empty list as the second argument with the flag set to false makes mergeTasks
        // return null.
        assertNull("overrides without a base list", manager.mergeTasks(remote, new ArrayList<Task>(), cached, false));
    }

    @Test
    public void newTodayListRules() throws Exception {
        ArrayList<Task> pinned = list(task("t1", "app", "topTask:true"), task("t2", "app", "topTask:true"),
                task("t3", "app", "topTask:true"), task("a", "app"));
        // All three pinned tasks are kept even though 2 is the limit; only the unpinned "a" is
        // left out.
        assertEquals("pinned tasks exceed maxCount", "t1,t2,t3", ids(manager.updateTodayTaskList(pinned, null, 2)));
    }

    @Test
    public void dateChangeRefiltersAndStoresTheDate() throws Exception {
        // A stored date that differs from today forces the list to be built again.
        TaskPrefs.getInstance().putLong("markNowDateKey", 20000101);
        ArrayList<Task> all = list(task("done", "app", "taskState:DONE"), task("old", "app", "expireTime:201901010000"),
                task("kept", "app"), task("new1", "app"), task("new2", "app"));
        // The old list holds "done", "old" and "kept". "done" is dropped for its DONE state and
        // "old" for its expireTime, so "kept" remains and "new1" fills the list up to 2.
        ArrayList<Task> today = manager.updateTodayTaskList(all, list(all.get(0), all.get(1), all.get(2)), 2);
        assertEquals("kept,new1", ids(today));
        assertEquals(TaskUtil.currentValueOf(TaskGlobals.TimeConstants.DATE), TaskPrefs.getInstance().getLong("markNowDateKey", 0));
    }

    @Test
    public void sameDayRevalidatesAndTopsUpFromTheCache() throws Exception {
        // With today's date stored, the existing list is checked again instead of being rebuilt.
        TaskPrefs.getInstance().putLong("markNowDateKey", TaskUtil.currentValueOf(TaskGlobals.TimeConstants.DATE));
        ArrayList<Task> all = list(task("old", "app", "expireTime:201901010000"), task("kept", "app"), task("spare", "app"));
        TaskCacheManager.getInstance().saveTasks(all, true);
        // "old" fails the check and is replaced with "spare" from the cached tasks, which brings
        // the list back up to 2.
        assertEquals("kept,spare", ids(manager.updateTodayTaskList(all, list(all.get(0), all.get(1)), 2)));
    }
}
