package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import maa.greenscreen_effect.background_changer.ui.activities.main.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** TaskBuilder's task form and the settings screen's saved choices. */
@RunWith(RobolectricTestRunner.class)
// A plain Application: the ad SDKs of BaseApplication are not under test here.
@Config(application = Application.class)
public class StartTest {
    private final List<Object> results = new ArrayList<>();

    /** Runs a task on the calling thread and records what reaches the observer. */
    private TaskBuilder task(ImageTask work) {
        TaskBuilder builder = new TaskBuilder(12, false);
        builder.first = work;
        builder.fourth = new TaskScheduler(Runnable::run);
        builder.third = new TaskScheduler(Runnable::run);
        return builder;
    }

    private final ResultObserver observer = new ResultObserver() {
        @Override
        public void onSuccess(Object value) {
            results.add(value);
        }

        @Override
        public void onError(Throwable error) {
            results.add(error);
        }
    };

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void taskDeliversOneResultOrError() {
        task(t -> {
            t.onSuccess("done");
            t.onSuccess("again");
        }).execute(observer);
        task(t -> {
            throw new IllegalStateException("broken");
        }).execute(observer);
        assertEquals("done", results.get(0));
        assertTrue(results.get(1) instanceof IllegalStateException);
        assertEquals(2, results.size());
    }

    @Test
    public void cancelDropsAResultNotYetDelivered() {
        List<Runnable> delivery = new ArrayList<>();
        TaskBuilder builder = task(t -> t.onSuccess("late"));
        builder.third = new TaskScheduler(delivery::add);
        CancellableTask running = builder.start(observer);
        running.cancel();
        delivery.forEach(Runnable::run);
        assertTrue(running.cancelled);
        assertTrue(results.isEmpty());
    }

    @Test
    public void settingsRestoreAndSaveTheSpinners() {
        SPUtils.getInstance("").put("currentResolutionIndex", 2);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(2, activity.binding.resolutionSelector.getSelectedIndex());
        assertEquals(0, activity.binding.speedSelector.getSelectedIndex());
        new SpinnerListener(activity, 1).onItemSelected(activity.binding.speedSelector, 2, 2, null);
        assertEquals(2, activity.speedIndex);
        assertEquals(2, SPUtils.getInstance("").getInt("currentSpeedIndex", 0));
        assertNull(ViewFinder.find(android.R.id.content, activity.binding.root));
    }
}
