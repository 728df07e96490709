/*
 * Draws one dot per page centred in the view and measures itself to fit the dots plus padding; the
 * count comes from the adapter when one is set, otherwise from setTotalPage. Auto play posts
 * autoPlayTask on the view's own queue; the task moves currentPage on by one, wrapping at the end,
 * and reposts itself every 3 s until it is stopped. The view only draws and moves no pager itself,
 * so the page owner has to keep currentPage in step with the real page.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import common.DensityUtils;

/**
 * A row of page dots for the guide pages; the current page's dot is drawn solid. Auto play moves
 * to the next page every few seconds and starts over after the last one.
 */
public class ViewPagerIndicatorView extends View {

    public static final long AUTO_PLAY_INTERVAL_MS = 3000L;

    public int totalPage;
    public int currentPage;
    /**
     * -1 until set and 0 for day; only values above 0 switch the dots to dark colours.
     */
    public int nightMode = -1;
    public boolean autoPlaying = false;
    public RecyclerView.Adapter adapter;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int dotRadius = DensityUtils.dpToPx(3);
    public final int dotGap = DensityUtils.dpToPx(8);

    public final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int total = getPageCount();
            // Stops without reposting when auto play is off or there are fewer than two pages;
            // only startAutoPlay restarts it.
            if (!autoPlaying || total <= 1) {
                return;
            }
            // Wraps to the first page: with 4 pages, index 3 becomes 0.
            currentPage = (currentPage + 1) % total;
            invalidate();
            postDelayed(this, AUTO_PLAY_INTERVAL_MS);
        }
    };

    public ViewPagerIndicatorView(Context context) {
        super(context);
    }

    public ViewPagerIndicatorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNightMode(int mode) {
        this.nightMode = mode;
        invalidate();
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        // Keeps the index in range when the count shrinks; setAdapter does no such reset.
        if (currentPage >= totalPage) {
            currentPage = 0;
        }
        invalidate();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    /**
     * The adapter's count wins over setTotalPage once an adapter is set.
     */
    public final int getPageCount() {
        return adapter != null ? adapter.getItemCount() : totalPage;
    }

    public void startAutoPlay() {
        // Removing first keeps repeated calls from running two chains at once.
        removeCallbacks(autoPlayTask);
        autoPlaying = true;
        postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL_MS);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the chain on detach; reattaching does not restart it without another
        // startAutoPlay.
        autoPlaying = false;
        removeCallbacks(autoPlayTask);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int total = Math.max(getPageCount(), 0);
        // Dots plus the gaps between them; for example, at density 3 a 9 px radius and a 24 px gap
        // give 5 × 18 + 4 × 24 = 186 px for five pages.
        int width = total == 0 ? 0 : total * dotRadius * 2 + (total - 1) * dotGap;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dotRadius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = getPageCount();
        if (total <= 0) {
            return;
        }
        // Night mode 0 keeps the day colours.
        boolean dark = nightMode > 0;
        int width = total * dotRadius * 2 + (total - 1) * dotGap;
        // Starts at the first dot's centre, with the row centred in the full width regardless of
        // padding.
        float x = (getWidth() - width) / 2f + dotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < total; i++) {
            if (i == currentPage) {
                paint.setColor(dark ? Color.WHITE : Color.rgb(0x41, 0x6F, 0xF7));
            } else {
                paint.setColor(dark ? Color.GRAY : Color.LTGRAY);
            }
            canvas.drawCircle(x, y, dotRadius, paint);
            x += dotRadius * 2 + dotGap;
        }
    }
}
