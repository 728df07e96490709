/*
 * Returns the text-tip layout resource id, choosing between a scrolling and a no-scroll layout.
 */
package app.lorvovio;

import android.content.Context;

import com.torviria.widget.tipspopupwindow.R;

/**
 * 布局加载辅助类
 * 负责在 Java 层决策加载哪个 Layout
 */
public abstract class TipsLayoutHelper {

    /**
     *  获取标准的文本布局 R.layout.torviria_tipspopupwindow_text_rom14_0
     */
    public static int getTextLayoutId(Context context) {
        return R.layout.torviria_tipspopupwindow_text_rom14_0;
    }

    /**
     *  根据是否滚动获取文本布局，不滚动时使用无滚动的文本布局
     */
    public static int getTextLayoutIdFor(Context context, boolean scroll) {
        // With scroll true this delegates, so both methods return the same scrolling layout id.
        if (scroll) {
            return getTextLayoutId(context);
        }
        return R.layout.torviria_tipspopupwindow_text_no_scroll_rom14_0;
    }
}
