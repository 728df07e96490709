/*
 * Drives a RecyclerView that always holds one full-height item, showing one of four panels of the
 * inflated layout according to the integer state each time it is bound. The owning fragment sets
 * state, padding and exception types, then calls loadData to rebind. onBindViewHolder stores the
 * bound holder in mViewHolder, and applyPadding, refreshTheme and refreshContent act only on that
 * stored holder, doing nothing before the first bind. bindCoordinator should run before binding so
 * lockScrolling can reach the refresh layout and app bar. Retry taps on the exception layout go
 * back to the fragment through requestRefresh, and refreshContent hands an icon restart to the
 * live holder or, through isUpdate, to the next holder created.
 */
package com.vivo.remotecontrol.ui.devicemanager.mydevice;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.widget.NetExceptionLayout;

import button.ButtonResources;

import app.util3.DeviceUtil2;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.VivoAccountManager;
import app.util3.NightModeUtil;

public class MyDeviceRecycleViewFixedAdapter extends RecyclerView.Adapter<MyDeviceRecycleViewFixedAdapter.ViewHolder> {
    private static final String TAG = "MyDeviceRecycleViewFixedAdapter";
    // Selects which panel onBindViewHolder shows: 1, 2, 3 or any other value for the default panel
    public int state = 0;
    public int exceptionType;
    public Activity activity;
    /**
     * One-shot flag: refreshContent sets it, and onCreateViewHolder passes it to the new holder
     * and then clears it, so only that next holder restarts its icon animation.
     */
    public boolean isUpdate = false;
    public VSmartRefreshLayout mRefreshLayout;
    public VAppBarLayout mAppBarLayout;
    public MyDeviceFragment mFragment;
    /**
     * Read only when a ViewHolder is constructed, so a change after the holder exists reaches the
     * exception layout only if a new holder is created.
     */
    public NetExceptionLayout.NetExceptionType netExceptionType;
    /**
     * Holder from the most recent bind, and with one item the only live holder; null until the
     * first bind.
     */
    public ViewHolder mViewHolder;
    /**
     * Set while attached; onBindViewHolder reads its padding, so binding relies on the adapter
     * being attached.
     */
    public RecyclerView mRecyclerView;
    /**
     * Space kept free below the item for the bottom tab bar, and the item's side padding; -1
     * keeps the layout's own padding.
     */
    public int itemSpacing = -1;
    public int horizontalPadding = -1;

