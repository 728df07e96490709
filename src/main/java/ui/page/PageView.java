/*
 * Presenter that passes its PageHost view and Context straight to BasePresenter and adds no
 * behavior.
 */
package ui.page;

import android.content.Context;

import com.vivo.remotecontrol.base.BasePresenter;

public class PageView extends BasePresenter {

    public PageView(PageHost view, Context context) {
        super(view, context);
    }
}
