package w5;

import unnamed.Schedulers;
import unnamed.TaskScheduler;

/**
 * The schedulers of the older screens' tasks, under the name those screens use: the app's
 * {@link Schedulers}.
 */
public final class ThreadSchedulers {

    private ThreadSchedulers() {
    }

    public static TaskScheduler io() {
        return Schedulers.io();
    }

    public static TaskScheduler main() {
        return Schedulers.main();
    }
}
