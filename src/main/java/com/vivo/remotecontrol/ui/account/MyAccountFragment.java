/*
 * Shows the account tab: an account row with an avatar and a masked name, plus rows that open the
 * gesture guide, recent saved files and settings. Views arrive through the companion binding
 * class. initData sets up the toolbar, styles and click handlers, then starts the first account
 * fetch. AccountPresenter answers through showUserInfo or showError, which set the accountLoaded
 * flag that decides when the not-logged-in view is drawn and when later hooks retry. Lifecycle
 * methods come in pairs: the network listener in onResume and onPause, the fillet listener in
 * onCreateView and onDestroyView, and the context and presenter2 in onAttach and onDetach.
 */
package com.vivo.remotecontrol.ui.account;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolBarTitleCallBackDefaultImpl;
import androidx.core.widget.NestedScrollView;

import app.account.AccountPresenter;
import app.account.AccountView;

import butterknife.BindView;

import card.style.ClickSelectorDrawable;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.database.bean.VivoUserInfo;
import com.vivo.remotecontrol.ui.TabActivity;
import com.vivo.remotecontrol.widget.CircleImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.regex.Pattern;

import app.zalrinix.BlurCallback2;
import app.zalrinix.ScrollViewZalriNix;

import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.FontIconUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import app.util3.NetworkMonitor;
import app.util3.NetworkUtils2;
import app.util3.VersionUtils;
import app.util3.VivoAccountManager;

import app.control.ViewUtils;

import vivo.app.themeicon.SystemFilletListener;

/**
 * Serves as the AccountView that AccountPresenter drives, and as the BlurCallback2 whose top-blur
 * callback fades the app bar; the bottom-blur callback is left empty.
 */
public class MyAccountFragment extends BaseFragment<AccountPresenter> implements AccountView, BlurCallback2 {
   public static final String TAG = "MyAccountFragment";
   /**
    * Matches an 11-digit number that starts with 1 and has a second digit from 3 to 9; maskAccount
    * relies on that fixed length when it keeps the last two digits from index 9.
    */
   public static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
   /**
    * Requires a non-empty local part, one @, and a domain ending in a dot plus at least two
    * letters, so once this matches, maskAccount finds the @ after index 0.
    */
   public static final Pattern EMAIL_PATTERN = Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$");
   /**
    * Set true by showUserInfo and false by showError on code -1, 441 or 20002. While it is false,
    * onHiddenChanged, the network listener and onScreenModeChanged retry the load or redraw
    * default avatars.
    */
   public boolean accountLoaded = false;
   /**
    * Set in onStart and cleared by the first 441 or 20002 error, so showError asks for the
    * password check at most once per start.
    */
   public boolean loginCheckPending = false;
   @BindView(R.id.content_coordinator_layout)
   VCommonLayoutCoordinator mVCommonLayoutCoordinator;
   @BindView(R.id.scrollView)
   NestedScrollView mScrollView;
   @BindView(R.id.vgl_container)
   VGridLinearLayout vglContainer;
   @BindView(R.id.account)
   VListContent mAccount;
   @BindView(R.id.guide)
   VListContent mGuide;
   @BindView(R.id.save)
   VListContent mSave;
   @BindView(R.id.set)
   VListContent mSet;
   @BindView(R.id.oversea_account)
   LinearLayout overseaAccount;
   @BindView(R.id.avatar_oversea)
   CircleImageView overseaAvatar;
   @BindView(R.id.name_oversea)
   TextView overseaName;
   /**
    * Created anew on each onResume and dropped in onPause, so it exists only while the fragment is
    * resumed.
    */
   public NetworkMonitor.ConnectionStateListener loginListener;
   /**
    * The host context from onAttach, nulled in onDetach; code that builds text or Glide requests
    * checks it for null first.
    */
   public Context context;
   public VAppBarLayout appBarLayout;
   /**
    * Last alpha passed to onTopBlurChanged, read back through getMaterialAlpha.
    */
   public float materialAlpha = 0.0F;
   public VToolbar toolbar;
   public float scrollOffset = 0.0F;
   public int itemSpacing = 0;
   public ScrollViewZalriNix sectionHelper;
   public ThemeIconManager themeIconManager = ThemeIconManager.getInstance();
   /**
    * Registered in onCreateView and unregistered in onDestroyView; its callback does nothing with
    * the top and middle values.
    */
   public SystemFilletListener filletListener = new SystemFilletListener() {
      @Override
      public void onSystemFilletChanged(int top, int middle) {
      }
   };
   /**
    * A second AccountPresenter made in onAttach and cleared in onDetach. initData uses it for the
    * first fetch, while click handlers and reloads use the base class's presenter.
    */
   public AccountPresenter presenter2;

