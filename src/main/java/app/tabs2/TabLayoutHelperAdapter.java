/*
 * A public subclass of b_2 that adds no members of its own.
 */
package app.tabs2;

import com.torviria.widget.tabs.internal.b_2;

public class TabLayoutHelperAdapter extends b_2  {
}
