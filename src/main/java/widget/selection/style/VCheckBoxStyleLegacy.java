/*
 * Same layout as the latest check box style, but it points at the 13_5 drawables, and every flag
 * row is only four columns wide. Its seven ICONS rows follow the same plain, picture and dialog
 * grouping by resource name. The getters map slots to tables the same way: getOffStates returns
 * PARTIAL_FLAGS and getPartStates returns PICTURE_FLAGS. It differs from the latest style in where
 * the fourth column is set and in NORMAL_FLAGS, which defines row 1 as well.
 */
package widget.selection.style;

import com.torviria.widget.selection.R;

public class VCheckBoxStyleLegacy implements SelectionStyle {
    /**
     * Row order per resource name: rows 0 to 2 plain, rows 3 to 5 picture, row 6 dialog. Each row
     * is on normal, off normal, anim on, anim off.
     */
    public static final int[][] ICONS = {
            {
                    R.drawable.torviria_vcheckbox_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_off_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_all_none_anim_on_light_13_5,
                    R.drawable.torviria_vcheckbox_all_none_anim_off_light_13_5,
            },
            {
                    R.drawable.torviria_vcheckbox_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_part_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_all_part_anim_on_light_13_5,
                    R.drawable.torviria_vcheckbox_all_part_anim_off_light_13_5,
            },
            {
                    R.drawable.torviria_vcheckbox_part_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_off_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_part_none_anim_on_light_13_5,
                    R.drawable.torviria_vcheckbox_part_none_anim_off_light_13_5,
            },
            {
                    R.drawable.torviria_vcheckbox_picture_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_picture_off_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_all_none_picture_anim_on_light_13_5,
                    R.drawable.torviria_vcheckbox_all_none_picture_anim_off_light_13_5,
            },
            {
                    R.drawable.torviria_vcheckbox_picture_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_picture_part_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_all_part_picture_anim_on_light_13_5,
                    R.drawable.torviria_vcheckbox_all_part_picture_anim_off_light_13_5,
            },
            {
                    R.drawable.torviria_vcheckbox_picture_part_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_picture_off_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_part_none_picture_anim_on_light_13_5,
                    R.drawable.torviria_vcheckbox_part_none_picture_anim_off_light_13_5,
            },
            {
                    R.drawable.torviria_vcheckbox_dialog_on_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_dialog_off_normal_light_13_5,
                    R.drawable.torviria_vcheckbox_all_none_dialog_anim_on_light_13_5,
                    R.drawable.torviria_vcheckbox_all_none_dialog_anim_off_light_13_5,
            },
    };
    /**
     * Every row is identical (true, false, true, false), so the row index makes no difference for
     * this table.
     */
    public static final boolean[][] CHECKED_FLAGS = {
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, false},
    };
    /**
     * Rows 3 and 5 are all false, and the fourth column is false in every row. Rows 0, 2 and 6 are
     * identical, as are rows 1 and 4.
     */
    public static final boolean[][] PARTIAL_FLAGS = {
            {false, true, false, false},
            {true, false, true, false},
            {false, true, false, false},
            {false, false, false, false},
            {true, false, true, false},
            {false, false, false, false},
            {false, true, false, false},
    };
    /**
     * The third column is true in every row. The fourth column is true only in rows 1 and 4, which
     * is also the case in PICTURE_FLAGS.
     */
    public static final boolean[][] ANIM_FLAGS = {
            {false, true, true, false},
            {true, false, true, true},
            {false, true, true, false},
            {true, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {false, true, true, false},
    };
    /**
     * Rows 1, 3, 4 and 5 are null, so indexing into them throws a NullPointerException. Rows 0 and
     * 6 are identical, and row 2 differs only in its third column.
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
     * The third column is true in every row, and only row 0 has its first column false. The fourth
     * column is set in rows 1 and 4.
     */
    public static final boolean[][] PICTURE_FLAGS = {
            {false, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {true, false, true, false},
            {true, false, true, true},
            {true, false, true, false},
            {true, false, true, false},
    };
    /**
     * Rows 0, 2 and 6 read true, false, false, false. Row 1 sets only the third column, and rows 3
     * to 5 are null.
     */
    public static final boolean[][] NORMAL_FLAGS = {
            {true, false, false, false},
            {false, false, true, false},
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
