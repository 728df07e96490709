/*
 * Callback the about presenter makes into its screen.
 */
package about;

import mvp.BaseView2;

public interface AboutView extends BaseView2 {


    /**
     * 强制更新需要退出时，退出应用。
     */
    void exitApp();
}
