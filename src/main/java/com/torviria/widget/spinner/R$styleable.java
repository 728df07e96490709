package com.torviria.widget.spinner;

public final class R$styleable {
    /**
     * @attr ref R.styleable#VSpinner_arrowDrawable
     */
    public static final int VSpinner_arrowDrawable = 0;

    /**
     * @attr ref R.styleable#VSpinner_arrowTint
     */
    public static final int VSpinner_arrowTint = 1;

    /**
     * @attr ref R.styleable#VSpinner_dropDownListPaddingBottom
     */
    public static final int VSpinner_dropDownListPaddingBottom = 2;

    /**
     * @attr ref R.styleable#VSpinner_entries
     */
    public static final int VSpinner_entries = 3;

    /**
     * @attr ref R.styleable#VSpinner_hideArrow
     */
    public static final int VSpinner_hideArrow = 4;

    /**
     * @attr ref R.styleable#VSpinner_textTint
     */
    public static final int VSpinner_textTint = 5;
    /**
     * Array order defines the index constants above: element 0 equals R$attr.arrowDrawable,
     * element 5 equals R$attr.textTint. Reordering it without renumbering the indexes misreads
     * attributes.
     */
    public static final int[] VSpinner = {
            0x7f040052, 0x7f040055, 0x7f04020f, 0x7f04022f,
            0x7f0402ab, 0x7f040639
    };

    private R$styleable() {
    }
}
