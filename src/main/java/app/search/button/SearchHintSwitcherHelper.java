/*
 * Shows rotating hint text in a TextSwitcher placed in the search content. A Handler cycles
 * through a list of hints, showing one per delivery and reposting itself after switchIntervalMs
 * while more than one hint exists. showHint and hideHint send messages 1 and 2 to that handler,
 * which call setHintSwitching to start or stop the cycle. setHintList stops any cycle and rewinds
 * to the first hint. Visibility and start margin are kept in fields, so they also apply when the
 * view is created or attached later.
 */
package app.search.button;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.search.R;
import search.view.SearchAnimManager;
import search.style.ModeSizeHolder;
import search.style.SearchViewColorConfig;

import java.lang.ref.WeakReference;

public class SearchHintSwitcherHelper extends ButtonBaseHelper {
    public final String logTag = "vsearchview_7.0.1.22_VSearchView2HintSwitcherHelper";
    public final SearchAnimManager animationHelper;
    /**
     * Holds the helper only through a weak reference, so pending delayed messages do not keep the
     * helper reachable.
     */
    public final HintHandler hintHandler;
    public final boolean useCustomAnim;
    public final ModeSizeHolder textSizeHelper;
    public final SearchViewColorConfig textColorHelper;
    public CharSequence currentHint;
    public String[] hintList;
    public boolean hintVisible = false;
    public int hintMarginStart = 0;
    /**
     * Grows without wrapping; reads take it modulo the list size, so with 3 hints an index of 4
     * selects hintList[1].
     */
    public int hintIndex = 0;
    /**
     * Delay between switches in milliseconds; a new value takes effect from the next message that
     * gets scheduled.
     */
    public long switchIntervalMs = 3000;
    public boolean isSwitching = false;

    public SearchHintSwitcherHelper(Context host, ViewGroup container, boolean isPadPotrait, boolean isPadHorizontal, boolean useColorConfig, boolean useCustomAnim, View.OnClickListener backClickListener, ActionCallback callback) {
        super(host, container, isPadPotrait, isPadHorizontal, useColorConfig, backClickListener, callback);
        hintHandler = new HintHandler(this);
        this.useCustomAnim = useCustomAnim;
        animationHelper = new SearchAnimManager();
        textSizeHelper = new ModeSizeHolder(host);
        textSizeHelper.setDefaultDimen(14f);
        textColorHelper = new SearchViewColorConfig(host, isPadPotrait, "edittext_hint_color_light");
    }

    public CharSequence getCurrentHint() {
        return currentHint;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Re-applies the stored flag, so a setHintVisible call made before the view existed takes
        // effect now.
        if (contentView != null) {
            setHintVisible(hintVisible);
        }
    }

    /**
     * Size and color are read only inside makeView, so TextViews that already exist keep their old
     * style.
     */
    public void updateTextStyle(int mode, float fontSize, int defaultColor) {
        textSizeHelper.setAlternateSizes(fontSize, mode);
        textColorHelper.setCachedDefaultColor(defaultColor);
    }

    @Override
    public TextSwitcher createView() {
        return createHintSwitcher();
    }

    /**
     * Returns false while a cycle is running, even if hints exist.
     */
    public boolean hasHintsToShow() {
        return !isSwitching && ListUtils.sizeOf(hintList) > 0;
    }

    public boolean isSwitching() {
        return isSwitching;
    }

    public boolean isHintVisible() {
        return hintVisible;
    }

    public void setHintStartMargin(int hintMarginStart) {
        this.hintMarginStart = hintMarginStart;
        // Before the view is attached only the field is stored; addToParent applies it when the
        // view is added.
        if (isAttached() && ((TextSwitcher) contentView).getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((TextSwitcher) contentView).getLayoutParams();
            layoutParams.setMarginStart(hintMarginStart);
            ((TextSwitcher) contentView).setLayoutParams(layoutParams);
        }

    }

    public void setHintVisible(boolean hintVisible) {
        this.hintVisible = hintVisible;
        if (isInflated()) {
            ColorUtils2.setViewVisibility(contentView, hintVisible?View.VISIBLE:View.GONE );
        }
    }

