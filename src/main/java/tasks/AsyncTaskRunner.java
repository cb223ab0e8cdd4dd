/*
 * Pairs a Callable with two executors. execute builds a fresh CallableRunner each time, wraps each
 * executor in its own TaskScheduler, and starts it with the observer.
 */
package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import unnamed.ResultObserver;
import unnamed.TaskScheduler;

import v5.CallableRunner;

/**
 * Runs a Callable on workExecutor and hands its value, or what it threw, to an observer on
 * resultExecutor (through the older screens' task, {@link CallableRunner}). Both executors are set
 * before execute.
 */
public final class AsyncTaskRunner<T> {
    public final Callable<T> work;
    public Executor workExecutor;
    public Executor resultExecutor;

    public AsyncTaskRunner(Callable<T> work) {
        this.work = work;
    }

    public void execute(ResultObserver observer) {
        CallableRunner<T> task = new CallableRunner<>(work);
        // The executors are read when execute runs, so setting them after construction is enough.
        // Each execute call runs the Callable again.
        task.workScheduler = new TaskScheduler(workExecutor);
        task.resultScheduler = new TaskScheduler(resultExecutor);
        task.execute(observer);
    }
}
