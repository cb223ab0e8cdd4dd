package com.huawei.hms.mlsdk.common;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for HMS's MLCompositeAnalyzer: several analyzers that a camera engine feeds together. */
public class MLCompositeAnalyzer {
    private final List<MLAnalyzer<?>> analyzers;

    private MLCompositeAnalyzer(List<MLAnalyzer<?>> analyzers) {
        this.analyzers = analyzers;
    }

    public void destroy() {
        for (MLAnalyzer<?> analyzer : analyzers) {
            analyzer.destroy();
        }
    }

    /** Collects the analyzers. */
    public static class Creator {
        private final List<MLAnalyzer<?>> analyzers = new ArrayList<>();

        public Creator add(MLAnalyzer<?> analyzer) {
            analyzers.add(analyzer);
            return this;
        }

        public MLCompositeAnalyzer create() {
            return new MLCompositeAnalyzer(new ArrayList<>(analyzers));
        }
    }
}
