package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import unnamed.ResultObserver;

/**
 * Runs a Callable on workExecutor and hands its value, or what it threw, to an observer on
 * resultExecutor. Both executors are set before execute.
 */
public final class AsyncTaskRunner<T> {
    public final Callable<T> work;
    public Executor workExecutor;
    public Executor resultExecutor;

    public AsyncTaskRunner(Callable<T> work) {
        this.work = work;
    }

    public void execute(ResultObserver observer) {
        workExecutor.execute(() -> {
            try {
                T value = work.call();
                resultExecutor.execute(() -> observer.onSuccess(value));
            } catch (Exception e) {
                resultExecutor.execute(() -> observer.onError(e));
            }
        });
    }
}