   @Override
   public AccountPresenter createPresenter() {
      // Passes this fragment as the view the presenter reports back to.
      return new AccountPresenter(this, this.getContext());
   }

   /**
    * 脱敏账号：手机号保留前3位与后2位；邮箱@前部分不超过5位时前2位打星号，否则保留前3位、其余打星号。
    */
   public final String maskAccount(String account) {
      // Null and empty input come back unchanged.
      if (account == null || account.isEmpty()) {
         return account;
      }
      // Matching runs on the trimmed text, so a padded phone number or email still gets masked,
      // while unmatched input is returned untrimmed.
      String trim = account.trim();
      if (PHONE_PATTERN.matcher(trim).matches()) {
         // Example: 13812345678 becomes 138******78, always 11 characters out.
         return trim.substring(0, 3) + "******" + trim.substring(9);
      }
      int at = trim.indexOf('@');
      // Anything that is neither a phone number nor an email, such as a plain nickname, is shown
      // as given.
      if (at <= 0 || !EMAIL_PATTERN.matcher(trim).matches()) {
         return account;
      }
      String local = trim.substring(0, at);
      String domain = trim.substring(at);
      StringBuilder sb = new StringBuilder();
      if (local.length() <= 5) {
         int stars = Math.min(2, local.length());
         for (int i = 0; i < stars; i++) {
            sb.append('*');
         }
         if (local.length() > stars) {
            sb.append(local.substring(stars));
         }
      } else {
         sb.append(local, 0, 3);
         int stars = local.length() - 3;
         for (int i = 0; i < stars; i++) {
            sb.append('*');
         }
      }
      sb.append(domain);
      return sb.toString();
   }

   public float getScrollOffset() {
      return this.scrollOffset;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_tab3_remote_first;
   }

   /**
    * Called by VivoAccountManager once initObservers has added it as a login listener.
    */
   public final void onAccountStatusChanged(boolean isLogin) {
      LogUtil2.logInfo(TAG, "AccountStatusChange, isLogin : " + isLogin);
      // A login reloads the account through the presenter; a logout goes through showError(-1),
      // which clears accountLoaded and draws the not-logged-in view.
      if (isLogin) {
         ((AccountPresenter) this.presenter).loadAccountInfo(this.getActivity());
      } else {
         this.showError(-1);
      }
   }

   /**
    * 打印 overseaName 当前状态（只读）。
    */
   public final void logOverseaNameState() {
      // The field is null before binding and after unbind, so this only logs and returns.
      TextView tv = overseaName;
      if (tv == null) {
         LogUtil2.logInfo(TAG, "overseaName(R.id.name_oversea) is null");
         return;
      }
      // Layout params and parent can be missing while the view is detached, so both fall back to
      // the text null.
      String layoutW = (tv.getLayoutParams() != null)
         ? String.valueOf(tv.getLayoutParams().width)
         : "null";
      String parentInfo = (tv.getParent() != null)
         ? (tv.getParent().getClass().getSimpleName() + ".width=" + ((View) tv.getParent()).getWidth())
         : "null";
      // paint.measureText gives the pixel width the text needs, which can be set against width and
      // measuredWidth to see whether the name fits.
      LogUtil2.logInfo(TAG, "overseaName(R.id.name_oversea) state: " +
         "text=[" + tv.getText() + "], " +
         "width=" + tv.getWidth() + ", measuredWidth=" + tv.getMeasuredWidth() + ", " +
         "layout_width=" + layoutW + ", " +
         "maxLines=" + tv.getMaxLines() + ", ellipsize=" + tv.getEllipsize() + ", " +
         "textSize=" + tv.getTextSize() + ", " +
         "paint.measureText=" + tv.getPaint().measureText(tv.getText() != null ? tv.getText().toString() : "null") + ", " +
         "parent=" + parentInfo + ", " +
         "resourceId=0x" + Integer.toHexString(tv.getId()));
   }