    /**
     * Looks up every panel view once, fills texts and icons and wires click handlers; it is an
     * inner class so its constructor can read the adapter's activity and state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlMyDevice;
        public ConstraintLayout clBluetoothTurnOff;
        public LinearLayout llDiscoverEmbedFixed;
        public ConstraintLayout clDiscoverEmbedNoDevice;
        public ConstraintLayout clNoLoggedIn;
        public ImageView ivBluetoothTurnOff;
        public TextView tvBluetoothTurnOff;
        public VButton vbBluetoothTurnOff;
        public NetExceptionLayout nelException;
        public ImageView ivFindNoDevice;
        public TextView tvFindNoDevice;
        public VButton vbNoLoggedIn;
        public ImageView ivNoLoggedIn;
        public TextView tvNoLoggedIn;

        public ViewHolder(@NonNull View itemView, Activity activity, int exceptionType, NetExceptionLayout.NetExceptionType netExceptionType, boolean isUpdate) {
            super(itemView);

            rlMyDevice = itemView.findViewById(R.id.rl_my_device);
            clBluetoothTurnOff = itemView.findViewById(R.id.cl_bluetooth_turn_off);
            llDiscoverEmbedFixed = itemView.findViewById(R.id.ll_discover_embed_fixed);
            clDiscoverEmbedNoDevice = itemView.findViewById(R.id.cl_discover_embed_no_device);
            clNoLoggedIn = itemView.findViewById(R.id.cl_no_logged_in);
            ivBluetoothTurnOff = itemView.findViewById(R.id.iv_bluetooth_turn_off);
            NightModeUtil.setViewNightMode(ivBluetoothTurnOff, 0);
            tvBluetoothTurnOff = itemView.findViewById(R.id.tv_bluetooth_turn_off);
            vbBluetoothTurnOff = itemView.findViewById(R.id.vb_bluetooth_turn_off);
            nelException = itemView.findViewById(R.id.nel_exception);
            ivFindNoDevice = itemView.findViewById(R.id.iv_find_no_device);
            tvFindNoDevice = itemView.findViewById(R.id.tv_find_no_device);
            vbNoLoggedIn = itemView.findViewById(R.id.vb_no_logged_in);
            ivNoLoggedIn = itemView.findViewById(R.id.iv_no_logged_in);
            tvNoLoggedIn = itemView.findViewById(R.id.tv_no_logged_in);

            // Pads get a different login hint text; the string is chosen once per holder.
            String connectDesc;
            if (DeviceUtil2.isPad()) {
                connectDesc = getActivityOf(MyDeviceRecycleViewFixedAdapter.this).getString(R.string.myDevice_login_tip_pad_desc);
            } else {
                connectDesc = getActivityOf(MyDeviceRecycleViewFixedAdapter.this).getString(R.string.myDevice_login_tip_desc);
            }
            tvNoLoggedIn.setText(connectDesc);

            nelException.setNetExceptionType(netExceptionType);

            // Only a state of 1 at construction time loads and starts the animated scanning image
            // here; a later change of state does not rerun this, while refreshTheme repeats it for
            // state 1.
            if (getStateOf(MyDeviceRecycleViewFixedAdapter.this) == 1) {
                Drawable drawable = activity.getDrawable(R.drawable.myscanning5);
                ivBluetoothTurnOff.setImageDrawable(drawable);
                if (drawable instanceof Animatable) {
                    final Animatable animatable = (Animatable) drawable;
                    animatable.start();
                }
            }

            // Icons must be set before animateIcon, since animateIcon restarts whatever drawable
            // ivNoLoggedIn already holds.
            bindIconsAndButton(activity);
            bindListeners(activity);
            animateIcon(isUpdate);
        }

        /**
         * Used by refreshContent to restart the icon on an existing holder; passing true always
         * restarts it.
         */
        public static void refresh(ViewHolder holder, boolean isUpdate) {
            holder.animateIcon(isUpdate);
        }

