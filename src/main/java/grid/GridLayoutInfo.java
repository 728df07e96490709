/*
 * Holds the sizing of a column grid for one window width and derives the pixel width of one
 * column. Margins and spacing are kept in dp and converted to px on each calculation, using the
 * context if one was given. The constructor computes both the plain and the card column width
 * immediately. Later setters such as setSum or setMargins do not recompute, so a caller must call
 * one of the calculate methods again afterwards for the stored widths to match.
 */
package grid;

import android.content.Context;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;

public class GridLayoutInfo {

    /**
     * 宽度布局级别，取值为1、2、4、8
     */
    public int layout;

    /**
     * Number of columns across the content area. It is the divisor in every width calculation, so
     * a value of 0 throws ArithmeticException there.
     */
    public int sum;
    /**
     * 高度布局级别，取值为2、4、8
     */
    public int heightLayout = 2;

    /**
     * May be null. dpToPx then converts with the no-context utility instead of the context-aware
     * one.
     */
    public Context context;
    public int windowWidth;
    public int windowHeight;
    public int maxWindowWidth;
    public int maxWindowHeight;

    /**
     * space, margins and cardMargins are in dp; windowWidth and the computed item widths are in
     * px.
     */
    public int space;
    public int margins;
    public int cardMargins;

    public int itemWidth;
    public int cardItemWidth;
    public boolean card;
    /**
     * Only stored and printed by toString in this class.
     */
    public int splitStatus = 1;

    public GridLayoutInfo(int windowWidth, int layout, int maxWindowWidth, int sum, int space, int margins, int cardMargins) {
        // Passes a null context, so all dp conversions for this instance take the context-free
        // path.
        this(null, windowWidth, layout, maxWindowWidth, sum, space, margins, cardMargins);
    }

    public GridLayoutInfo(Context context, int windowWidth, int layout, int maxWindowWidth, int sum, int space, int margins, int cardMargins) {

        this.context = context;
        this.windowWidth = windowWidth;
        this.layout = layout;
        this.maxWindowWidth = maxWindowWidth;
        this.sum = sum;
        this.space = space;
        this.margins = margins;
        this.cardMargins = cardMargins;
        // Both widths are computed up front, so getItemWidth is valid in either card mode without
        // a further calculate call. Both calls also set windowWidth to the same value.
        calculateItemWidth(this.windowWidth);
        calculateCardItemWidth(this.windowWidth);
    }

