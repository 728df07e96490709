package tabs;

/**
 * Marks a tab strip that a collapsing header resizes as it collapses (VTabLayout): its text sizes
 * and indicator follow the collapsing offset.
 */
public interface CollapsingTarget {
}
