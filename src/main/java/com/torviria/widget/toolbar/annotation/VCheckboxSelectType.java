/*
 * Source-only states of the select-all checkbox, numbered from none (0) through part (1) to all
 * (2) selected.
 */
package com.torviria.widget.toolbar.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The select-all checkbox state of an edit toolbar: none, some or all selected. */
@Retention(RetentionPolicy.SOURCE)
public @interface VCheckboxSelectType {
    int SELECT_NONE = 0;
    int SELECT_PART = 1;
    int SELECT_ALL = 2;
}
