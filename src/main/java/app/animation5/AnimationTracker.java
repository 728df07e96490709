package app.animation5;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 动画跟踪类，按View记录正在执行的动画
 * 跟踪新动画前会取消所有已跟踪的动画
 */
public class AnimationTracker {

    /**
     * 每个View关联的动画
     * Key: View
     * Value: 每个View关联的动画集合
     */
    public final Map animationsByView = new HashMap();

    /**
     * 跟踪一个新的动画，先取消所有已跟踪的动画
     * @param animation 要跟踪的动画
     */
    public void start(Animation2 animation) {
        // 处理空值和空视图
        if (animation == null) {
            return;
        }
        // Animations are keyed by their view, so one without a view is neither started nor
        // tracked.
        final View view = animation.getView();
        if (view == null) {
            return;
        }

        // 取消所有已跟踪的动画（不限于当前视图）
        release();

        // 为该视图创建新的动画集合
        Set animations = new HashSet();
        // The new set replaces any entry for the view; release above has already emptied the
        // map, so at most one animation is tracked at a time.
        animationsByView.put(view, animations);
        // 添加动画到集合
        animations.add(animation);

        // 开始跟踪动画
        animation.start(new Animation2.Listener() {
            //view动画被取消
            @Override
            public void onCancel() {
                // 从跟踪列表中移除被取消的动画
                removeAnimation(view, animation);
            }

            //view动画正常完成
            @Override
            public void onComplete() {
                // 从跟踪列表中移除当前完成的动画
                removeAnimation(view, animation);
            }
        });
    }

    /**
     * 取消所有被跟踪的动画
     */
    public void release() {
        // The map is copied and cleared before cancelling because cancel can call back into
        // removeAnimation and modify it.
        if (animationsByView.isEmpty()) {
            return;
        }

        // 收集所有需要取消的动画，避免在迭代时修改集合
        List allAnimations = new ArrayList();
        // 遍历所有动画集合，收集动画
        Iterator setIterator = animationsByView.values().iterator();
        while (setIterator.hasNext()) {
            Set animations = (Set) setIterator.next();
            if (animations != null) {
                allAnimations.addAll(animations);
            }
        }

        // 清空跟踪列表
        animationsByView.clear();

        // 取消所有动画
        int size = allAnimations.size();
        for (int i = 0; i < size; i++) {
            Animation2 anim = (Animation2) allAnimations.get(i);
            if (anim != null) {
                anim.cancel();
            }
        }
    }

    /**
     * 从跟踪列表中移除动画
     * @param view 动画关联的View
     * @param animation 要移除的动画
     */
    public final void removeAnimation(final View view, final Animation2 animation) {
        // 获取该View的动画集合
        Set animations = (Set) animationsByView.get(view);
        if (animations != null) {
            // The empty set is dropped so animationsByView holds only views with live animations.
            animations.remove(animation);
            // 集合为空时移除该View的记录
            if (animations.isEmpty()) {
                animationsByView.remove(view);
            }
        }
    }
}
