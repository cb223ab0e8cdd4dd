package com.huawei.hmf.tasks;

/** Stand-in for HMS's OnSuccessListener: gets the result of a task that succeeded. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
