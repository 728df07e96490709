/*
 * Adds nothing to BaseView2. It gives page views a distinct type, which PageView's constructor
 * requires.
 */
package ui.page;

import mvp.BaseView2;

public interface PageHost extends BaseView2 {
}
