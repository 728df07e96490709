/*
 * Drives the cart overlay of MainTransferActivity and acts as its list adapter's listener.
 * createView builds the overlay, the adapter and the buttons. show then reloads the list, adds the
 * overlay to the activity's container on the first call only, and animates it in, while
 * dismissAnimated animates it out and hides it. show and refreshTheme need createView to have run
 * first, and setAnchorId and setTouchTargets only matter if called before it. Row removal and
 * clearing are passed on to the transfer manager and the activity, and a count of zero asks the
 * activity to hide the cart.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.shoppingcar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.button.VButton;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.entiy.file.ShoppingCartObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.widget.ListItemAnimator;

import app.transfer.SizeFormatter;
import app.transfer.TransferManager2;

import app.util3.ScreenUtils;
import app.util3.FontIconUtils;
import app.util3.InterpolatorUtils;
import app.util3.NightModeUtil;

public class ShoppingCartPopup implements ShoppingCartDetailAdapter.ShoppingCartListener {

    public MainTransferActivity activity;
    public ViewGroup rootView;
    public TextView countText;
    public VButton closeButton;
    public VButton clearButton;
    public VButton confirmButton;
    public RecyclerView recyclerView;
    public ShoppingCartDetailAdapter adapter;
    /**
     * Set once the root view is in the activity container, so repeated show calls don't add it
     * twice.
     */
    public boolean attached = false;
    /**
     * Touch forwarding is set up only for a positive id of a view that exists in the activity.
     */
    public int anchorId = -1;
    public View[] touchTargets;
    public ListItemAnimator itemAnimator;
    public LinearLayout bottomBar;

    public ShoppingCartPopup(MainTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        // A count of zero or less hides the cart rather than showing an empty list. Otherwise the
        // text gets the count twice, for plural choice and display, plus the formatted total size.
        if (count > 0) {
            long selectedTotalSize = TreeRoot.getInstance().getSelectedTotalSize();
            countText.setText(activity.getResources().getQuantityString(R.plurals.file_count_selected, count, count, SizeFormatter.getInstance().formatSize(selectedTotalSize)));
        } else {
            activity.hideShoppingCart(null);
        }
    }

    @Override
    public void onItemRemoved(ShoppingCartObject object) {
        // The transfer manager is updated first, then the activity is told about the object and
        // about its send category.
        TransferManager2.getInstance().removeSendObject(object.sendObject);
        activity.onSendObjectChanged(object.sendObject);
        activity.onTransferStatusChanged(object.send_category);
    }

    @Override
    public void onCleared() {
        activity.resetSelection(true, true);
    }

    public void dismissAnimated(final Runnable dismissAction) {
        // Runs only while the overlay is visible. Otherwise the dismissAction is never run.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
            final View header = rootView.findViewById(R.id.header);
            final View content = rootView.findViewById(R.id.content);
            final AnimatorSet contentAnimator = new AnimatorSet();
            // Content fades out while the header slides down, both over 300 ms.
            contentAnimator.playTogether(ScreenUtils.fadeOutAnimator(activity, content, 300L, InterpolatorUtils.createPathInterpolator(0.33f, 0, 0.67f, 1), null, null),
                    ScreenUtils.slideDownAnimator(activity, header, 300L, InterpolatorUtils.createPathInterpolator(0.5F, 0.2F, 0.5F, 1), null, null));
            contentAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The overlay is hidden rather than detached, so show can reuse it without
                    // adding it again.
                    rootView.setVisibility(View.INVISIBLE);
                    if (dismissAction != null) {
                        dismissAction.run();
                    }
                }
            });


            contentAnimator.start();
        }
    }

    public void createView() {
        rootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.layout_shopping_cart, null);
        // Hidden until show makes it visible.
        rootView.setVisibility(View.INVISIBLE);
        View scContent = rootView.findViewById(R.id.sc_content);
        NightModeUtil.setViewNightMode(scContent, 0);
        NightModeUtil.setNightBackground(scContent,R.color.main_background_rect,R.color.transfer_page_bg_light);
        bottomBar=(LinearLayout)rootView.findViewById(R.id.shoppingcard_bottombar);
        itemAnimator = new ListItemAnimator();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.files);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The popup is the adapter's listener, so count, removal and clearing events come back
        // here.
        adapter = new ShoppingCartDetailAdapter(activity, ShoppingCartPopup.this);
        recyclerView.setAdapter(adapter);
        countText = (TextView) rootView.findViewById(R.id.count);
        closeButton = (VButton) rootView.findViewById(R.id.close);
        // Without the font engine the close button falls back to a drawable icon. refreshTheme
        // repeats the same choice.
        if (!FontIconUtils.isFontEngineAvailable()) {
            closeButton.setIcon(R.drawable.vigour_alert_checkbox_close_light);
        } else {
            closeButton.setIcon(FontIconUtils.getTabSubtitleIcon(activity, R.drawable.ic_bottombar_slideoff, R.color.app_top_item_sub_title_color));
        }
        closeButton.setNightMode(0);
        closeButton.setOnClickListener(this::onCloseClick);
        clearButton = (VButton) rootView.findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clear();
            }
        });
        confirmButton = (VButton) rootView.findViewById(R.id.confirm);

        // ACTION_UP on the overlay goes to the first target whose on-screen rectangle contains the
        // raw touch point, returning its performClick result. Every other event returns false.
        if (anchorId > 0 && activity.findViewById(anchorId) != null) {
            final View transition = rootView.findViewById(R.id.dashed_transition);
            final int distance = activity.getResources().getDimensionPixelSize(R.dimen.scale_up_anim_distance);
            // The array is captured now, so a later setTouchTargets call doesn't change this
            // listener.
            final View[] targets = touchTargets;
            if (targets != null && targets.length > 0) {
                rootView.setOnTouchListener((v, e) -> {
                    if (e.getAction() == MotionEvent.ACTION_UP) {
                        Rect rect = new Rect();
                        for (View touchTarget : targets) {
                            touchTarget.getGlobalVisibleRect(rect);
                            if (rect.contains((int) e.getRawX(), (int) e.getRawY())) {
                                return touchTarget.performClick();
                            }
                        }
                    }
                    return false;
                });
            }
        }
    }

    public final void onCloseClick(View v) {
        activity.hideShoppingCart(null);
    }

    public void setTouchTargets(View... v) {
        this.touchTargets = v;
    }

    public void show() {
        // reload also reports the count, so an empty selection sends hideShoppingCart to the
        // activity from here.
        adapter.reload();
        rootView.setVisibility(View.VISIBLE);
        if (!attached) {
            final ViewGroup container = activity.getShoppingCartContainer();
            // The overlay fills the container.
            container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            attached = true;
        }

        final View header = rootView.findViewById(R.id.header);
        final View content = rootView.findViewById(R.id.content);
        final AnimatorSet contentAnimator = new AnimatorSet();
        // The content fades in over 300 ms while the header slides up over 400 ms.
        contentAnimator.playTogether(
                ScreenUtils.fadeInAnimator(activity, content, 300L, InterpolatorUtils.createPathInterpolator(0.33f, 0, 0.67f, 1), null, null),
                ScreenUtils.slideUpAnimator(activity, header, 400L, InterpolatorUtils.createPathInterpolator(0.28F, 0.80F, 0.3F, 1), null, null));
        contentAnimator.start();
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public void refreshTheme() {
        bottomBar.setBackground(activity.getDrawable(R.drawable.vigour_buttonbar_background_light));

        confirmButton.setTextColor(activity.getColor(R.color.white));
        if (!FontIconUtils.isFontEngineAvailable()) {
            closeButton.setIcon(R.drawable.vigour_alert_checkbox_close_light);
        } else {
            closeButton.setIcon(FontIconUtils.getTabSubtitleIcon(activity, R.drawable.ic_bottombar_slideoff, R.color.app_top_item_sub_title_color));
        }
        if (adapter != null) {
            // Rebinding every row reapplies the colors and tint that onBindViewHolder sets.
            adapter.notifyDataSetChanged();
        }
    }
}
