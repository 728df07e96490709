/*
 * Single-row style for the radio button. ICONS holds one row of four 13_5 drawables: on normal,
 * off normal, anim on and anim off, by resource name. Each flag table is one row of two booleans.
 * The getters map slots to tables by their own pairing: getOffStates returns UNCHECKED_FLAGS,
 * getPartStates returns OFF_FLAGS and getDialogStates returns PART_FLAGS. OFF_FLAGS holds the same
 * values as CHECKED_FLAGS, and PART_FLAGS the same as NORMAL_FLAGS.
 */
package widget.selection.style;

import com.torviria.widget.selection.R;

public class VRadioButtonStyle implements SelectionStyle {
    public static final int[][] ICONS = {
            {
                    R.drawable.torviria_vradiobutton_on_normal_light_13_5,
                    R.drawable.torviria_vradiobutton_off_normal_light_13_5,
                    R.drawable.torviria_vradiobutton_light_anim_on_13_5,
                    R.drawable.torviria_vradiobutton_light_anim_off_13_5
            }
    };
    public static final boolean[][] CHECKED_FLAGS = {
            {true, false},
    };
    public static final boolean[][] UNCHECKED_FLAGS = {
            {false, true},
    };
    public static final boolean[][] ANIM_FLAGS = {
            {false, true},
    };
    public static final boolean[][] PART_FLAGS = {
            {true, true},
    };
    public static final boolean[][] OFF_FLAGS = {
            {true, false},
    };
    public static final boolean[][] NORMAL_FLAGS = {
            {true, true},
    };

    @Override
    public boolean[][] getNormalStates() {
        return NORMAL_FLAGS;
    }

    @Override
    public boolean[][] getAnimStates() {
        return ANIM_FLAGS;
    }

    @Override
    public boolean[][] getOffStates() {
        return UNCHECKED_FLAGS;
    }

    @Override
    public boolean[][] getPartStates() {
        return OFF_FLAGS;
    }

    @Override
    public boolean[][] getDialogStates() {
        return PART_FLAGS;
    }

    @Override
    public boolean[][] getCheckedStates() {
        return CHECKED_FLAGS;
    }

    @Override
    public int[][] getIcons() {
        return ICONS;
    }
}
