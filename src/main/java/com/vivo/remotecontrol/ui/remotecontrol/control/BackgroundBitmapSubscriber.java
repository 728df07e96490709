package com.vivo.remotecontrol.ui.remotecontrol.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util3.FastBlur;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import com.vivo.remotecontrol.R;

/**
 * 背景位图订阅
 */
public class BackgroundBitmapSubscriber implements ObservableOnSubscribe {
    public final RemoteControlActivity activity;
    public BackgroundBitmapSubscriber(RemoteControlActivity activity) {
        this.activity = activity;
    }

    /**
     * The emitter signals once and then completes. The work here is storing the blurred drawable
     * on the activity for BackgroundConsumer to read.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        // The bitmap is decoded from a fixed resource id on each subscribe.
        Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.mipmap_0001);
        activity.backgroundDrawable = FastBlur.createBlurredDrawable(activity, mBitmap);
        emitter.onNext(0);
        emitter.onComplete();
    }
}
