/*
 * Abstract base for a button helper that places its content view into a container obtained lazily
 * from a ContainerProvider, chooses a column count for the layout and maps a numeric position to
 * an icon style. The parent passed to the superclass is null, so canAttachToParent is where the
 * container is fetched from the provider. Subclasses then use findChildAddPosition to insert their
 * view ahead of a trailing run of excluded children. columnCount is kept between calls, so a
 * branch that does not assign it returns the previous result.
 */
package app.search.button;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;

import ui.icon.IconStyle;
import search.view.ToolbarIconHelper;

import java.util.Arrays;
import java.util.List;

/**
 * description: 内容子视图联动控制器
 */
public abstract class ContentLinkageHelper extends ButtonBaseHelper {
    public final String logTag = "vsearchview_7.0.1.22_VSearchViewContentChildViewLinkageHelper";
    public int maxCount;
    public int columnCount = 6;
    public ContainerProvider host;

    public ContentLinkageHelper(Context context, ContainerProvider containerProvider, boolean pad, boolean isIsFoldInner, boolean isIsLandOuter, View.OnClickListener onClickListener, ActionCallback actionCallback) {
        this(context, containerProvider, pad, isIsFoldInner,isIsLandOuter,0,onClickListener, actionCallback);
    }

    public ContentLinkageHelper(Context context, ContainerProvider containerProvider, boolean pad, boolean isIsFoldInner, boolean isIsLandOuter, int viewStyle, View.OnClickListener listener, ActionCallback actionCallback) {
        super(context, null, pad, isIsFoldInner,isIsLandOuter,viewStyle,listener,actionCallback);
        this.host = containerProvider;
    }

    /**
     * 获取不在排除列表中的子元素对应的插入位置
     *
     * @param ids 要排除的元素
     * @param isEnd true 从尾部查找插入位置
     * @return int
     */
    public int findChildAddPosition(Integer[] ids, boolean isEnd) {
        int pos = -1;
        int count = parentView.getChildCount();
        // The ids array is used only for membership tests, so order and duplicates in it do not
        // matter.
        List<Integer> asList = Arrays.asList(ids);
        // From the end, the result is one past the last child that is not excluded. With children
        // [A, B, C] and ids {C}, i=2 is skipped, i=1 matches, so pos=2 and the new view goes
        // before C.
        if (isEnd) {
            for (int i = count - 1; i >= 0; i--) {
                if (!asList.contains(parentView.getChildAt(i).getId())) {
                    pos = i + 1;
                    break;
                }
            }
        } else {
            // From the start, the result is the index of the first child that is not excluded. If
            // no child qualifies, or the parent is empty, pos stays -1.
            for (int i = 0; i < count; i++) {
                if (!asList.contains(parentView.getChildAt(i).getId())) {
                    pos = i;
                    break;
                }
            }
        }
        if (LogUtils.debugEnabled) {
            LogUtils.log(logTag, "getChildAddPositon pos = " + pos);
        }
        return pos;
    }

    /**
     * A positive maxCount from setMaxCount overrides every other rule and leaves columnCount
     * untouched.
     */
    public int computeColumnCount(){
        if (maxCount > 0){
            return maxCount;
        }
        if (layoutStyle != 0)
            columnCount = ToolbarIconHelper.darkIconLevel;
        else if (enabledFlag) {
            if (DeviceUtils.isCompactDevice()) {
                if (ResourceUtils.isNarrowLayout(context)) {
                    columnCount = 2;
                } else {
                    columnCount = 4;
                }
            } else {
                columnCount = 5;
            }
        } else {
            // When layoutStyle is 0, enabledFlag is false and the layout is not wide, columnCount
            // keeps its last value, starting at 6.
            if (ResourceUtils.isWideLayout(context))
                columnCount = 5;
        }
        return columnCount;
    }

    public IconStyle getIconStyle(int right) {
        IconStyle style;
        // Positions 1, 3, 4 and 6 map to the top icon style, 2, 5 and 7 to the bottom style, and
        // any other value, including 0, falls back to the plain icon style.
        switch (right) {
            case 1:
            case 3:
            case 4:
            case 6:
                style = IconStyle.VSEARCHVIEW_AIOS_TOP_ICON;
                break;
            case 2:
            case 5:
            case 7:
                style = IconStyle.VSEARCHVIEW_AIOS_BOTTOM_ICON;
                break;
            default:
                style = IconStyle.VSEARCHVIEW_ICON;
        }
        return style;
    }


    /**
     * 强制设置最大数量
     * @param max int
     */
    public void setMaxCount(int max){
        this.maxCount = max;
    }

    @Override
    public boolean canAttachToParent() {
        // The container is requested from the host only while parentView is null, so it is cached
        // after the first non-null result.
        if (parentView == null)
            if (host != null)
                parentView = host.getContainer();
        // A view that already has a parent is rejected, which keeps it from being added twice.
        // isInflated() is checked before contentView is dereferenced.
        return isInflated() && contentView.getParent() == null && parentView != null;
    }
}
