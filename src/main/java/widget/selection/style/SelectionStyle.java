/*
 * Contract for a selection control style: six boolean flag tables plus one table of drawable
 * resource IDs.
 */
package widget.selection.style;

public interface SelectionStyle {

    boolean[][] getNormalStates();

    boolean[][] getAnimStates();

    boolean[][] getOffStates();

    boolean[][] getPartStates();

    boolean[][] getDialogStates();

    boolean[][] getCheckedStates();

    int[][] getIcons();
}
