/*
 * Lets the user pick photos, media and other files across three swipeable pages and send them to a
 * PC, showing the running count and size in a bottom bar. The selection itself lives in the
 * TransferManager2 singleton. Fragments and the transfer presenter report changes back here
 * through onTransferStatusChanged and onSendObjectChanged, and refreshSelectionCount redraws the
 * bar and toggles the send button and shopping-cart popup. Sending runs checkSendableFiles, then
 * an optional dialog, then openPathSelect, and a successful PathSelectActivity result ends in
 * clearAndFinish. initViews must run before initData and resetSelection, because both use the
 * adapter and fragments it creates.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.main;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.VivoPagerSnapHelper;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.helper.DialogHolder;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.event.FileTransferCloseEvent;
import com.vivo.remotecontrol.ui.filetransfer.upload.TransferTabFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.file.OtherFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.media.MediaFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.pathselect.PathSelectActivity;
import com.vivo.remotecontrol.ui.filetransfer.upload.photo.PhotoFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.shoppingcar.ShoppingCartPopup;
import com.vivo.widget.common.AnimLinearLayout;

import app.control.ViewUtils;

import app.model.DialogButtons;

import tabs.SplitPageState;

import app.transfer.SizeFormatter;
import app.transfer.TransferManager2;

import java.util.ArrayList;
import java.util.List;

import remotecontrol.manager.RunningActivityManager;

import filetransfer.presenter.FileTransferPresenter;
import filetransfer.presenter.TransferPresenterView;
import filetransfer.presenter.TransferStateCallback;

import upload.UploadToPcManager;

import org.greenrobot.eventbus.EventBus;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.util3.AntiShakeUtils;
import app.util3.DimenUtils;
import app.util3.ErrorMessages;
import app.util3.FileUtils2;
import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.FontUtils;
import app.util3.DeviceUtils;
import app.util3.GlobalTaskUtils;
import app.util3.InterpolatorUtils;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import app.util3.SystemBarInsets;
import app.util3.VersionUtils;

import display.ScreenSizeUtils;

import remote.RemoteDataManager;
import app.util3.NightModeUtil;

/**
 * Serves as the presenter's view and as the transfer state callback, so selection changes made
 * elsewhere reach the bottom bar through onTransferStatusChanged.
 */
public class MainTransferActivity extends BaseActivity<FileTransferPresenter> implements TransferPresenterView, TransferStateCallback {
    public static final String TAG = "MainTransferActivity";

    /**
     * Shared header container; it is handed to all three fragments and to splitPageState, so its
     * blur or background affects every page.
     */
    @BindView(R.id.activity_blur_layout)
    VBlurLinearLayout mTopBlurViewContainer;
    @BindView(R.id.select_file_vtb)
    public VTabLayout mSelectFileVtb;
    @BindView(R.id.pager)
    public ViewPager mPager;
    @BindView(R.id.title_view_05e2)
    VToolbar mTitleView;
    @BindView(R.id.shopping_cart_btn)
    public ImageView shoppingCartBtn;
    @BindView(R.id.rl_send_btn)
    public AnimLinearLayout rl_send_btn;
    @BindView(R.id.tv_send_size)
    public TextView tv_send_size;
    @BindView(R.id.root_view)
    public RelativeLayout rootView;
    @BindView(R.id.rl_content)
    public RelativeLayout rl_content;
    /**
     * Holds at most one fragment-supplied sub-tab header at a time; attachSubTabToSlot moves
     * headers in and out of it.
     */
    @BindView(R.id.sub_tab_slot)
    public FrameLayout subTabSlot;
    @BindView(R.id.send_btn)
    public VButton sendBnBg;
    @BindView(R.id.ll_shopping_car)
    public View ll_shopping_car;
    @BindView(R.id.ll_shoping_car_container)
    public LinearLayout llShopingCarContainer;
    @BindView(R.id.rl_send_file)
    public RelativeLayout rl_send_file;

    /**
     * Typed references to the same instances stored in mFragmentList, kept so listeners can call
     * page-specific methods without casting.
     */
    public PhotoFragment mPhotoFragment;
    public MediaFragment mMediaFragment;
    public OtherFragment mOtherFragment;
    public MainFragmentStateAdapter mPagerAdapter;
    /**
     * List order fixes the page indices: 0 photo, 1 media, 2 other. Titles, offsets,
     * attachSubTabForPage and the tab listeners all assume this mapping.
     */
    public final List<Fragment> mFragmentList = new ArrayList<>();

