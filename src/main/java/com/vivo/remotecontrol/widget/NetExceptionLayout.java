/*
 * Shows a network error panel with an icon, a message, a retry button and a settings button.
 * Callers set the error type and an optional message with setNetExceptionType and then make the
 * view visible. setVisibility(VISIBLE) fills in the icon and text and fades the content in if it
 * is hidden. On a retry click the panel asks the RetryClickListener, and if it agrees the content
 * fades out while the action layout fades in. animateContent drives both fades and keeps its
 * AnimatorSet so that a new show can cancel it.
 */
package com.vivo.remotecontrol.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.remotecontrol.R;

import button.ButtonResources;

import app.util3.NetworkUtils2;
import app.util3.SettingsManager;
import app.util3.VersionUtils;
import app.util3.NightModeUtil;

public class NetExceptionLayout extends FrameLayout {

    /**
     * Consulted on each retry click; returning false leaves the panel unchanged.
     */
    public interface RetryClickListener {
        boolean canRetry();
    }

    public ImageView iconView;
    public TextView messageView;
    public VButton retryButton;
    public VProgressBar progressBar;
    public VButton settingsButton;
    public LinearLayout actionLayout;
    public ConstraintLayout contentLayout;
    /**
     * Starts as NotConnect, so a panel shown without a type set displays the no-connection icon
     * and message.
     */
    public NetExceptionType exceptionType = NetExceptionType.NotConnect;
    public RetryClickListener retryListener;
    /**
     * When null or empty, setVisibility picks the message from exceptionType instead.
     */
    public String customMessage;
    /**
     * The most recent fade, held so that setVisibility can cancel it while it is still running.
     */
    public AnimatorSet animatorSet;
    public boolean showSettingsButton = true;

    public int networkType = -1;

    public NetExceptionLayout(Context context) {
        this(context, null);
    }

    public NetExceptionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetExceptionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    /**
     * Also clears any custom message and shows the settings button again, so values from an
     * earlier call do not carry over. Nothing on screen changes until setVisibility(VISIBLE) or
     * applyTheme runs.
     */
    public void setNetExceptionType(NetExceptionType type) {
        exceptionType = type;
        customMessage = null;
        showSettingsButton = true;
    }

    /**
     * Sets a custom message and whether the settings button shows; these take effect on the next
     * setVisibility(VISIBLE).
     */
    public void setNetExceptionType(NetExceptionType type, String message, boolean buttonVisible) {
        exceptionType = type;
        customMessage = message;
        showSettingsButton = buttonVisible;
    }

    public static void setContentVisibleAnimated(NetExceptionLayout target, boolean visible) {
        target.animateContent(visible);
    }

    /**
     * Maps each type to its icon; a null type falls through to the same link-error icon used for
     * NetException.
     */
    private Drawable getIconDrawable() {
        Drawable iconDrawable = null;
        if(exceptionType == NetExceptionType.NotConnect) {
            iconDrawable = getContext().getDrawable(R.drawable.ic_connectnull_ld);
        } else if(exceptionType == NetExceptionType.NetException) {
            iconDrawable = getContext().getDrawable(R.drawable.ic_linkerror_ld);
        } else if(exceptionType == NetExceptionType.ServerException) {
            iconDrawable = getContext().getDrawable(R.drawable.ic_syserror_ld);
        } else {
            iconDrawable = getContext().getDrawable(R.drawable.ic_linkerror_ld);
        }
        return iconDrawable;
    }

