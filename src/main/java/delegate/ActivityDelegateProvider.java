package delegate;

import mvp.BaseView2;

/**
 * The view side of a page whose presenter only keeps the page and its context.
 */
public interface ActivityDelegateProvider extends BaseView2 {
}
