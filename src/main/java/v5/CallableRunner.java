/*
 * Adapts a Callable to TaskBuilder. execute wraps source in an ImageTask that reports the call's
 * value, or its exception, to its run. It then sets the two schedulers and starts the task with
 * the observer. workScheduler and resultScheduler must be set before execute.
 */
package v5;

import java.util.concurrent.Callable;

import unnamed.CancellableTask;
import unnamed.ImageTask;
import unnamed.ResultObserver;
import unnamed.TaskBuilder;
import unnamed.TaskScheduler;

/**
 * The older screens' task: source runs on workScheduler, and its value (or what it threw) goes to
 * the observer on resultScheduler. The run itself is {@link TaskBuilder}'s.
 */
public class CallableRunner<T> {
    public final Callable<T> source;
    public TaskScheduler workScheduler;
    public TaskScheduler resultScheduler;

    public CallableRunner(Callable<T> source) {
        this.source = source;
    }

    public CancellableTask execute(ResultObserver observer) {
        TaskBuilder task = new TaskBuilder(12, false);
        task.first = (ImageTask) run -> {
            try {
                run.onSuccess(source.call());
            } catch (Exception e) {
                // Checked and unchecked exceptions alike go to onError; Errors are not caught
                // here.
                run.onError(e);
            }
        };
        task.third = resultScheduler;
        task.fourth = workScheduler;
        return task.start(observer);
    }
}