    /**
     * 计算gridCard布局的Item宽度
     *
     * @param windowWidth 窗口宽度
     * @return item的宽度值
     */
    public int calculateCardItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        // Card margins are subtracted on both sides. Example at 3.0 density: 1080 px minus 2×(20
        // dp = 60 px) leaves 960 px of content.
        int contentWidth = this.windowWidth - (dpToPx(context, cardMargins) * 2);
        int spaceCardWidth = dpToPx(context, space);
        // One gap fewer than columns. Continuing the example with space 8 dp = 24 px and sum 4:
        // (960 − 72) / 4 = 222 px. Integer division drops any remainder.
        this.cardItemWidth = (contentWidth - (spaceCardWidth * (this.sum - 1))) / this.sum;
        if (LogUtils.DEBUG) {
            DebugLog.logDebug("GridLayout", "calculateGridCardItemWidth " + this.toString());
        }
        return cardItemWidth;
    }

    /**
     * 计算grid布局的Item宽度
     *
     * @param windowWidth 窗口宽度
     * @return item的宽度值
     */
    public int calculateItemWidth(int windowWidth) {
        this.windowWidth = windowWidth;
        int contentWidth = this.windowWidth - (dpToPx(context, margins) * 2);
        int spaceWith = dpToPx(context, space);
        // Example at 3.0 density, 1080 px, margins 24 dp, space 8 dp, sum 4: content 1080 − 144 =
        // 936, then (936 − 3×24) / 4 = 216 px.
        this.itemWidth = (contentWidth - (spaceWith * (this.sum - 1))) / this.sum;
        if (LogUtils.DEBUG) {
            DebugLog.logDebug("GridLayout", "windowWidth=" + windowWidth + ",calculateGridItemWidth " + this.toString());
        }
        return itemWidth;
    }

    /**
     * 计算响应式基类中使用的计算的Item宽度
     *
     * @param windowWidth 窗口宽度
     * @return item的宽度值
     */
    public int calculateResponsiveGridWidth(int windowWidth) {
        // Unlike the other two calculations, this one picks margins from the card flag and always
        // writes the result into itemWidth, never cardItemWidth. In card mode getItemWidth still
        // returns cardItemWidth.
        this.windowWidth = windowWidth;
        int margins = dpToPx(context, this.margins);
        if (card) {
            margins = dpToPx(context, cardMargins);
        }
        int contentWidth = this.windowWidth - (margins * 2);
        int spaceWith = dpToPx(context, space);
        this.itemWidth = (contentWidth - (spaceWith * (this.sum - 1))) / this.sum;
        if (LogUtils.DEBUG) {
            DebugLog.logDebug("GridLayout", "windowWidth=" + windowWidth + ",calculateResponsiveGridWidth " + this.toString());
        }
        return itemWidth;
    }

    public final int dpToPx(Context context, int dp) {
        int ret = 0;
        if (context == null) {
            ret = DensityUtils2.dp2px(dp);
        } else {
            ret = DensityUtils2.dp2pxWithContext(context, dp);
        }
        return ret;
    }

    public int getWindowMaxWidth() {
        return maxWindowWidth;
    }

    public int getWindowMaxHeight() {
        return maxWindowHeight;
    }

    public int getCardMargins() {
        return cardMargins;
    }

    public int getCardItemWidth() {
        return cardItemWidth;
    }

    /**
     * Chooses between the two stored widths by the current card flag. It does not recompute, so
     * the value reflects the last calculate call for that mode.
     */
    public int getItemWidth() {
        int width = itemWidth;
        if (card) {
            width = getCardItemWidth();
        }
        return width;
    }

    public int getEffectiveMargins() {
        int margins = this.margins;
        if (card) {
            margins = getCardMargins();
        }
        return margins;
    }

    public int getSpace() {
        return space;
    }

    public int getSum() {
        return sum;
    }

    public int getHeightLayout() {
        return heightLayout;
    }

    @Override
    public String toString() {
        StringBuffer sbf = new StringBuffer("GridLayout{");
        sbf.append("layout=").append(layout);
        sbf.append(", heightLayout=").append(heightLayout);
        sbf.append(", windowWidth=").append(windowWidth);
        sbf.append(", windowHeight=").append(windowHeight);
        sbf.append(", maxWindowWidth=").append(maxWindowWidth);
        sbf.append(", maxWindowHeight=").append(maxWindowHeight);
        sbf.append(", sum=").append(sum);
        sbf.append(", space=").append(space);
        sbf.append(", margins=").append(margins);
        sbf.append(", cardMargins=").append(cardMargins);
        sbf.append(", itemWidth=").append(itemWidth);
        sbf.append(", cardItemWidth=").append(cardItemWidth);
        sbf.append(", card=").append(card);
        sbf.append(", splitStatus=").append(splitStatus);
        sbf.append('}');
        return sbf.toString();
    }

    public int getLayout() {
        return layout;
    }

    public int getMaxWindowHeight() {
        return maxWindowHeight;
    }

    public int getMaxWindowWidth() {
        return maxWindowWidth;
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    public GridLayoutInfo setCard(boolean card) {
        this.card = card;
        return this;
    }

    public GridLayoutInfo setCardMargins(int cardMargins) {
        this.cardMargins = cardMargins;
        return this;
    }

    /**
     * In card mode the value goes to cardMargins and the plain margins are left unchanged. setCard
     * should therefore be called before setMargins when both are set.
     */
    public GridLayoutInfo setMargins(int margins) {
        if (card) {
            return setCardMargins(margins);
        }
        this.margins = margins;
        return this;
    }

    public GridLayoutInfo setSum(int sum) {
        this.sum = sum;
        return this;
    }


    public GridLayoutInfo setHeightLayout(int heightLayout) {
        this.heightLayout = heightLayout;
        return this;
    }

    public GridLayoutInfo setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public GridLayoutInfo setMaxWindowHeight(int maxWindowHeight) {
        this.maxWindowHeight = maxWindowHeight;
        return this;
    }

    public GridLayoutInfo setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
        return this;
    }
}