    public final List<String> mTabTitles = new ArrayList<>();
    /**
     * One offset per page, starting at 0f; the list is handed to splitPageState, which updates
     * entries through setTabOffset.
     */
    public List<Float> mTabOffsetList = new ArrayList<>();
    public SplitPageState splitPageState;
    public ShoppingCartPopup shoppingCartHelper;
    public SubTabProvider subTabProvider = null;

    /**
     * Set to true only inside enableSendState's UI runnable and to false in resetShoppingCartUi;
     * it gates both the cart click and its touch feedback.
     */
    public boolean shoppingCartActive = false; // 是否有已选文件，购物车入口可用

    public Handler handler = new Handler();
    /**
     * Registered as a field initializer so registration happens during construction, before the
     * activity starts, which the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> pathSelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPathSelectResult
    );

    /**
     * Only RESULT_OK with a non-null Intent ends the session. A cancelled or empty result keeps
     * the selection so the user can try again.
     */
    private void onPathSelectResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        Intent data = result.getData();
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        clearAndFinish();
    }

    /**
     * Scrolls the visible page to the top, but only when that page is a TransferTabFragment; other
     * page types ignore title taps.
     */
    private void onTitleClick(View v) {
        Fragment currentFragment = mPagerAdapter.getItem(mPager.getCurrentItem());
        if (currentFragment instanceof TransferTabFragment) {
            ((TransferTabFragment) currentFragment).scrollToTop();
        }
    }

    /**
     * The positive button broadcasts FileTransferCloseEvent to any subscriber. This method
     * finishes the activity itself only when there is no network connection; otherwise closing is
     * left to whoever handles the event.
     */
    private void onExitDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // 异常弹框，点击确认按钮后关闭传输页面
                EventBus.getDefault().post(new FileTransferCloseEvent());
                if (!NetworkUtils2.isConnected()) {
                    MainTransferActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Callback for the partial-send confirmation dialog; only the positive button moves on to path
     * selection.
     */
    public final void onSendConfirmed(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                openPathSelect();
                break;
            default:
                break;
        }
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    private void onSendClick(View v) {
        checkSendableFiles();
    }

    /**
     * Closes the cart popup before leaving for path selection. The caller's deviceType extra is
     * forwarded, defaulting to 1 when the launching intent has none.
     */
    public final void openPathSelect() {
        if (isShoppingCartVisible()) {
            hideShoppingCart(null);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("deviceType", getIntent().getIntExtra("deviceType", 1));
        Intent intent = new Intent(this, PathSelectActivity.class);
        intent.putExtras(bundle);
        pathSelectLauncher.launch(intent);
    }

    @Override
    public FileTransferPresenter createPresenter() {
        return new FileTransferPresenter(this, getApplicationContext());
    }

    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }

    public void setSubTabProvider(SubTabProvider provider) {
        this.subTabProvider = provider;
    }

    /**
     * 刷新选择统计的文件数量显示
     */
    public final void refreshSelectionCount() {
        // 获取已选文件数量和总大小
        final int count = TransferManager2.getInstance().getSelectedCount2();
        final long totalSize = TransferManager2.getInstance().getSelectedTotalSize2();

        LogUtil2.logError(TAG, "dataSelected count=" + count + ",size=" + totalSize);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String showCount = getResources().getString(R.string.file_selected_num, count,
                        SizeFormatter.getInstance().formatSize(totalSize));
                tv_send_size.setText(showCount);
                tv_send_size.setAlpha(1.0f);
            }
        });
        if (count > 0) {
            updateShoppingCartUi();
        } else {
            resetShoppingCartUi();
        }
    }

    /**
     * Disables sending, shows the empty label, hides the cart arrow and removes the cart area from
     * accessibility. resetSendState and the accessibility change run on the caller's thread, not
     * through runOnUiThread.
     */
    public final void resetShoppingCartUi() {
        resetSendState();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_send_size.setText(R.string.file_send_btn_no_select);
                shoppingCartBtn.setVisibility(View.GONE);
            }
        });
        ll_shopping_car.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        shoppingCartActive = false;
    }

    public final void updateShoppingCartUi() {
        enableSendState();
    }

    /**
     * Intentionally empty; count changes are picked up through onTransferStatusChanged instead.
     */
    @Override
    public void onTransferCountChanged(int count) {
    }

    @Override
    public void onTransferStatusChanged(int status) {
        refreshSelectionCount();
    }

    /**
     * Every page fragment must implement this. notifyFragmentsSelection and resetSelection cast
     * each page without an instanceof check, so a page without it throws ClassCastException.
     */
    public interface TransferFragmentCallback {
        boolean onSendObjectAdded(SendObject sendObject);
        void clearSelection();
    }

    /**
     * Gives the same SendObject to every non-null page so each can update its own checked state;
     * the boolean each page returns is ignored.
     */
    public void notifyFragmentsSelection(SendObject sendObject) {
        int count = mPagerAdapter.getCount();
        for (int index = 0; index < count; index++) {
            Fragment fragment = mPagerAdapter.getItem(index);
            if (fragment == null) {
                continue;
            }
            TransferFragmentCallback callback = (TransferFragmentCallback) fragment;
            callback.onSendObjectAdded(sendObject);
        }
    }

    /**
     * The button is always disabled, but the label colour is reset only when nothing is selected.
     */
    public final void resetSendState() {
        if (TransferManager2.getInstance().getSelectedCount2() <= 0) {
            tv_send_size.setTextColor(getResources().getColor(R.color.file_send_btn_color));
        }
        sendBnBg.setEnabled(false);
    }

    /**
     * Checks the count again and does nothing when it is zero, so calling this with an empty
     * selection leaves the bar as it was.
     */
    public final void enableSendState() {
        if (TransferManager2.getInstance().getSelectedCount2() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shoppingCartBtn.setVisibility(View.VISIBLE);
                    tv_send_size.setTextColor(getResources().getColor(R.color.file_send_btn_color));
                    sendBnBg.setEnabled(true);
                    ll_shopping_car.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    shoppingCartActive = true;
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.file_transfer_main_activity_new;
    }

    /**
     * Showing rotates the arrow from 180 to 0 degrees and hiding rotates it from 0 to 180, each
     * over 300 ms with the same path interpolator, so repeated open and close calls stay mirror
     * images of each other.
     */
    public final void animateShoppingCartArrow(boolean isShow) {
        ObjectAnimator rotationAnimator = isShow
                ? ObjectAnimator.ofFloat(shoppingCartBtn, "rotation", 180f, 0f)
                : ObjectAnimator.ofFloat(shoppingCartBtn, "rotation", 0f, 180f);
        rotationAnimator.setInterpolator(InterpolatorUtils.createPathInterpolator(0.3f, 0.977f, 0.32f, 1f));
        rotationAnimator.setDuration(300);
        rotationAnimator.start();
    }

    public final void expandShoppingCart() {
        animateShoppingCartArrow(true);
        shoppingCartHelper.show();
    }

    /**
     * Creates the three pages and their adapter. This must run before initData (which sets the
     * adapter and reads mTabTitles) and before resetSelection (which iterates the adapter).
     */
    @Override
    public void initViews() {
        // 初始化Fragments
        mFragmentList.clear();
        mPhotoFragment = new PhotoFragment();
        mFragmentList.add(mPhotoFragment);
        mTabOffsetList.add(0f);
        mMediaFragment = new MediaFragment();
        mFragmentList.add(mMediaFragment);
        mTabOffsetList.add(0f);
        mOtherFragment = new OtherFragment();
        mFragmentList.add(mOtherFragment);
        mTabOffsetList.add(0f);
        mPagerAdapter = new MainFragmentStateAdapter(mFragmentList);
        // Posted rather than run directly, so the fragments receive the blur container only after
        // the current UI work has finished.
        mTopBlurViewContainer.post(new Runnable() {
            @Override
            public void run() {
                mPhotoFragment.setCameraBlurLayout(mTopBlurViewContainer);
                mMediaFragment.setHeaderBlurLayout(mTopBlurViewContainer);
                mOtherFragment.setHeaderBlurLayout(mTopBlurViewContainer);
            }
        });
        // Titles are added in the same order as the fragments, so tab i matches page i.
        mTabTitles.add(getString(R.string.transfer_tab_photo));
        mTabTitles.add(getString(R.string.transfer_tab_video));
        mTabTitles.add(getString(R.string.transfer_tab_other));
    }

    @Override
    public void initListeners() {
        // The click is ignored for rapid double taps and while no files are selected; otherwise it
        // toggles the popup based on its current visibility.
        ll_shopping_car.setOnClickListener(v -> {
            if (AntiShakeUtils.isFastDoubleClick(v)) {
                return;
            }
            if (!shoppingCartActive) {
                return;
            }
            if (isShoppingCartVisible()) {
                hideShoppingCart(null);
            } else {
                showShoppingCart();
            }
        });

        // 触摸反馈透明度变化
        ll_shopping_car.setOnTouchListener((v, event) -> {
            if (shoppingCartActive) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setAlpha(0.3f);
                } else {
                    v.setAlpha(1.0f);
                }
            }
            return false; // 不拦截，让OnClickListener正常工作
        });

        mTitleView.setNavigationOnClickListener(this::onNavigationClick);
        mTitleView.setOnTitleClickListener(this::onTitleClick);
        sendBnBg.setOnClickListener(this::onSendClick);

        // 页面滑动监听
        mPager.addOnPageChangeListener(new VTabLayoutInternal.TabLayoutOnPageChangeListener(mSelectFileVtb) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mPhotoFragment.setScrollState(state);
                mMediaFragment.setPageMode(state);
                mOtherFragment.setTabState(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                attachSubTabForPage(position);

                // 通知对应 Fragment 已被选中
                Fragment currentFragment = mPagerAdapter.getItem(position);
                if (currentFragment instanceof TransferTabFragment) {
                    ((TransferTabFragment) currentFragment).onTabSelected();
                }

                // 当前页实现 SubTabProvider 时记录下来，否则置空
                if (currentFragment instanceof SubTabProvider) {
                    setSubTabProvider((SubTabProvider) currentFragment);
                } else {
                    setSubTabProvider(null);
                }

                if (currentFragment instanceof MediaFragment) {
                    ((MediaFragment) currentFragment).onResume();
                }

            }
        });

        // 标签切换监听
        mSelectFileVtb.addOnTabSelectedListener(new VTabLayoutInternal.ViewPagerOnTabSelectedListener(mPager));
        // The first listener switches pager pages; this second one enables scrolling or selection
        // only in the chosen page. For example, position 1 turns photo off, media on and other
        // off.
        mSelectFileVtb.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.TabImpl tab) {
                // 控制状态切换
                int position = tab.getPosition();
                mPhotoFragment.setScrollEnabled(position == 0);
                mMediaFragment.setScrollEnabled(position == 1);
                mOtherFragment.setSelectionEnabled(position == 2);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.TabImpl tab) {

            }

            @Override
            public void onTabReselected(VTabLayoutInternal.TabImpl tab) {
                // Casts the current page according to the tab index, relying on page index and tab
                // index being equal; any position other than 0 or 1 is treated as the Other page.
                Fragment currentFragment = mPagerAdapter.getItem(mPager.getCurrentItem());

                if (tab.getPosition() == 0) {
                    (((PhotoFragment) currentFragment)).scrollToTop();
                } else if (tab.getPosition() == 1) {
                    ((MediaFragment) currentFragment).scrollToTop();
                } else {
                    (((OtherFragment) currentFragment)).scrollCurrentListToTop();
                }
            }
        });
    }

    /**
     * Takes a snapshot of the selection and sorts each item into queued, missing or available. The
     * queue check comes first, so an item that is both queued and missing counts only as a
     * duplicate. firstName comes from the first blocked item in snapshot order. An empty snapshot
     * leaves available at 0 and shows the all-blocked dialog with an empty warning.
     */
    public final void checkSendableFiles() {
        int     blocked   = 0;
        int     available = 0;
        String  firstName = "";
        boolean anyDup    = false;
        boolean anyMiss   = false;

        long snapshotId = TransferManager2.getInstance().createSnapshot(0);
        List<SendObject> snapList = TransferManager2.getInstance().getSnapshot(snapshotId);
        for (SendObject obj : snapList) {
            if (UploadToPcManager.getInstance().isInUploadQueue(obj.local_path)) {
                blocked++;
                if (firstName.isEmpty()) {
                    firstName = FileUtils2.getLastPathSegment(obj.local_path);
                }
                anyDup = true;
            } else if (!FileUtils2.pathExists(obj.local_path)) {
                blocked++;
                if (firstName.isEmpty()) {
                    firstName = FileUtils2.getLastPathSegment(obj.local_path);
                }
                anyMiss = true;
            } else {
                available++;
            }
        }
        // 全部不可发送
        if (available == 0) {
            String warning = buildWarningText(anyDup, anyMiss);
            String totalMsg = getString(R.string.file_send_all_blocked_msg, warning);
            showMessageDialog(getString(R.string.file_send_all_blocked_title), totalMsg);
            return;
        }

        if (blocked > 0) {
            // Names longer than 12 characters keep their first and last 6 characters. For example,
            // "holiday_video_2.mp4" (19 characters) becomes "holida..._2.mp4"; names of 12
            // characters or fewer are unchanged.
            if (firstName.length() > 12) {
                int nameLen = firstName.length();
                firstName = firstName.substring(0, 6) + "..."
                        + firstName.substring(nameLen - 6);
            }
            String warning = buildWarningText(anyDup, anyMiss);

            // Exactly one blocked file uses the singular string. Otherwise the plural resource is
            // chosen by the blocked count, for example 3, and receives that count as well as the
            // name and the warning.
            String confirmMsg = blocked == 1
                    ? getString(R.string.file_send_partial_single_confirm,
                    firstName, warning)
                    : getResources().getQuantityString(
                    R.plurals.file_send_partial_multiple_confirm, blocked,
                    firstName, blocked, warning);

            // Asks before sending the rest; only the positive button, handled by onSendConfirmed,
            // continues to openPathSelect.
            showConfirmDialog(
                    getString(R.string.file_send_skip_invalid_title),
                    confirmMsg,
                    getString(R.string.file_send_send_to_pc),
                    this::onSendConfirmed
            );
            return;
        }

        // No blocked items, so the flow goes straight to path selection without a dialog.
        openPathSelect();
    }

    /**
     * Builds the combined warning. Duplicates alone give the duplicate text, missing files alone
     * give the missing text, and neither gives an empty string. When both apply, the ideographic
     * full stop in the duplicate text becomes a full-width semicolon before the missing text is
     * appended. warningCount only records whether the duplicate text is present.
     */
    public String buildWarningText(boolean anyDup, boolean anyMiss) {
        String warning = "";
        int warningCount;
        if (anyDup) {
            warning = getString(R.string.file_send_duplicate_warning);
            warningCount = 2;
        } else {
            warningCount = 1;
        }
        if (anyMiss) {
            // 已有前一条提示时，将其句号换成分号再拼接
            return (warningCount > 1 ? warning.replace("\u3002", "\uff1b") : warning)
                    + getString(R.string.file_send_not_exists_warning);
        }
        return warning;
    }

    /**
     * Callers pass null for the view. The popup is dismissed with an animation and an empty
     * completion runnable, so nothing runs after the animation.
     */
    public void hideShoppingCart(View view) {
        animateShoppingCartArrow(false);
        shoppingCartHelper.dismissAnimated(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * A marker interface with no methods; onPageSelected only checks whether the current page
     * implements it.
     */
    public interface SubTabProvider {
    }

    /**
     * Does nothing for null or for a header already in the slot. Otherwise it empties the slot so
     * only one header is shown and removes the header from its old parent, since a View can have
     * only one parent. Width is always MATCH_PARENT; a MATCH_PARENT height becomes WRAP_CONTENT,
     * and any other height is kept.
     */
    public void attachSubTabToSlot(View header) {
        if (header != null && header.getParent() != subTabSlot) {
            if (subTabSlot.getChildCount() > 0) {
                subTabSlot.removeAllViews();
            }

            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }

            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (header.getLayoutParams() != null && header.getLayoutParams().height != ViewGroup.LayoutParams.MATCH_PARENT) {
                height = header.getLayoutParams().height;
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
            );
            subTabSlot.addView(header, lp);
        }
    }

    /**
     * Removes the header only if the slot is its current parent, so it is harmless for headers
     * owned elsewhere.
     */
    public void detachSubTabFromSlot(View header) {
        if (header != null && header.getParent() == subTabSlot) {
            subTabSlot.removeView(header);
        }
    }

    /**
     * Picks each page's header by index; any position other than 0 to 2 leaves header null, which
     * attachSubTabToSlot ignores.
     */
    public final void attachSubTabForPage(int position) {
        View header = null;
        if (position == 0) {
            header = mPhotoFragment.getTabContentView();
        } else if (position == 1) {
            header = mMediaFragment.getSubTabBlurLayout();
        } else if (position == 2) {
            header = mOtherFragment.getTabBlurLayout();
        }
        attachSubTabToSlot(header);
    }

    @Override
    public void initData() {
        // Uses a solid background when blur is unavailable or on a pad, so the header is not left
        // transparent.
        if (!BlurUtils.isBlurAvailable(this) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(getColor(R.color.file_transfer_top_background));
        }

        if (AiosUtils.isAiosRom(this)) {
            mSelectFileVtb.setUseDefaultBgSolidColor(false);
            mSelectFileVtb.setBackground(null);
        }

        for (int i = 0; i < mTabTitles.size(); i++) {
            mSelectFileVtb.addTab(mTabTitles.get(i));
        }

        mSelectFileVtb.setTabMode(1);
        mSelectFileVtb.setNightMode(0);

        if (CanvasUtils.isPad()) {
            mSelectFileVtb.setDividerAlpha(0);
        }

        // 设置ViewPager适配器
        mPager.setAdapter(mPagerAdapter);
        // A limit of 3 is more than the two off-screen pages, so all three fragments stay alive
        // and the typed fragment fields keep pointing at attached pages.
        mPager.setOffscreenPageLimit(3);
        mPager.setMotionEventSplittingEnabled(false); // 禁止多指触摸分发

        // 为内部的 RecyclerView 绑定 VivoPagerSnapHelper
        VivoPagerSnapHelper mPagerSnapHelper = new VivoPagerSnapHelper();
        // The snap helper is attached only when the pager's first child is a RecyclerView;
        // otherwise it is created and discarded.
        View childAt = mPager.getChildAt(0);
        if (childAt instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) childAt;
            mPagerSnapHelper.attachToRecyclerView(recyclerView);
        }

        // The popup is anchored to the bottom bar and told which views count as its own touch
        // targets. createView must run before isShoppingCartVisible, which reads the popup's
        // rootView.
        shoppingCartHelper = new ShoppingCartPopup(this);
        shoppingCartHelper.setAnchorId(R.id.rl_send_file);
        shoppingCartHelper.setTouchTargets(ll_shopping_car, sendBnBg);
        shoppingCartHelper.createView();

        // Applies any selection already in the store so the bar matches it on first display.
        if (TransferManager2.getInstance().getSelectedCount2() > 0) {
            updateShoppingCartUi();
        } else {
            resetShoppingCartUi();
        }

        // Covers the first page, which can be shown without a page-change event. The header is
        // attached only if the slot is still empty, so it never replaces one set by
        // onPageSelected.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (subTabSlot.getChildCount() == 0) {
                    attachSubTabForPage(mPager.getCurrentItem());
                }
            }
        });
        mTitleView.setTitle(getString(R.string.send_activity_title));
        // On ROM versions at or above the threshold with variable-font support, the title uses a
        // variation-settings typeface; if createTypeface returns null, DEFAULT_BOLD is used
        // instead.
        if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isVariableFontSupported()) {
            Typeface boldTypeface = FontUtils.createTypeface("'wght' 600,'opsz' 16");
            mTitleView.getTitleTextView().setTypeface(boldTypeface == null ? Typeface.DEFAULT_BOLD : boldTypeface);
        }
        mTitleView.showInCenter(false);

        mTitleView.setNavigationIcon(3859);

        NightModeUtil.setViewNightMode(shoppingCartBtn, 0);
        if (!FontIconUtils.isFontEngineAvailable()) {
            shoppingCartBtn.setImageResource(R.drawable.ic_list);
        } else {
            shoppingCartBtn.setImageDrawable(FontIconUtils.getTabSubtitleIcon(getBaseContext(), R.drawable.ic_dropdown, R.color.tab_subtitle_text));
        }
        // Links the header, tabs, pager and per-page offsets. Progress starts at 1f, and every
        // later change is forwarded to the blur method of all three fragments.
        splitPageState = new SplitPageState(getBaseContext());
        splitPageState.attach(mTopBlurViewContainer, mSelectFileVtb, mPager, mTabOffsetList);
        splitPageState.setProgress(1f);
        splitPageState.setOnProgressChangeListener(new SplitPageState.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(Float progress) {
                mPhotoFragment.applyGalleryBlur(progress);
                mMediaFragment.applyBlurAlpha(progress);
                mOtherFragment.applyBlurToTabs(progress);
            }
        });

        // 多窗口模式适配
        updateContentPadding();

        // 购物车区域置于顶层
        llShopingCarContainer.bringToFront();

        // Pads the bottom bar by the navigation-bar inset, for example 48 px, and then calls
        // updateBottomPadding. Because that method mostly pads only when the current padding is 0,
        // the inset value usually stays, except when the navigation bar is hidden outside gesture
        // mode, where it is reset to 0.
        rl_send_file.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                if(insets != null) {
                    Insets saveInsets = insets.getInsets(WindowInsets.Type.navigationBars());
                    LogUtil2.logInfo(getActivityName(), "onApplyWindowInsets : " + saveInsets);
                    if(saveInsets != null) {
                        view.setPadding(0, 0, 0, saveInsets.bottom);
                    }
                }
                updateBottomPadding();
                return insets;
            }
        });
    }

    /**
     * Entry point for selection changes; forwards to every page via notifyFragmentsSelection.
     */
    public void onSendObjectChanged(SendObject sendObject) {
        notifyFragmentsSelection(sendObject);
    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    /**
     * 购物车浮层当前是否可见
     */
    public final boolean isShoppingCartVisible() {
        // Valid only after initData has created shoppingCartHelper; earlier calls would
        // dereference null.
        return shoppingCartHelper.rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows nothing unless RunningActivityManager reports this activity, by its TAG, as the
     * resumed one and the window is still usable. The generic message from ErrorMessages is
     * replaced for the system-busy, system-dialog and operation-uncompleted categories, checked in
     * that order.
     */
    public void showErrorDialog(int errorcode) {
        String resumedActivityName = RunningActivityManager.getInstance().getResumedActivityName();
        if (!TextUtils.equals(resumedActivityName, TAG)) {
            LogUtil2.logError(TAG, "showErrorMsg, currentActivtiyName:" + resumedActivityName);
            return;
        }
        if (isFinishing() || getWindow() == null || getWindow().getDecorView() == null) {
            return;
        }

        String msg = ErrorMessages.getErrorMessage(errorcode);
        if (RemoteControlPresenter.isSystemBusyError(errorcode)) {
            msg = this.getString(R.string.file_transfer_error_system_busy);
        } else if (RemoteControlPresenter.isSystemDialogError(errorcode)) {
            msg = this.getString(R.string.file_transfer_error_system_dialog);
        } else if (RemoteControlPresenter.isOpUncompletedError(errorcode)) {
            msg = this.getString(R.string.file_transfer_error_op_uncompleted);
        }
        showNotificationDialog(getString(R.string.file_transfer_error_dialog_msg), msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onExitDialogClick(dialog, which);
            }
        });
    }

    /**
     * Confirmation dialog with the caller's action text and a cancel button; the caller's listener
     * receives the button clicks.
     */
    public void showConfirmDialog(String title, String msg, String btnTxt, DialogInterface.OnClickListener callBack) {
        showDialog(true, title, msg,
                btnTxt, "", getString(R.string.cancel),
                DialogButtons.NEGATIVE, true, false, null, callBack);
    }

    @Override
    public void setLightStatusBar(boolean isLight) {
        super.setLightStatusBar(isLight);
        if (!CanvasUtils.isPad()) {
            setNavigationBarColor2(getColor(R.color.file_transfer_top_background));
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.refreshFragments();
        }
        if (shoppingCartBtn != null) {
            if (!FontIconUtils.isFontEngineAvailable()) {
                shoppingCartBtn.setImageResource(R.drawable.ic_list);
            } else {
                shoppingCartBtn.setImageDrawable(FontIconUtils.getTabSubtitleIcon(getBaseContext(), R.drawable.ic_dropdown, R.color.tab_subtitle_text));
            }
        }
        if (shoppingCartHelper != null) {
            shoppingCartHelper.refreshTheme();
        }
        if (DialogHolder.isShowing()) {
            DialogHolder.dialog.dismiss();
            Object title = DialogHolder.dataMap.get(TAG + "_title");
            Object msg = DialogHolder.dataMap.get(TAG + "_msg");
            if (title instanceof String && msg instanceof String) {
                showNotificationDialog((String) title, (String) msg, (dialog, which) -> this.onExitDialogClick(dialog, which));
            }
        }
        mSelectFileVtb.setDividerAlpha(0);
        mPhotoFragment.refreshTabContent();
        mMediaFragment.resetScrollPosition();
        mOtherFragment.refreshCurrentTab();
        rootView.setBackgroundColor(getColor(R.color.file_transfer_top_background));
        rl_send_file.setBackgroundColor(getColor(R.color.file_transfer_bg));

        CanvasUtils.isPad();
        if (!BlurUtils.isBlurAvailable(this) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(getColor(R.color.file_transfer_top_background));
        }
        tv_send_size.setTextColor(getResources().getColor(R.color.file_send_btn_color));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes padding here because multi-window changes arrive as configuration changes.
        super.onConfigurationChanged(newConfig);
        updateContentPadding();
    }

    /**
     * In multi-window on a non-pad device, content padding shrinks to 3 dp and the send button to
     * 110 dp; otherwise they are 10 dp and 160 dp.
     */
    public void updateContentPadding() {
        if (isInMultiWindowMode() && !DeviceUtils.isPad()) {
            rl_content.setPadding(0, DensityUtils2.dip2px(3), 0, DensityUtils2.dip2px(3));
            ViewUtils.setWidth(sendBnBg, DensityUtils2.dip2px(110));
        } else {
            rl_content.setPadding(0, DensityUtils2.dip2px(10), 0, DensityUtils2.dip2px(10));
            ViewUtils.setWidth(sendBnBg, DensityUtils2.dip2px(160));
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Density and font-scale overrides are applied before the base context is attached.
        DimenUtils.applyDefaultDensity(this);
        FontSizeUtils.applyFontScaleOverride(this, 4);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On each creation, including one with saved state, the selection store is emptied.
        // resetSelection uses mPagerAdapter, so initViews must already have run by this point.
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        if (!CanvasUtils.isPad()) {
            setNavigationBarColor2(getColor(R.color.file_transfer_top_background));
        }
        resetSelection(true, false);
    }

    /**
     * Information-only dialog with a single OK button and no click listener.
     */
    public void showMessageDialog(String title, String msg) {
        showDialog(true, title, msg,
                getString(R.string.ok), "", "",
                DialogButtons.POSITIVE, true, false, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears RemoteDataManager's cached data when the activity is destroyed.
        RemoteDataManager.getInstance(this).clearCache();
    }

    /**
     * Needs splitPageState, which initData creates; calling this earlier would dereference null.
     */
    public void setTabOffset(int position, Float offset) {
        splitPageState.setTabOffset(position, offset);
    }

    /**
     * In gesture or taskbar mode in portrait, pads by the gesture bar height, but only if no
     * padding is set yet. Otherwise, a hidden navigation bar removes all padding, and a visible
     * one pads by the framework's default status bar height when the padding is still 0.
     */
    public void updateBottomPadding() {
        if ((ScreenUtils.isGestureMode(this) || GlobalTaskUtils.isTaskBarVisible(this)) && !ScreenUtils2.isLandscape(this)) {
            if (rl_send_file.getPaddingBottom() == 0) {
                rl_send_file.setPadding(0, 0, 0, ScreenSizeUtils.getGestureBarHeight());
            }
        } else {
            if (!ScreenUtils.isNavigationBarVisible(this)) {
                rl_send_file.setPadding(0, 0, 0, 0);
            } else {
                if (rl_send_file.getPaddingBottom() == 0) {
                    int size = getResources().getDimensionPixelSize(com.android.internal.R.dimen.status_bar_height_default);
                    rl_send_file.setPadding(0, 0, 0, size);
                }
            }
        }
    }

    /**
     * 重置文件选择状态
     *
     * @param clearStore 是否清空已选文件
     * @param showTip    是否提示已清空
     */
    public void resetSelection(boolean clearStore, boolean showTip) {
        // Passing false keeps the store and only clears each page's checked state and the bar, for
        // example when the store was already emptied elsewhere.
        if (clearStore) {
            TransferManager2.getInstance().clearAll();
        }

        // Casts every non-null page without checking, relying on all pages implementing
        // TransferFragmentCallback.
        int count = mPagerAdapter.getCount();
        for (int index = 0; index < count; index++) {
            Fragment fragment = mPagerAdapter.getItem(index);
            if (fragment == null) {
                continue;
            }
            TransferFragmentCallback callback = (TransferFragmentCallback) fragment;
            callback.clearSelection();
        }
        resetShoppingCartUi();

        mPagerAdapter.refreshPhotoFragment();

        if (showTip) {
            showToast(getString(R.string.file_alert_cleared));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays on only while the activity is resumed; onPause clears the flag again.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        updateBottomPadding();
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns the same TAG string that showErrorDialog compares against the resumed activity's
     * name.
     */
    public static String getActivityName() {
        return TAG;
    }

    public void showShoppingCart() {
        expandShoppingCart();
    }

    /**
     * Runs once a destination has been chosen: the file tree is released and the selection store
     * emptied before the activity finishes.
     */
    public final void clearAndFinish() {
        TreeRoot.release();
        resetSelection(true, false);
        finish();
    }

    public LinearLayout getShoppingCartContainer() {
        return llShopingCarContainer;
    }

}
