package com.huawei.hmf.tasks;

/**
 * Stand-in for HMS's Task: hands on to a Play services Task, whose listeners run on the main
 * thread as the HMS ones do.
 */
public class Task<TResult> {
    private final com.google.android.gms.tasks.Task<TResult> task;

    public Task(com.google.android.gms.tasks.Task<TResult> task) {
        this.task = task;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        task.addOnSuccessListener(listener::onSuccess);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener::onFailure);
        return this;
    }
}