    public final TextSwitcher createHintSwitcher() {
        TextSwitcher textSwitcher = new TextSwitcher(context);
        textSwitcher.setBackground(null);
        textSwitcher.setId(R.id.vigour_search_text_switcher);
        // With useCustomAnim the in and out animations come from SearchAnimManager; otherwise they
        // come from the bundled anim resources.
        if (useCustomAnim) {
            textSwitcher.setInAnimation(animationHelper.getSearchAnimation(context, true));
            textSwitcher.setOutAnimation(animationHelper.getSearchAnimation(context, false));
        } else {
            textSwitcher.setInAnimation(context, R.anim.hint_switch_enter_anim);
            textSwitcher.setOutAnimation(context, R.anim.hint_switch_out_anim);
        }
        // setFactory makes the switcher's two TextViews through this factory, and those two views
        // are reused for every hint.
        textSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(context);
                // 设置提示语字体大小
                textView.setTextSize(textSizeHelper.getResolvedSize(), textSizeHelper.getDimen());
                // 设置提示语颜色
                textView.setTextColor(textColorHelper.getColor());
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // START gravity, locale text direction and view-start alignment keep the hint at
                // the leading edge in RTL layouts as well.
                lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                textView.setLayoutParams(lp);
                textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                return textView;
            }
        });
        textSwitcher.setOnClickListener(clickListener);
        return textSwitcher;
    }

    public void showHint() {
        setHintVisible(true);
        // Message 1 is sent only when the view is attached; otherwise this call only stores the
        // visibility.
        if (isAttached()) {
            hintHandler.sendEmptyMessage(1);
        }
    }

    public void hideHint() {
        setHintVisible(false);
        // Visibility changes at once, but the stop reaches setHintSwitching later through the
        // handler, and only if a cycle is running.
        if (isSwitching) {
            hintHandler.sendEmptyMessage(2);
        }
    }

    public final void setHintSwitching(boolean startOrStop) {
        if (startOrStop) {
            if (isInflated()) {
                // Starting needs a non-empty hintList, because the index is taken modulo its size.
                currentHint = hintList[hintIndex % ListUtils.sizeOf(hintList)];
                ((TextSwitcher) contentView).setText(currentHint);
                // Each delivery shows one hint and queues the next one; with 3 hints, an index of
                // 4 shows hintList[1] and the index becomes 5.
                if (ListUtils.sizeOf(hintList) > 1) {
                    hintIndex++;
                    hintHandler.sendEmptyMessageDelayed(1, switchIntervalMs);
                }
                // With a single hint the text is set once and nothing is queued, yet isSwitching
                // still becomes true, so hasHintsToShow returns false.
                isSwitching = true;
            }
        } else {
            // Removes only pending message 1; a queued message 2 still arrives and repeats the
            // stop.
            hintHandler.removeMessages(1);
            isSwitching = false;
        }
    }

    public void setHintList(String[] hintList) {
        this.hintList = hintList;
        // Stopping first removes any queued switch, so the old position is not applied to the new
        // list.
        setHintSwitching(false);
        hintIndex = 0;
        // The first hint becomes current right away. An empty list leaves no current hint.
        currentHint = ListUtils.sizeOf(hintList) > 0 ? hintList[hintIndex] : null;
    }

    public void setHintSwitchSpace(long switchHintSpaceMs) {
        this.switchIntervalMs = switchHintSpaceMs;
    }

    public static class HintHandler extends Handler {
        public WeakReference hostRef;

        public HintHandler(SearchHintSwitcherHelper host) {
            hostRef = new WeakReference(host);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the helper has already been collected, the message is dropped.
            SearchHintSwitcherHelper host = null;
            if (hostRef.get() != null) {
                host = (SearchHintSwitcherHelper) hostRef.get();
            }
            if (host == null) {
                return;
            }
            // 1：开始切换提示语，2：停止切换
            switch (msg.what) {
                case 1 -> host.setHintSwitching(true);
                case 2 -> host.setHintSwitching(false);
                default -> {
                }
            }
        }
    }

    @Override
    public void addToParent() {

        getView();
        if (((TextSwitcher) contentView).getParent() == null && parentView != null) {
            // Zero width with weight 1 makes the switcher take the width left over in a
            // LinearLayout parent; it fills the parent's height and is centered vertically.
            LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParameters.weight = 1;
            layoutParameters.gravity = Gravity.CENTER_VERTICAL;
            layoutParameters.setMarginStart(hintMarginStart);
            parentView.addView(contentView, layoutParameters);
        }
    }

}