        public void bindListeners(Activity activity){
            nelException.setOnRetryClickListener(new NetExceptionLayout.RetryClickListener() {
                @Override
                public boolean canRetry() {
                    // Both branches return true: offline, the exception layout is made visible
                    // again after 400 ms; online, the fragment is asked to refresh devices at
                    // once.
                    if (!NetworkUtils2.isNetworkConnected()) {
                        // Still offline: show the exception layout again after a short delay
                        nelException.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nelException.setVisibility(View.VISIBLE);
                            }
                        }, 400L);
                        return true;
                    } else {
                        MyDeviceRecycleViewFixedAdapter.this.requestRefresh(true);
                        return true;
                    }
                }
            });

            vbNoLoggedIn.setOnClickListener(v -> {
                // Starts the account login flow from the no-login panel.
                VivoAccountManager.getInstance().login(activity);
            });
        }

        public final void bindIconsAndButton(Activity activity) {
            // One Drawable object is set on both the no-device and not-logged-in icons and started
            // once, so animateIcon can later restart it through ivNoLoggedIn.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.rscan4, null);

            NightModeUtil.setViewNightMode(ivFindNoDevice, 0);
            ivFindNoDevice.setImageDrawable(drawable);
            NightModeUtil.setViewNightMode(ivNoLoggedIn, 0);
            ivNoLoggedIn.setImageDrawable(drawable);

            if (drawable instanceof Animatable) {
                final Animatable animatable = (Animatable) drawable;
                animatable.start();
            }

            vbBluetoothTurnOff.setDrawType(2);
            // Fill and text colors are ButtonResources ids resolved through
            // ResMapManager.byRomVer; a tap hands the activity to openBluetoothSettings.
            vbBluetoothTurnOff.setFillColor(ResMapManager.byRomVer(activity).getColor(ButtonResources.getFillAlphaBlueColor()));
            vbBluetoothTurnOff.setTextColor(ResMapManager.byRomVer(activity).getColor(ButtonResources.getFillAlphaBlueTextColor()));
            vbBluetoothTurnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VivoAccountManager.getInstance().openBluetoothSettings(activity);
                }
            });
        }

        /**
         * Returns at once unless isUpdate is true; otherwise restarts the drawable already on
         * ivNoLoggedIn if it is Animatable.
         */
        public final void animateIcon(boolean isUpdate) {
            if (!isUpdate) {
                return;
            }

            Drawable drawable = ivNoLoggedIn.getDrawable();
            if (drawable instanceof Animatable) {
                final Animatable animatable = (Animatable) drawable;
                animatable.start();
            }
        }
    }

    /**
     * The activity is read from the fragment once here, so the adapter should be created while the
     * fragment is attached, as Fragment.getActivity returns null otherwise.
     */
    public MyDeviceRecycleViewFixedAdapter(MyDeviceFragment fragment) {
        this.mFragment = fragment;
        this.activity = mFragment.getActivity();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the parent for layout params but not added; exceptionType,
        // netExceptionType and isUpdate are captured at this moment.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_my_device_recycle_view_dynamic_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, activity, exceptionType, netExceptionType, isUpdate);
        // Cleared so only this holder replays the icon animation.
        isUpdate = false;
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogUtil2.logDebug(TAG, "onBindViewHolder  " + state);
        // Every bind disables pull-to-refresh and app bar scrolling again.
        lockScrolling();
        mViewHolder = holder;
        // Example: a 2400px screen with 200px top and 100px bottom RecyclerView padding gives
        // 2100px; a result of 450 would be raised to 500.
        int height = activity.getResources().getDisplayMetrics().heightPixels - mRecyclerView.getPaddingTop() - mRecyclerView.getPaddingBottom();
        // The single item fills the visible height, but is never shorter than 500px
        ViewGroup.LayoutParams layoutParams = mViewHolder.rlMyDevice.getLayoutParams();
        layoutParams.height = height <= 500 ? 500 : height;
        mViewHolder.rlMyDevice.setLayoutParams(layoutParams);
        // Reapplied on each bind so padding set before any holder existed takes effect.
        applyPadding();

        // State 4 and any unknown value fall to the default panel, the only one that sets the
        // exception layout visible; the three numbered panels leave its visibility as it was.
        switch (state) {
            case 1:
                showStateOne(holder);
                break;
            case 2:
                showStateTwo(holder);
                break;
            case 3:
                showStateThree(holder);
                break;
            default:
                showDefaultState(holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Always one item, so position is never consulted.
        return 1;
    }

    public final void onStateUpdated() {

    }

    /**
     * Binds the single item again, so it shows the current state and exception type.
     */
    public void loadData() {
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    /**
     * Only stores the value; the panel changes on the next bind, such as the one loadData
     * triggers.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        applyPadding();
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        applyPadding();
    }

    /**
     * Negative values keep the current padding on that side. Example: horizontalPadding 24 and
     * itemSpacing -1 give start and end 24 while top and bottom stay unchanged.
     */
    public final void applyPadding() {
        if (mViewHolder == null) return;
        View item = mViewHolder.rlMyDevice;
        int side = horizontalPadding;
        item.setPaddingRelative(side >= 0 ? side : item.getPaddingStart(), item.getPaddingTop(),
                side >= 0 ? side : item.getPaddingEnd(), itemSpacing >= 0 ? itemSpacing : item.getPaddingBottom());
    }

    public void setNetExceptionType(NetExceptionLayout.NetExceptionType netExceptionType) {
        this.netExceptionType = netExceptionType;
    }

    public void setExceptionType(int errorCode) {
        this.exceptionType = errorCode;
        onStateUpdated();
    }

    public void onPositionChanged(int position) {
    }

    /**
     * Does nothing when the fragment reference is null; the retry listener calls this with true.
     */
    public void requestRefresh(boolean refreshNow) {
        if (mFragment != null) {
            mFragment.refreshDevices(refreshNow);
        }
    }

    /**
     * Redoes the drawables for the current state on the stored holder: state 1 reloads the
     * scanning image, state 2 the not-logged-in icon, state 3 the no-device icon, state 4 themes
     * the exception layout. Drawables come from the passed resources, and in states 2 and 3
     * animations start only for visible icons.
     */
    public void refreshTheme(boolean nightMode, Resources resources) {
        if (mViewHolder == null) return;

        // On pads the Bluetooth button also gets a stroke color.
        if (CanvasUtils.isPad()) {
            mViewHolder.vbBluetoothTurnOff.setStrokeColor(activity.getColor(R.color.vivo_90_white));
        }

        if (state == 1) {
            Drawable drawable = resources.getDrawable(R.drawable.myscanning5);
            mViewHolder.ivBluetoothTurnOff.setImageDrawable(drawable);
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }

        mViewHolder.tvFindNoDevice.setTextColor(activity.getColor(R.color.vivo_70_black));

        if (state == 3) {
            Drawable drawableManger = resources.getDrawable(R.drawable.rscan4, null);
            mViewHolder.ivFindNoDevice.setImageDrawable(drawableManger);
            if (mViewHolder.ivFindNoDevice.getVisibility() == View.VISIBLE) {
                if (drawableManger instanceof Animatable) {
                    ((Animatable) drawableManger).start();
                }
            }
        }

        if (state == 2) {
            Drawable drawableManger = resources.getDrawable(R.drawable.rscan4, null);
            mViewHolder.ivNoLoggedIn.setImageDrawable(drawableManger);
            if (mViewHolder.ivNoLoggedIn.getVisibility() == View.VISIBLE) {
                if (drawableManger instanceof Animatable) {
                    ((Animatable) drawableManger).start();
                }
            }
        }

        if (state == 4) {
            mViewHolder.nelException.applyTheme(nightMode);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the height calculation in onBindViewHolder and cleared on detach.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /**
     * Default panel: no-device panel and exception layout visible, the Bluetooth, discover and
     * not-logged-in panels hidden.
     */
    public final void showDefaultState(ViewHolder holder) {
        holder.clBluetoothTurnOff.setVisibility(View.GONE);
        holder.llDiscoverEmbedFixed.setVisibility(View.GONE);
        holder.clDiscoverEmbedNoDevice.setVisibility(View.VISIBLE);
        holder.nelException.setVisibility(View.VISIBLE);
        holder.clNoLoggedIn.setVisibility(View.GONE);
    }

    public final void showStateOne(ViewHolder holder) {
        holder.clBluetoothTurnOff.setVisibility(View.VISIBLE);
        holder.llDiscoverEmbedFixed.setVisibility(View.GONE);
        holder.clDiscoverEmbedNoDevice.setVisibility(View.GONE);
        holder.clNoLoggedIn.setVisibility(View.GONE);
    }

    public final void showStateTwo(ViewHolder holder) {
        holder.clBluetoothTurnOff.setVisibility(View.GONE);
        holder.llDiscoverEmbedFixed.setVisibility(View.VISIBLE);
        holder.clDiscoverEmbedNoDevice.setVisibility(View.GONE);
        holder.clNoLoggedIn.setVisibility(View.GONE);
    }

    public final void showStateThree(ViewHolder holder) {
        holder.clBluetoothTurnOff.setVisibility(View.GONE);
        holder.llDiscoverEmbedFixed.setVisibility(View.GONE);
        holder.clDiscoverEmbedNoDevice.setVisibility(View.GONE);
        holder.clNoLoggedIn.setVisibility(View.VISIBLE);
    }

    public void bindCoordinator(VCommonLayoutCoordinator coordinator) {
        // The target nested scroll view is cast to VSmartRefreshLayout, so the coordinator must
        // hold one or this throws ClassCastException.
        mRefreshLayout = (VSmartRefreshLayout) coordinator.getTargetNestScroll();
        mAppBarLayout = coordinator.getAppBarLayout();
    }

    // Disables pull-to-refresh and app bar scrolling while this item is shown
    public void lockScrolling() {
        // Each part is optional; without bindCoordinator both null checks skip their step.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(false);
        }
        if (mAppBarLayout != null) {
            mAppBarLayout.setForceNoScroll(true);
        }
    }

    // Restarts the icon animation now, or on the next created holder if none exists yet
    public void refreshContent() {
        // Cleared right away when a holder exists; otherwise onCreateViewHolder consumes it.
        this.isUpdate = true;
        if (mViewHolder != null) {
            ViewHolder.refresh(mViewHolder, true);
            isUpdate = false;
        }
    }

    /**
     * Static accessors used by the inner ViewHolder's constructor to read the adapter's activity
     * and state.
     */
    public static Activity getActivityOf(MyDeviceRecycleViewFixedAdapter adapter) {
        return adapter.activity;
    }

    public static int getStateOf(MyDeviceRecycleViewFixedAdapter adapter) {
        return adapter.state;
    }
}
