/*
 * Listener contract for a scrolling view: position changes while scrolling, the finger lifting,
 * the scroll settling, velocity updates and reaching an edge.
 */
package app.scroll;

import android.view.View;

public  interface ScrollCallback {

        /**
         * 滑动过程中不断得到回调
         */
        void onScrollChanged2(View nestedScrollView, int scrollY, int oldScrollX, int oldScrollY, int nestedScrollViewHeight);

        /**
         * 松手的时候的回调
         */
        void onRelease();


        /**
         * 滑动结束的回调
         */
        void onScrollEnd();

        /**
         * 速度变化的回调
         */
        void  onVelocityChanged(float velocity);


        /**
         * 开始到达边界了
         */
        void  onEdgeReached();

}