   @Override
   public void initListeners() {
   }

   /**
    * Must run before the toolbar field is used; initData calls it first because addTitleCallBack
    * later dereferences this.toolbar.
    */
   private void initToolbar() {
      this.appBarLayout = this.mVCommonLayoutCoordinator.getAppBarLayout();
      // On vivo ROM the app bar keeps its normal collapsing in landscape, and
      // refreshCollapsingState applies that at once.
      if (this.appBarLayout != null && DeviceUtils.isVivoRom()) {
         this.appBarLayout.setUseLandCollapsingWhenOrientationLand(false);
         this.appBarLayout.refreshCollapsingState();
      }

      this.toolbar = this.mVCommonLayoutCoordinator.getVToolbar();
      // The title is posted to the toolbar's message queue, so it is set after the current pass
      // rather than inside initData.
      this.toolbar.post(new Runnable() {
         @Override
         public void run() {
            MyAccountFragment.this.toolbar.setTitle(MyAccountFragment.this.getString(R.string.tab3_title));
         }
      });
      this.toolbar.showInCenter(false);
      this.toolbar.setHeadingLevel(1, true);
      this.toolbar.setCardStyle(true);
   }

   @Override
   public void initObservers() {
      // The method reference stays registered until onDestroy asks the manager to clear its login
      // listeners.
      VivoAccountManager.getInstance().addLoginListener(this::onAccountStatusChanged);
   }

   public final void applyTitleTypeface() {
      // Asks for a variable font at weight 500 and optical size 15; if none comes back, the
      // default bold face is used for all four row titles.
      Typeface typeface = FontUtils.getVariationTypeface("'wght' 500,'opsz' 15");
      Typeface finalTypeface = typeface == null ? Typeface.DEFAULT_BOLD : typeface;
      this.mAccount.getTitleView().setTypeface(finalTypeface);
      this.mGuide.getTitleView().setTypeface(finalTypeface);
      this.mSave.getTitleView().setTypeface(finalTypeface);
      this.mSet.getTitleView().setTypeface(finalTypeface);
   }

