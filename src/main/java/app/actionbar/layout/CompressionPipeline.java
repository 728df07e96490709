/*
 * Runs the steps in list order, passing each step's output state as the next step's input,
 * starting from a fresh LayoutState. A run may stop after the first step whose mode matches a
 * given stage. When recording is on, a copy of every intermediate state is kept in history.
 */
package app.actionbar.layout;

import java.util.ArrayList;
import java.util.List;

public final class CompressionPipeline {
    /**
     * The list passed in is copied at construction, so later changes to the caller's list do not
     * affect the pipeline.
     */
    public final List<CompressionStep> steps;
    public final List<LayoutState> history;
    /**
     * false by default; history then stays empty after each run.
     */
    public boolean recording;

    public CompressionPipeline() {
        this(defaultSteps());
    }

    public CompressionPipeline(List<CompressionStep> steps) {
        this.steps = new ArrayList<>(steps);
        this.history = new ArrayList<>();
    }

    /**
     * The steps follow the CompressionMode declaration order, one step per mode.
     */
    public static List<CompressionStep> defaultSteps() {
        // 默认链路从完整布局开始，逐步进入更激进的压缩模式。
        List<CompressionStep> result = new ArrayList<>(8);
        result.add(new PreserveGroupsLayout());
        result.add(new CompressGroupGapStep());
        result.add(new CompressInnerGapStep());
        result.add(new CompressFixedContentStep());
        result.add(new CollapseTrailingActionsStep());
        result.add(new CollapseCenterActionsStep());
        result.add(new MergeGroupsLayout());
        result.add(new CollapseLeadingActionsStep());
        return result;
    }

    public LayoutState run(LayoutConfig config) {
        return runUntil(config, null);
    }

    /**
     * A null stop mode, or one that no step reports, runs every step. history is cleared at the
     * start of each call, so it only reflects the latest run.
     */
    public final LayoutState runUntil(LayoutConfig config, CompressionMode stopModeInclusive) {
        history.clear();

        // 初始状态为空，随后每个 step 都返回一份新的快照。
        LayoutState current = new LayoutState();
        for (CompressionStep step : steps) {
            current = step.apply(current, config);
            if (recording) {
                // A separate copy is stored, so the entry recorded for this step is a different
                // object from the state handed to the next step.
                history.add(current.copy());
            }

            // 可提前停止，只执行到指定压缩阶段（含该阶段）为止。
            if (stopModeInclusive != null && step.mode() == stopModeInclusive) {
                break;
            }
        }
        return current;
    }
}
