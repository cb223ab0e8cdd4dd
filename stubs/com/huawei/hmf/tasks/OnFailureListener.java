package com.huawei.hmf.tasks;

/** Stand-in for HMS's OnFailureListener: gets the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