   @Override
   public void showUserInfo(VivoUserInfo vivoUserInfo) {
      // The account is marked loaded before the context check, so a reply arriving after onDetach
      // still stops later retries.
      this.setAccountLoaded(true);
      if (this.context != null) {
         String rawNickname = vivoUserInfo.getNickname();
         LogUtil2.logInfo(TAG, "updateAccountView rawNickname length=" + (rawNickname == null ? 0 : rawNickname.length()));

         // The avatar is loaded only when a small-avatar URL exists; otherwise the view keeps its
         // current image. The default image shows while loading and on failure.
         if (!TextUtils.isEmpty(vivoUserInfo.getSmallAvatar())) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(vivoUserInfo.getSmallAvatar()).placeholder(R.drawable.avatar_default)).error(R.drawable.avatar_default)).into(this.overseaAvatar);
         }

         // The nickname goes through maskAccount, so a nickname that is a phone number or email
         // shows masked; only the raw nickname's length is logged, never its text.
         String desensitized = maskAccount(vivoUserInfo.getNickname());
         LogUtil2.logInfo(TAG, "updateAccountView desensitized=[" + desensitized + "], length=" + (desensitized == null ? 0 : desensitized.length()));
         this.overseaName.setText(desensitized);
         logOverseaNameState();
      }
   }

   @Override
   public void onTopBlurChanged(float alpha) {
      // Stored first so getMaterialAlpha reflects the value even before initToolbar has set the
      // app bar.
      materialAlpha = alpha;
      if (this.appBarLayout != null) {
         // The same alpha drives both the blur and the divider, and blur is switched on with every
         // call.
         BlurUtils.applyBlurAlpha(this.appBarLayout, alpha);
         this.appBarLayout.setBlurEnabled(true);
         this.appBarLayout.setDividerAlpha(alpha);
      }
   }

   /**
    * The app bar's blur alpha, last set through onTopBlurChanged.
    */
   public float getMaterialAlpha() {
      return materialAlpha;
   }

   @Override
   public void showToast2(String msg) {
      super.showToast2(msg);
   }

   @Override
   public void showError(int errorCode) {
      // Code -1 marks a logged-out state; initData and onAccountStatusChanged send it.
      if (errorCode == -1) {
         this.setAccountLoaded(false);
      }

      // For codes 441 and 20002, the password check starts only while loginCheckPending is still
      // set. The flag then clears, so repeated errors start no new check until the next onStart.
      if (errorCode == 441 || errorCode == 20002) {
         if (this.loginCheckPending) {
            VivoAccountManager.getInstance().verifyPassword(this.getActivity(), 1);
         }

         this.loginCheckPending = false;
         this.setAccountLoaded(false);
      }

      // Any error that leaves the account not loaded resets the avatar and the name; other codes
      // arriving while loaded leave the shown user as it is.
      if (!this.accountLoaded) {
         this.overseaAvatar.setImageResource(R.drawable.avatar_default);

         if (this.context != null) {
            String notLoginText = this.context.getString(R.string.not_login);
            LogUtil2.logInfo(TAG, "showNotLoginView setText=[" + notLoginText + "], code=" + errorCode);
            this.overseaName.setText(notLoginText);
            logOverseaNameState();
         }

      }
   }

   @Override
   public void onBottomBlurChanged(float r) {
   }

   private void setupExtraViews() {
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
      // presenter2 exists from attach onward, which initData relies on when it calls fetchUserInfo
      // or fetchAccountPhoto.
      this.presenter2 = this.createPresenter();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Registered before the base class inflates the view; onDestroyView removes it.
      this.themeIconManager.registerSystemFilletChangeListener(this.filletListener);
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   /** 清掉 VivoAccountManager 的登录监听 */
   @Override
   public void onDestroy() {
      super.onDestroy();
      // Counterpart of the addLoginListener call in initObservers.
      VivoAccountManager.getInstance().clearLoginListeners();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.themeIconManager.unregisterSystemFilletChangeListener(this.filletListener);
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // With context cleared, later presenter replies skip the context-guarded parts of
      // showUserInfo and showError.
      this.context = null;
      this.presenter2 = null;
   }

   @Override
   public void initData() {
      // initToolbar must come first, because this.toolbar is used further down for
      // addTitleCallBack.
      this.initToolbar();
      // Only the oversea account row is shown; mAccount is hidden but is still styled and wired
      // below.
      this.mAccount.setVisibility(View.GONE);
      this.overseaAccount.setVisibility(View.VISIBLE);
      // Both account rows send the same click to the presenter and report event 2.
      this.overseaAccount.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ((AccountPresenter) MyAccountFragment.this.presenter).handleAccountClick(MyAccountFragment.this.getActivity());
            EventTracker.reportClick("2");
         }
      });

      // Pads set weight 400 on the name, and other devices use the medium-weight helper.
      if (CanvasUtils.isPad()) {
         LogUtil2.logInfo(TAG, "initView setTextWeightCustom overseaName, weight=400");
         com.torviria.core.utils.FontUtils.setFontWeight(this.overseaName, 400);
      } else {
         LogUtil2.logInfo(TAG, "initView setTextWeight60 overseaName");
         DeviceTypeUtils.setMediumWeight(this.overseaName);
      }

      // When logged in, pads fetch only the account photo and other devices fetch the full user
      // info, both through presenter2. When logged out, the not-logged-in view is shown straight
      // away.
      if (VivoAccountManager.getInstance().isLoggedIn()) {
         if (CanvasUtils.isPad()) {
            this.presenter2.fetchAccountPhoto(this.getActivity());
         } else {
            this.presenter2.fetchUserInfo(this.getActivity());
         }
      } else {
         this.showError(-1);
      }

      // The variable-weight titles are applied only on vivo ROM at or above the version threshold.
      if (DeviceUtils.isVivoRom() && VersionUtils.getRomVersion() >= VersionUtils.thresholdVersion14) {
         this.applyTitleTypeface();
      }

      // New design: secondary background, 20dp spacing, and card styles 1, 2, 4, 3 posted to run
      // after the current pass; these mirror the ClickSelectorDrawable values in
      // onScreenModeChanged. Old design: 24dp spacing on the account row and onDismiss on each
      // list row.
      if (VListBase.checkNewDesign(this.context)) {
         this.mVCommonLayoutCoordinator.setBackgroundColor(this.getResources().getColor(R.color.com_vivo_new_design_color_secondary_background));
         ViewUtils.setSpacing(this.vglContainer, DensityUtils2.dip2px(20.0F));
         this.vglContainer.post(new Runnable() {
            @Override
            public void run() {
               MyAccountFragment.this.mAccount.setCardStyle(1);
               MyAccountFragment.this.mGuide.setCardStyle(2);
               MyAccountFragment.this.mSave.setCardStyle(4);
               MyAccountFragment.this.mSet.setCardStyle(3);
            }
         });
      } else {
         ViewUtils.setSpacing(this.overseaAccount, DensityUtils2.dip2px(24.0F));
         this.mAccount.onDismiss();
         this.mGuide.onDismiss();
         this.mSave.onDismiss();
         this.mSet.onDismiss();
      }

      this.mAccount.setCustomIconView(new CircleImageView(this.context));
      this.mAccount.getIconView().setImageResource(R.drawable.avatar_default);
      this.mAccount.setIconSize(48);
      this.mAccount.setMarginStart(DensityUtils2.dip2px(12.0F));
      this.mAccount.setMarginEnd(DensityUtils2.dip2px(12.0F));
      this.mAccount.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ((AccountPresenter) MyAccountFragment.this.presenter).handleAccountClick(MyAccountFragment.this.getActivity());
            EventTracker.reportClick("2");
         }
      });

      this.mGuide.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ((AccountPresenter) MyAccountFragment.this.presenter).gotoGestureGuide();
            EventTracker.reportClick("4");
         }
      });

      // The saved-files and settings clicks report no event, unlike the account and guide rows.
      this.mSave.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ((AccountPresenter) MyAccountFragment.this.presenter).gotoRecentSavedFile();
         }
      });

      this.mSet.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            ((AccountPresenter) MyAccountFragment.this.presenter).gotoSettings();
         }
      });
      this.setupExtraViews();
      this.itemSpacing = DensityUtils2.dip2px(12.0F);
      this.toolbar.addTitleCallBack(new VToolBarTitleCallBackDefaultImpl() {
         @Override
         public void callbackVToolbarHeightChange(int cur, int pre) {
         }
      }, true);
      this.sectionHelper = new ScrollViewZalriNix();
      // The icons are tinted with the primary icon color here and again in onScreenModeChanged.
      this.mGuide.setIcon(FontIconUtils.getTintedDrawable(this.getActivity(), R.drawable.ic_gesture_guide, R.color.com_vivo_icon_color_primary));
      this.mSave.setIcon(FontIconUtils.getTintedDrawable(this.getActivity(), R.drawable.ic_recent_saved_file, R.color.com_vivo_icon_color_primary));
      this.mSet.setIcon(FontIconUtils.getTintedDrawable(this.getActivity(), R.drawable.ic_global_setting, R.color.com_vivo_icon_color_primary));
   }

   @Override
   public void onHiddenChanged(boolean hidden) {
      super.onHiddenChanged(hidden);
      LogUtil2.logInfo(TAG, "onHiddenChanged : " + hidden);
      // Only on becoming visible: the host, cast to TabActivity, gets updateMaterialAlpha(2), and
      // a missing account is reloaded when the user is logged in and the network is up.
      if (!hidden) {
         ((TabActivity) this.getActivity()).updateMaterialAlpha(2);
         if (!this.accountLoaded && VivoAccountManager.getInstance().isLoggedIn() && NetworkUtils2.isNetworkAvailable()) {
            ((AccountPresenter) this.presenter).loadAccountInfo(this.getActivity());
         }
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // Pairs with registerLoginListener in onResume, so the network listener is removed each time
      // the fragment leaves the resumed state.
      this.unregisterLoginListener();
   }

   @Override
   public void onResume() {
      super.onResume();
      this.registerLoginListener();
      this.updateBackgroundColor();
   }

   @Override
   public void onScreenModeChanged(boolean isSmall) {
      super.onScreenModeChanged(isSmall);
      // When not loaded, both avatars reset to the default. The mAccount icon is reset again near
      // the end whatever the state.
      if (!this.accountLoaded) {
         this.mAccount.getIconView().setImageResource(R.drawable.avatar_default);
         this.overseaAvatar.setImageResource(R.drawable.avatar_default);
      }

      this.mGuide.setIcon(FontIconUtils.getTintedDrawable(this.getActivity(), R.drawable.ic_gesture_guide, R.color.com_vivo_icon_color_primary));
      this.mSave.setIcon(FontIconUtils.getTintedDrawable(this.getActivity(), R.drawable.ic_recent_saved_file, R.color.com_vivo_icon_color_primary));
      this.mSet.setIcon(FontIconUtils.getTintedDrawable(this.getActivity(), R.drawable.ic_global_setting, R.color.com_vivo_icon_color_primary));
      // Backgrounds are rebuilt after the mode change; the new design passes the same per-row
      // values that initData uses for card styles.
      if (VListBase.checkNewDesign(this.context)) {
         this.mAccount.setBackground(new ClickSelectorDrawable(this.context, 1, true));
         this.mGuide.setBackground(new ClickSelectorDrawable(this.context, 2, true));
         this.mSave.setBackground(new ClickSelectorDrawable(this.context, 4, true));
         this.mSet.setBackground(new ClickSelectorDrawable(this.context, 3, true));
      } else {
         this.mAccount.setBackground(new ClickSelectorDrawable(this.context));
         this.mGuide.setBackground(new ClickSelectorDrawable(this.context));
         this.mSave.setBackground(new ClickSelectorDrawable(this.context));
         this.mSet.setBackground(new ClickSelectorDrawable(this.context));
      }

      this.updateBackgroundColor();
      this.mAccount.getIconView().setImageResource(R.drawable.avatar_default);
      this.overseaName.setTextColor(this.getResources().getColor(R.color.com_vivo_text_cta_color));
   }

   @Override
   public void onStart() {
      super.onStart();
      // Arms the single password check that showError may start on a 441 or 20002 error.
      this.loginCheckPending = true;
   }

   public void registerLoginListener() {
      // On each reconnect, a logged-in user whose account has not loaded gets a reload, and a
      // toast shows whenever the context is still set.
      this.loginListener = new NetworkMonitor.ConnectionStateListener() {
         @Override
         public void onConnected() {
            if (!MyAccountFragment.this.accountLoaded) {
               if (VivoAccountManager.getInstance().isLoggedIn()) {
                  ((AccountPresenter) MyAccountFragment.this.presenter).loadAccountInfo(MyAccountFragment.this.getActivity());
               }
            }

            if (MyAccountFragment.this.context != null) {
               MyAccountFragment.this.showToast2(MyAccountFragment.this.context.getString(R.string.my_device_list));
            }
         }

         @Override
         public void onDisconnected() {
         }
      };
      // getContext is dereferenced here and in unregisterLoginListener, so both must run while
      // attached, as they do from onResume and onPause.
      NetworkMonitor.getInstance(this.getContext().getApplicationContext()).addListener(this.loginListener);
   }

   public void scrollToTop() {
      // The scroll view is null before binding and after unbind.
      if (this.mScrollView != null) {
         this.mScrollView.fullScroll(View.FOCUS_UP);
      }

   }

   public void setAccountLoaded(boolean isLoaded) {
      LogUtil2.logInfo(TAG, "accountLoaded:" + isLoaded);
      this.accountLoaded = isLoaded;
   }

   public void unregisterLoginListener() {
      // Removing the listener and then nulling the field lets the next onResume build a fresh
      // listener.
      NetworkMonitor.getInstance(this.getContext().getApplicationContext()).removeListener(this.loginListener);
      this.loginListener = null;
   }

   public void updateBackgroundColor() {
      // Makes the same background choice as the new-design branch of initData; it runs on resume
      // and after a screen mode change.
      int backgroundColor = VListBase.checkNewDesign(this.context) ? R.color.com_vivo_new_design_color_secondary_background : R.color.com_vivo_background_2;
      this.mVCommonLayoutCoordinator.setBackgroundColor(this.getResources().getColor(backgroundColor));
   }
}
