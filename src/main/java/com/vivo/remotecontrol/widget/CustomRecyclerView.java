/*
 * RecyclerView that can cap its own height: when the XML attribute gives a positive dimension,
 * onMeasure replaces the incoming height spec with an AT_MOST spec of that size.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;

public class CustomRecyclerView extends RecyclerView {

    /**
     * -1 means no cap. The one-argument constructor never reads attributes, so instances made that
     * way stay uncapped.
     */
    public float maxHeight = -1;

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context,attrs);

    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context,attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomRecyclerView);
        // Index 0 of the styleable, in pixels; a missing attribute keeps -1.
        maxHeight = arr.getDimension(0, -1f);
        arr.recycle();
    }


    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            // With maxHeight 300 px, the list measures to at most 300 px and can be shorter when
            // its content is. The parent's own height spec is discarded here, even when it is
            // tighter.
            heightSpec = MeasureSpec.makeMeasureSpec((int) maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

}
