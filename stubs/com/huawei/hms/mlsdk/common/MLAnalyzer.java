package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

/**
 * Stand-in for HMS's MLAnalyzer: analyses one frame at a time, and holds the transactor that a
 * camera engine would hand its results to.
 */
public abstract class MLAnalyzer<T> {
    private MLTransactor<T> transactor;

    public void setTransactor(MLTransactor<T> transactor) {
        this.transactor = transactor;
    }

    /** The results of one frame, keyed by index. */
    public abstract SparseArray<T> analyseFrame(MLFrame frame);

    public void destroy() {
        if (transactor != null) {
            transactor.destroy();
            transactor = null;
        }
    }

    /** Receives the results of each analysed camera frame. */
    public interface MLTransactor<T> {
        void transactResult(Result<T> result);

        void destroy();
    }

    /** The results of one camera frame. */
    public static class Result<T> {
        private final SparseArray<T> analyseList;

        public Result(SparseArray<T> analyseList) {
            this.analyseList = analyseList;
        }

        public SparseArray<T> getAnalyseList() {
            return analyseList;
        }
    }
}
