/*
 * Image button used as the toolbar's back navigation control. It sets a localized accessibility
 * description when constructed, and each time it becomes visible it passes its current drawable to
 * VToolbarSymbolBaseUtils.invalidSymbolDrawable. The shorter constructors chain to the
 * four-argument one with null attributes and zero style values.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;

/**
 * 导航返回按钮
 *
 * @hide
 */

public class VToolbarNavigationBackView extends ImageButton {
    public VToolbarNavigationBackView(Context context) {
        this(context, null);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbarNavigationBackView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContentDescription((CharSequence) CanvasUtils.getString(mContext,R.string.torviria_vtoolbar_accessibility_back_rom14_0));
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE triggers the call; INVISIBLE and GONE do nothing here.
        if (visibility == View.VISIBLE) {
            VToolbarSymbolBaseUtils.invalidSymbolDrawable(getDrawable());
        }
    }
}
