/*
 * Each constant passes a role number and its phase flags through the constructor. toFooter and
 * toHeader move between paired states by ordinal, so the order of declaration is part of the
 * behaviour.
 */
package constant;

/**
 * The states of a pull-to-refresh layout, from idle through pulling, releasing and refreshing to
 * finishing. The flags tell which side (header or footer) a state belongs to and its phase.
 */
public enum EffectNode {
    None(0, false, false, false, false, false),
    PullDownToRefresh(1, true, false, false, false, false),
    PullUpToLoad(2, true, false, false, false, false),
    PullDownCanceled(1, false, false, false, false, false),
    PullUpCanceled(2, false, false, false, false, false),
    ReleaseToRefresh(1, true, false, false, false, true),
    ReleaseToLoad(2, true, false, false, false, true),
    ReleaseToTwoLevel(1, true, false, false, true, true),
    TwoLevelReleased(1, false, false, false, true, false),
    RefreshReleased(1, false, false, false, false, false),
    LoadReleased(2, false, false, false, false, false),
    Refreshing(1, false, true, false, false, false),
    Loading(2, false, true, false, false, false),
    TwoLevel(1, false, true, false, true, false),
    RefreshFinish(1, false, false, true, false, false),
    LoadFinish(2, false, false, true, false, false),
    TwoLevelFinish(1, false, false, true, true, false);

    /**
     * Set once by the constructor; for example the ReleaseTo states are dragging and
     * release-to-opening, Refreshing, Loading and TwoLevel are opening, and the Finish states are
     * finishing.
     */
    public final boolean isHeader;
    public final boolean isFooter;
    public final boolean isDragging;
    public final boolean isOpening;
    public final boolean isFinishing;
    public final boolean isTwoLevel;
    public final boolean isReleaseToOpening;

    EffectNode(int role, boolean dragging, boolean opening, boolean finishing, boolean twoLevel, boolean releaseToOpening) {
        // Role 1 marks header states and 2 footer states; None has role 0 and so is neither.
        this.isHeader = role == 1;
        this.isFooter = role == 2;
        this.isDragging = dragging;
        this.isOpening = opening;
        this.isFinishing = finishing;
        this.isTwoLevel = twoLevel;
        this.isReleaseToOpening = releaseToOpening;
    }

    /**
     * The footer state in the same phase as this header state; footer states and None stay.
     */
    public EffectNode toFooter() {
        // Each non-two-level header state is declared directly before its footer twin, e.g.
        // Refreshing (ordinal 11) becomes Loading (12); inserting or moving a constant breaks this
        // pairing. Two-level states have no footer twin and stay.
        if (isHeader && !isTwoLevel) {
            return values()[ordinal() + 1];
        }
        return this;
    }

    /**
     * The header state in the same phase as this footer state; header states and None stay.
     */
    public EffectNode toHeader() {
        // The mirror of toFooter: LoadFinish (15) becomes RefreshFinish (14).
        if (isFooter && !isTwoLevel) {
            return values()[ordinal() - 1];
        }
        return this;
    }
}
