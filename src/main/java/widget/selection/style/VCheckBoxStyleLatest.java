/*
 * Supplies the 14_0 check box drawables and the boolean tables that go with them. ICONS has seven
 * rows of four IDs, and each row pairs two normal images with two animation images, as their
 * resource names show. Every flag table also has seven rows, so one row index refers to the same
 * ICONS row in every table. The getters hand the tables out by interface slot, and the slot names
 * differ from the table names: getOffStates returns PARTIAL_FLAGS and getPartStates returns
 * PICTURE_FLAGS.
 */
package widget.selection.style;

import com.torviria.widget.selection.R;

public class VCheckBoxStyleLatest implements SelectionStyle {

    /**
     * By resource name, rows 0 to 2 use the plain images, rows 3 to 5 the picture images and row 6
     * the dialog images. Within each row the order is on normal, off normal, anim on, anim off.
     */
    public static final int[][] ICONS = {
            {
                    R.drawable.torviria_vcheckbox_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_off_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_all_none_anim_on_light_14_0,
                    R.drawable.torviria_vcheckbox_all_none_anim_off_light_14_0,
            },
            {
                    R.drawable.torviria_vcheckbox_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_part_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_all_part_anim_on_light_14_0,
                    R.drawable.torviria_vcheckbox_all_part_anim_off_light_14_0,
            },
            {
                    R.drawable.torviria_vcheckbox_part_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_off_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_part_none_anim_on_light_14_0,
                    R.drawable.torviria_vcheckbox_part_none_anim_off_light_14_0,
            },
            {
                    R.drawable.torviria_vcheckbox_picture_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_picture_off_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_14_0,
                    R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_14_0,
            },
            {
                    R.drawable.torviria_vcheckbox_picture_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_picture_part_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_14_0,
                    R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_14_0,
            },
            {
                    R.drawable.torviria_vcheckbox_picture_part_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_picture_off_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_14_0,
                    R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_14_0,
            },
            {
                    R.drawable.torviria_vcheckbox_dialog_on_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_dialog_off_normal_light_14_0,
                    R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_14_0,
                    R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_14_0,
            },
    };
    /**
     * The first four columns read true, false, true, false in all seven rows. The fifth column is
     * true only in rows 3 and 5, which holds for every five-column table here.
     */
    public static final boolean[][] CHECKED_FLAGS = {
            {true, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
    };
    /**
     * The fourth column is false in every row. Rows 0, 2 and 6 are identical, and row 5 is the
     * only row with its first and fifth columns set but its third clear.
     */
    public static final boolean[][] PARTIAL_FLAGS = {
            {false, true, false, false, false},
            {true, false, true, false, false},
            {false, true, false, false, false},
            {false, true, false, false, true},
            {true, false, true, false, false},
            {true, false, false, false, true},
            {false, true, false, false, false},
    };
    /**
     * The third column is true in every row and the fourth is false in every row. Rows 0, 2 and 6
     * begin false, true, while the other rows begin true, false.
     */
    public static final boolean[][] ANIM_FLAGS = {
            {false, true, true, false, false},
            {true, false, true, false, false},
            {false, true, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {false, true, true, false, false},
    };
    /**
     * Only four columns wide, and rows 1, 3, 4 and 5 are null, so a caller indexing into those
     * rows gets a NullPointerException. Rows 0 and 6 are identical; row 2 differs only in its
     * third column.
     */
    public static final boolean[][] DIALOG_FLAGS = {
            {false, true, true, false},
            null,
            {false, true, false, false},
            null,
            null,
            null,
            {false, true, true, false},
    };
    /**
     * The third column is true in every row. Row 0 is the only row with its first column false.
     */
    public static final boolean[][] PICTURE_FLAGS = {
            {false, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
            {true, false, true, false, true},
            {true, false, true, false, false},
    };
    /**
     * Only four columns wide, and defined only for rows 0, 2 and 6, which all read true, false,
     * false, false. The other rows are null.
     */
    public static final boolean[][] NORMAL_FLAGS = {
            {true, false, false, false},
            null,
            {true, false, false, false},
            null,
            null,
            null,
            {true, false, false, false},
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
        return PARTIAL_FLAGS;
    }

    @Override
    public boolean[][] getPartStates() {
        return PICTURE_FLAGS;
    }

    @Override
    public boolean[][] getDialogStates() {
        return DIALOG_FLAGS;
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
