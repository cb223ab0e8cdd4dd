/*
 * Each call returns the executor behind the matching Schedulers value, so work submitted here
 * shares the io pool and the main-thread queue that the other tasks use.
 */
package executors;

import java.util.concurrent.Executor;

import unnamed.Schedulers;

/**
 * The executors the older screens' tasks run on: the app's io pool for the work and the main
 * thread for its result (the same as unnamed.Schedulers).
 */
public final class AppExecutors {

    private AppExecutors() {
    }

    public static Executor workExecutor() {
        return Schedulers.io().executor;
    }

    public static Executor resultExecutor() {
        return Schedulers.mainThread().executor;
    }
}
