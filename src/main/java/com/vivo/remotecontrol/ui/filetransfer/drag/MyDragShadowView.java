/*
 * Builds a drag shadow view. On construction it inflates a layout holding a main image and a
 * file-count badge; callers then set the shadow picture from a bitmap or a resource and choose a
 * badge for one, two or more files.
 */
package com.vivo.remotecontrol.ui.filetransfer.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.remotecontrol.R;

import app.util3.LogUtil2;

public class MyDragShadowView extends RelativeLayout {

    public static final String TAG = "MyDragShadowView";

    public final Context context;
    public ImageView shadowImageView;
    public ImageView fileNumImageView;



    public MyDragShadowView(Context context) {
        this(context, null);
    }

    public MyDragShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }


    /**
     * Runs from the constructor after context is assigned, because inflation needs it; both image
     * fields are therefore set before any setter can be called.
     */
    public final void initViews() {
        LayoutInflater.from(context).inflate(R.layout.wb_drag_layout, this);
        shadowImageView = (ImageView) findViewById(R.id.wb_drag_img);
        fileNumImageView = (ImageView) findViewById(R.id.wb_number_img);
    }

    public void setDragShadowBitmap(Bitmap bitmap) {
        shadowImageView.setImageBitmap(bitmap);
    }

    public void setDragShadowImage(int resId) {
        shadowImageView.setImageResource(resId);
    }

    public void setFileNum(int count) {
        LogUtil2.logInfo(TAG, "setFileNum: " + count);
        // Any count other than 1 or 2 shows the "more" badge, including 0 and negative values; for
        // example, count 5 selects drag_number_more.
        if (fileNumImageView != null) {
            if(1 == count){
                fileNumImageView.setImageResource(R.drawable.drag_number_one);

            } else if (2 == count) {
                fileNumImageView.setImageResource(R.drawable.drag_number_two);
            } else {
                fileNumImageView.setImageResource(R.drawable.drag_number_more);
            }

        }
    }
}
