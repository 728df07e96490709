/*
 * Lets a bottom-anchored dialog window be dragged vertically by touch. On release it either
 * springs back to its resting offset, or slides off the bottom while fading the dim and then
 * cancels the dialog. saveWindowState or recordWindowState must run first, setting the shared
 * layoutParams, restingY and original dim that every animation writes through. handleTouch
 * receives each MotionEvent: a down that passes the start checks sets dragging, moves go through
 * onDragMove, and up or cancel goes to finishDrag. Spring-back frames reach the window only while
 * activate has set active.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import animator.SpringAnimator;
import androidx.dynamicanimation.animation.FloatValueHolder;
import app.animation2.FloatValueHolder2;
import spring.SpringAnimation;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.LogUtils;

//  下滑手势支持
public class DialogSlideHelper {
    /**
     * Obtained on each drag down and recycled on up or cancel; only move events are added, and
     * startDismissAnimation reads its Y velocity.
     */
    public VelocityTracker velocityTracker;
    public Window window = null;
    public Context context;
    public DialogInterface dialog;

    /**
     * Gates onSpringUpdate and onSpringFinished; while false, spring-back values are not written
     * to the window.
     */
    public boolean active = false;

    // 弹簧动画的默认值
    public static float springDamping = 0.6f;
    /**
     * Static, so these spring values are shared by every instance; only springBack reads them.
     */
    public static float springStiffness = 0.35f;

    // 回弹动画的取值
    public final FloatValueHolder2 spring = new FloatValueHolder2(0f);

    // 是否允许响应关闭事件
    public boolean dismissable = true;
    // 是否支持下滑手势, 当前触摸范围内才可以启动拖拽
    public boolean dragging = false;
    /**
     * Raw screen coordinates of the drag's down event; onDragMove measures draggedDistance from
     * downY.
     */
    public float downX = 0f;
    public float downY = 0f;
    /**
     * lastY is the reference for each move's dy and advances only under the conditions in
     * onDragMove, so small moves accumulate.
     */
    public float lastX = 0f;
    public float lastY = 0f;
    /**
     * Window position at drag start; without a long press onDragMove keeps y at or above
     * startWindowY.
     */
    public int startWindowX = 0;
    public int startWindowY = 0;

    /**
     * The object returned by window.getAttributes() when state was saved; the animations change
     * its y and dimAmount and push it back with setAttributes.
     */
    public WindowManager.LayoutParams layoutParams = null;
    public int restingY = 0; // 窗口初始Y坐标
    public float originalDimAmount = 0f;
    // 是否移动
    public boolean moved = false;
    /**
     * Elapsed time since this moment drives both the long-press check and the post-show touch
     * timeout.
     */
    public long lastShowTime = 0;
    /**
     * Set on a down more than 600 ms after the last show; it allows the window to be pulled below
     * its start position.
     */
    public boolean longPress = false;
    public boolean slideEnabled = true;
    // 是否支持下滑手势关闭
    public boolean dismissEnabled = false;
    // 最大滑动范围
    public int maxY = -1;
    // 是否向上滑动
    public boolean movedUp = false;
    public int xOffset = 0;
    // 关闭动画结束后是否恢复窗口位置和背景暗度
    public boolean enabled = true;

    /**
     * Reused buffer for getLocationInWindow in the two view hit tests.
     */
    public final int[] location = new int[2];

    public DialogSlideHelper(DialogInterface dialogInterface, Window window, Context context) {
        this.dialog = dialogInterface;
        this.context = context;
        this.window = window;
    }

    /**
     * 保存窗口状态
     */
    public void saveWindowState() {
        if (window != null) {
            layoutParams = window.getAttributes();
            restingY = layoutParams.y;
            originalDimAmount = layoutParams.dimAmount;
        }
        // Recorded even without a window, so the post-show touch timeout still starts.
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * 恢复窗口状态
     */
    public void restoreWindowY() {
        if (window != null && layoutParams != null) {
            WindowManager.LayoutParams currentParams = window.getAttributes();
            // Attributes are written only when y actually differs from the resting value.
            if (currentParams.y != restingY) {
                layoutParams.y = restingY;
                window.setAttributes(layoutParams);
            }
        }
    }

    public void setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
    }

    public void setDismissEnabled(boolean enabled) {
        this.dismissEnabled = enabled;
    }

    /**
     * 处理触摸事件
     */
    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Refreshed on every down so the limit follows the current display height.
            updateMaxY();
        }
        // 只有在窗口范围内按下才启动对话框拖拽
        if (isOutsideTouchStart(event) && canStartSlide()) {
            dragging = true;
        }
        // Once set, dragging lasts until up or cancel, so later events are forwarded even if they
        // leave the window.
        if (dragging) {
            dispatchDragEvent(event);
        }
    }

    public final void dispatchDragEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startWindowX = window.getAttributes().x;
                startWindowY = window.getAttributes().y;
                lastX = event.getRawX();
                lastY = event.getRawY();
                movedUp = false;
                SpringAnimator.reset(spring);
                velocityTracker = VelocityTracker.obtain();
                // Example: a down 700 ms after the show sets longPress; one at 400 ms leaves it
                // unchanged.
                if (System.currentTimeMillis() - lastShowTime > 600) {
                    longPress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Velocity in pixels per second, capped at 1500, the same upper bound
                    // startDismissAnimation clamps to.
                    velocityTracker.computeCurrentVelocity(1000, 1500);
                }
                onDragMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = 0;
                downY = 0;
                // finishDrag runs before the tracker is recycled because a dismiss reads its Y
                // velocity.
                finishDrag(event);
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计算拖动时的阻力
     */
    public final int computeResistance(float deltaY, float pullY) {
        int res;
        // Offset already applied in this drag; resistance shrinks linearly as it grows and is zero
        // from 350 px on.
        float translationY = window.getAttributes().y - startWindowY;
        if (translationY == 0) {
            res = (int) (deltaY * 0.3f);
        } else if (Math.abs(translationY) < 350) {
            // Example: offset 175 and deltaY 20 give (1 - 0.5) * 20 * 0.3 = 3; the int cast
            // truncates, so at zero offset moves under about 3.4 px give 0.
            res = (int) ((1f - Math.abs(translationY) / 350) * deltaY * 0.3f);
        } else {
            res = 0;
        }
        return res;
    }


    public final void startDismissAnimation(int startY) {
        // Uses the value from the last computeCurrentVelocity call during a move, or 0 without a
        // tracker.
        float velocityY = velocityTracker != null ? velocityTracker.getYVelocity() : 0;
        velocityY = Math.min(Math.max(Math.abs(velocityY), 150), 1500);
        // Maps the clamped speed linearly from 150..1500 onto stiffness 80..480, e.g. 825 px/s
        // gives 675 / 1350 * 400 + 80 = 280; the outer clamp keeps it within 80..500.
        float stiffness = Math.max(80, Math.min((Math.abs(velocityY) - 150) / 1350f * 400f + 80, 500));
        float damping = 0.85f;
        // Faster releases get a lower damping ratio, so they overshoot more.
        if (Math.abs(velocityY) > 600) {
            damping = 0.7f;
        }
        // The target is the decor height plus 400 px below zero, so the window ends past the
        // bottom edge.
        animateSlideOut(startY, (int) velocityY, startY, window.getAttributes().dimAmount, 0f, ((window.getDecorView().getHeight() + 400) * -1), stiffness, damping);
    }

    public final void animateSlideOut(int windowFrom, final int velocity, final int windowStart, final float dimStart, final float dimEnd, final int finalPos, float stiffness, float dampingRatio) {
        // The holder starts at finalPos, but setStartValue replaces that, so the spring runs from
        // windowFrom toward finalPos.
        androidx.dynamicanimation.animation.SpringAnimation animation =
                new androidx.dynamicanimation.animation.SpringAnimation(new FloatValueHolder(finalPos));
        animation.setStartValue(windowFrom);
        SpringForce spring = new SpringForce(finalPos);
        spring.setDampingRatio(dampingRatio);
        spring.setStiffness(stiffness);
        animation.setSpring(spring);
        animation.setMaxValue(velocity);
        animation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {

            // Dim follows the fraction of the path from windowStart to finalPos, e.g. windowStart
            // -300, finalPos -1400 and v -850 give 550 / 1100 = 0.5, half way from dimStart to
            // dimEnd.
            @Override
            public void onAnimationUpdate(DynamicAnimation dynamicAnimation, float v, float xv) {
                // 随位移线性减小背景暗度
                float dim = dimStart - (dimStart - dimEnd) * (windowStart - v) / (windowStart - finalPos);
                if (layoutParams != null) {
                    layoutParams.y = (int) v;
                    // Clamped so a spring overshoot past finalPos, where the fraction exceeds 1,
                    // cannot push the dim below dimEnd.
                    layoutParams.dimAmount = Math.max(dim, dimEnd);
                    window.setAttributes(layoutParams);
                }
            }
        });
        animation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation dynamicAnimation, boolean b, float v, float v1) {
                // The dialog is cancelled first; then, when enabled, the saved y and dim are
                // written back so the window's params hold their resting values again.
                dialog.cancel();
                if (layoutParams != null && enabled) {
                    layoutParams.y = restingY;
                    layoutParams.dimAmount = originalDimAmount;
                    window.setAttributes(layoutParams);
                }
            }
        });
        animation.start();
    }

    /**
     * 设置关闭能力
     */
    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    /**
     * 启动
     */
    public void activate() {
        active = true;
    }

    /**
     * 停止
     */
    public void deactivate() {
        active = false;
        SpringAnimator.reset(spring);
    }

    /**
     * 完成拖拽
     */
    public final void finishDrag(MotionEvent event) {
        int windowFrom = window.getAttributes().y;
        if (LogUtils.debug) {
            LogUtils.d("VDialog/VDialogSlideHelper", "onBackDownAnimator windowFrom: " + windowFrom + " windowTo:" + restingY);
        }
        // With no offset there is nothing to animate, so neither spring-back nor dismissal starts.
        if (windowFrom == restingY) {
            return;
        }
        boolean shouldDismiss = false;
        // Dismissal needs the window more than 200 px below rest (e.g. rest 0, y -250), a release
        // inside the window after the show timeout, and all three enable flags; anything else
        // springs back.
        if (windowFrom - restingY < -200 && !isTouchOutside(context, event) && slideEnabled && dismissEnabled && dismissable) {
            shouldDismiss = true;
        }
        if (shouldDismiss) {
            startDismissAnimation(windowFrom);
        } else {
            springBack(windowFrom, restingY);
        }
    }

    /**
     * 回弹
     *
     * @param from 起始位置
     * @param to   目标位置
     */
    public final void springBack(float from, final float to) {
        // The holder is reset and seeded with from, so the spring starts at the current window y
        // with zero initial velocity.
        SpringAnimator.reset(spring);
        spring.setValue(from);
        SpringAnimator.of(spring)
                .setTarget(null, to, springDamping, springStiffness)
                .setVelocity(null, 0f, false)
                .setMinVisibleChange(null, 0.001f)
                .addUpdateListener(null, (animation, value, velocity) -> onSpringUpdate(animation, value, velocity))
                .addEndListener(null, (animation, canceled, value, velocityProperty) -> onSpringFinished(to, animation, canceled, value, velocityProperty)).start();
    }

    public final void onSpringUpdate(SpringAnimation animation, float value, float velocity) {
        // Each frame's value is truncated to whole pixels.
        if (layoutParams != null && active) {
            layoutParams.y = (int) value;
            window.setAttributes(layoutParams);
        }
    }

    public final void onSpringFinished(float finalValue, SpringAnimation animation, boolean canceled, float value, float velocity) {
        if (layoutParams != null && active) {
            // Writes the target itself rather than the last animated value, so the window lands
            // exactly on restingY.
            layoutParams.y = (int) finalValue;
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 处理拖拽
     */
    public final void onDragMove(MotionEvent event) {
        // Negative when the finger is above the down point, that is, dragging up.
        float draggedDistance = event.getRawY() - downY;
        // Upward drags are ignored entirely for a window taller than maxY, the screen height minus
        // 50 dp.
        if (draggedDistance < 0 && maxY > 0) {
            if (window.getDecorView().getHeight() > maxY) {
                return;
            }
        }
        // Change since lastY, which may span several events because lastY does not advance on
        // every move.
        float dy = event.getRawY() - lastY;
        moved = true;
        if (draggedDistance < -10) {
            movedUp = true;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Negated because a larger y moves a bottom-gravity window up, while a positive dy means
        // the finger moved down.
        int delta = -1 * computeResistance(dy, draggedDistance);
        // Above the start the resisted delta applies, e.g. start 0 and dy -20 give delta 6 and y
        // 6; otherwise the window would reach or pass its start.
        if (layoutParams.y + delta > startWindowY) {
            layoutParams.y += delta;
        } else {
            if (longPress) {
                // With slide disabled and either DialogUtils check true, the resisted delta is
                // applied below the start too.
                if (!slideEnabled && (DialogUtils.allowsFreeDrag(context) || DialogUtils.isSpecialScreenDevice(context))) {
                    layoutParams.y += delta;
                } else if (movedUp) {
                    // Once the finger has gone more than 10 px up in this drag, the window follows
                    // dy one to one.
                    layoutParams.y -= dy;
                } else {
                    // Otherwise y follows the total finger travel, e.g. start 0 and 120 px down
                    // give -120.
                    layoutParams.y = (int) (startWindowY - draggedDistance);
                }
                lastY = event.getRawY();
                // Lets the window extend past the screen edges while it is dragged below its
                // start.
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                // Without a long press the window is held at its start and cannot be pulled down.
                layoutParams.y = startWindowY;
            }
        }
        window.setAttributes(layoutParams);
        // lastY advances only when a delta was produced and the move was downward or more than 3.5
        // px up, so tiny moves keep adding to dy until resistance yields a pixel.
        if (delta != 0 && (dy < -3.5f || dy > 0)) {
            lastY = event.getRawY();
        }
    }

    public int getSlideTimeout() {
        // Length in milliseconds of the post-show interval during which isTouchOutside counts
        // every touch as outside.
        if (DialogUtils.needsLongTouchDelay(context) || DialogUtils.isDelayedTouchScreen(context)) {
            return 780;
        }
        return 550;
    }

    public void updateMaxY() {
        if (context == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        // Screen height in pixels minus 50 dp; onDragMove compares the decor height against it.
        maxY = screenHeight - DensityUtils2.dpToPx(50f);
    }

    /**
     * 记录窗口状态
     */
    public void recordWindowState() {
        // Unlike saveWindowState, this needs a non-null window and leaves lastShowTime untouched.
        layoutParams = window.getAttributes();
        restingY = layoutParams.y;
        originalDimAmount = layoutParams.dimAmount;
    }

    /**
     * 是否在窗口范围内按下
     */
    public final boolean isOutsideTouchStart(MotionEvent event) {
        // True only for a down inside the window plus slop, and only after the post-show timeout,
        // since isTouchOutside returns true before then.
        return context != null && window != null && event.getAction() == MotionEvent.ACTION_DOWN && !isTouchOutside(context, event);
    }

    /**
     * 是否开始支持下滑手势
     * 仅底部对话框、输入法未显示且不在受限分屏模式时生效
     */
    public final boolean canStartSlide() {
        if (window == null || context == null) {
            return false;
        }
        // Gravity must equal Gravity.BOTTOM exactly; a value combined with other gravity bits does
        // not match.
        boolean bottomGravity = window.getAttributes().gravity == Gravity.BOTTOM;
        if (!bottomGravity) {
            return false;
        }
        // No drag starts while the soft keyboard is visible.
        if (window.getDecorView().getRootWindowInsets() != null && window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime())) {
            return false;
        }
        return !isSplitScreenNavigation();
    }

    /**
     * 是否在指定视图内部触摸
     */
    public boolean isTouchInView(Context context, MotionEvent event, View view) {
        // Event coordinates are compared with the view's position in the window, with each side
        // widened by the window touch slop.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scaledTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        view.getLocationInWindow(location);
        int w = view.getWidth();
        int h = view.getHeight();
        return x >= (location[0] - scaledTouchSlop) && y >= (location[1] - scaledTouchSlop) && x <= (location[0] + w + scaledTouchSlop) && y <= (location[1] + h + scaledTouchSlop);
    }

    /**
     * 是否在外部触摸
     */
    public boolean isTouchOutside(Context context, MotionEvent event) {
        // Every touch in the post-show timeout counts as outside, which blocks both drag start and
        // dismissal.
        if (System.currentTimeMillis() - lastShowTime < getSlideTimeout()) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scaledTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = window.getDecorView();
        // Bounds are the decor view's size, widened by the slop on each side.
        return (x < -scaledTouchSlop || y < -scaledTouchSlop || x > decorView.getWidth() + scaledTouchSlop || y > decorView.getHeight() + scaledTouchSlop);
    }

    /**
     * 是否在指定视图外部触摸
     */
    public boolean isTouchOutsideView(Context context, MotionEvent event, View view) {
        // Here the timeout works the other way: early touches never count as outside the view.
        if (System.currentTimeMillis() - lastShowTime < getSlideTimeout()) {
            return false;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        int scaledTouchSlop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        view.getLocationInWindow(location);
        int w = view.getWidth();
        int h = view.getHeight();
        return x < (location[0] - scaledTouchSlop) || y < (location[1] - scaledTouchSlop) || x > (location[0] + w + scaledTouchSlop) || y > (location[1] + h + scaledTouchSlop);
    }

    /**
     * 判断是否为不支持下滑的分屏模式
     */
    public final boolean isSplitScreenNavigation() {
        // Split screen is found by searching the Configuration's string form; the substring
        // differs from API 33 (TIRAMISU) on.
        String resourceString = context.getResources().getConfiguration().toString();
        boolean isSplitScreen;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isSplitScreen = resourceString.contains("multi-window");
        } else {
            isSplitScreen = resourceString.contains("split-screen-primary") || resourceString.contains("split-screen-secondary");
        }
        // Stays 1 if the setting is missing or reading it throws, which drops the setting-based
        // condition.
        int settei = 1;
        try {
            settei = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
        } catch (Exception e) {
            LogUtils.e("VDialog/VDialogSlideHelper", "error = " + e.toString());
        }
        // Slide is blocked only in split screen on devices without split-screen slide support, and
        // then only if navigation_gesture_on is 0 or another DialogUtils check holds.
        return isSplitScreen && !DialogUtils.supportsSplitScreenSlide(context) && (settei == 0 || DialogUtils.blocksSlideInSplitScreen(context) || DialogUtils.isSpecialScreenDevice(context));
    }

    public boolean consumeMovedFlag(MotionEvent motionEvent) {
        // The flag is cleared only on up or cancel, so callers see whether the current gesture
        // moved the window, including at its end.
        boolean result = moved;
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            moved = false;
        }
        return result;
    }


}