    public final void initViews(Context context) {
        // Inflating with this as the parent attaches the layout's views as children, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.common_net_exception_view, this);
        iconView = (ImageView) findViewById(R.id.image_icon);
        messageView = (TextView) findViewById(R.id.text_message);
        retryButton = (VButton) findViewById(R.id.retry);
        progressBar = (VProgressBar) findViewById(R.id.progress);
        settingsButton = (VButton) findViewById(R.id.btn_setting);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout);
        contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);

        NightModeUtil.setViewNightMode(iconView, 0);

        // A system colour mode of 0 replaces the system colour with the theme colour value.
        networkType = SettingsManager.getInstance().getSystemColor();
        if (SettingsManager.getInstance().getColorMode() == 0) {
            networkType = VersionUtils.getThemeColor();
        }
        settingsButton.setFillColor(ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
        settingsButton.setTextColor(ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));
        settingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkUtils2.openSettings(getContext());
            }
        });
        retryButton.setFillColor(ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueColor()));
        retryButton.setTextColor(ResMapManager.byRomVer(context).getColor(ButtonResources.getFillAlphaBlueTextColor()));
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(retryListener == null || !retryListener.canRetry()) {
                    return;
                }
                setContentVisibleAnimated(NetExceptionLayout.this, true);
            }
        });
    }

    /**
     * Reloads the icon for the current type and restarts its animation only while the icon is
     * shown; when CanvasUtils.isPad reports true, both buttons also get a stroke colour.
     */
    public void applyTheme(boolean nightMode) {
        if(iconView != null) {
            Drawable iconDrawable = getIconDrawable();
            iconView.setImageDrawable(iconDrawable);
            if(iconView.getVisibility() == View.VISIBLE && iconDrawable instanceof Animatable) {
                ((Animatable)iconDrawable).start();
            }
        }
        if (CanvasUtils.isPad()) {
            retryButton.setStrokeColor(getResources().getColor(R.color.color_0352));
            settingsButton.setStrokeColor(getResources().getColor(R.color.color_0352));
        }
    }

    /**
     * Hides both layouts at once without animation; a layout that is INVISIBLE rather than VISIBLE
     * is left as it is.
     */
    public void hideContent() {
        if(actionLayout != null && actionLayout.getVisibility() == View.VISIBLE) {
            actionLayout.setVisibility(View.GONE);
        }
        if(contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * retry true fades the content out and the action layout in; false does the reverse. The
     * layout being faded in is made visible when the set starts, and the one being faded out is
     * set GONE when it ends, so the two overlap only during the 250 ms fade.
     */
    public final void animateContent(boolean retry) {
        ObjectAnimator contentAnim;
        ObjectAnimator actionAnim;
        if(retry) {
            contentAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 1f, 0f);
            actionAnim = ObjectAnimator.ofFloat(actionLayout, "alpha", 0f, 1f);
        } else {
            // Showing again while the content is already visible does nothing, so repeated
            // setVisibility(VISIBLE) calls do not restart the fade.
            if(contentLayout.getVisibility() == VISIBLE) {
                return;
            }
            contentAnim = ObjectAnimator.ofFloat(contentLayout, "alpha", 0f, 1f);
            actionAnim = ObjectAnimator.ofFloat(actionLayout, "alpha", 1f, 0f);
        }
        contentAnim.setDuration(250);
        actionAnim.setDuration(250);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(contentAnim, actionAnim);
        // Ease-in-out curve shared by both fades.
        PathInterpolator interpolator = new PathInterpolator(0.33f, 0f, 0.67f, 1f);
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(retry) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    actionLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if(retry) {
                    actionLayout.setVisibility(View.VISIBLE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }


        });
        animatorSet.start();
    }

    public void setOnRetryClickListener(RetryClickListener listener) {
        retryListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if(visibility == View.VISIBLE) {
            // Cancelling first keeps an earlier set from animating the same views alongside the
            // new one.
            if(animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animateContent(false);

            if(showSettingsButton) {
                settingsButton.setVisibility(View.VISIBLE);
            } else {
                settingsButton.setVisibility(View.GONE);
            }

            Drawable iconDrawable = getIconDrawable();
            String msg = customMessage;
            // A custom message wins. Otherwise each type has its own string, for example
            // ServerException shows R.string.net_error. The network check is reached only when
            // exceptionType is null, and the text is then left null or empty if the network is
            // available.
            if(TextUtils.isEmpty(msg)) {
                if(exceptionType == NetExceptionType.NotConnect) {
                    msg = getResources().getString(R.string.device_select_no_connect);
                } else if(exceptionType == NetExceptionType.NetException) {
                    msg = getResources().getString(R.string.data_get_failed);
                } else if(exceptionType == NetExceptionType.ServerException) {
                    msg = getResources().getString(R.string.net_error);
                } else if(!NetworkUtils2.isNetworkAvailable()) {
                    msg = getResources().getString(R.string.device_select_no_connect);
                }
            }
            iconView.setImageDrawable(iconDrawable);
            messageView.setText(msg);
            // Animated icons are started after being set, so their animation plays each time the
            // panel is shown.
            if(iconDrawable instanceof Animatable) {
                ((Animatable)iconDrawable).start();
            }
        }
    }

    public enum NetExceptionType {
        NotConnect,
        NetException,
        ServerException;

        /**
         * Returns a new array on each call, in the same order as the declared constants.
         */
        public static NetExceptionType[] getAll() {
            return new NetExceptionType[]{NotConnect, NetException, ServerException};
        }
    }
}
