/*
 * Shows a help page in a CommonWebView and falls back to a blank error view when there is no
 * network or the page fails to load. initListeners checks connectivity, wires the toolbar and a
 * FaqWebViewClient, and loads the address from buildFaqUrl. The client reports back to the
 * activity through a weak reference: a finished page calls showWebContent, a load error calls
 * showErrorView, and a lost renderer detaches and destroys the web view. The error view's retry
 * button runs initListeners again, and because several paths set mWebView to null, later callers
 * check it first.
 */
package com.vivo.remotecontrol.ui.userguides;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import com.vivo.remotecontrol.base.BasePresenter;

import butterknife.BindView;

import com.torviria.widget.blank.VBlankView;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.identifier.IdentifierManager;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import delegate.ActivityDelegateImpl;
import delegate.ActivityDelegateProvider;

import app.util3.AppConfig;
import app.util3.LogUtil2;
import app.util3.NetworkUtils2;
import app.util3.NightModeUtils;
import app.util3.SystemPropertyUtils;

public class UserHelpActivity extends BaseActivity implements ActivityDelegateProvider {

    public static final String TAG = "UserHelpActivity";

    @BindView(R.id.progress)
    VProgressBar mProgressBar;

    @BindView(R.id.blank_view)
    VBlankView mVBlankView;

    @BindView(R.id.title)
    VToolbar mVTitle;

    @BindView(R.id.cwv)
    CommonWebView mWebView;

    /**
     * The three locale values are read once, when the class loads, so a locale change later in the
     * process is not reflected; country and localeCountry both come from getCountry and so hold
     * the same value.
     */
    public static final String country;

    public static final String language;

    public static final String localeCountry;

    static {
        country = Locale.getDefault().getCountry();
        language = Locale.getDefault().getLanguage();
        localeCountry = Locale.getDefault().getCountry();
    }

    @Override
    public int getLayoutId() {
        return R.layout.faq_activity;
    }

    @Override
    public boolean isSystemBarEnabled() {
        return false;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // When offline, no client is attached and nothing is loaded; the retry listener built in
        // showErrorView calls this method again once the network is back.
        if (!NetworkUtils2.isNetworkConnected()) {
            showErrorView();
            return;
        }
        this.mVTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.mWebView = (CommonWebView) findViewById(R.id.cwv);
        // The same web view is passed both as the IBridge and as the CommonWebView, and the client
        // keeps only a weak reference to this activity.
        FaqWebViewClient client = new FaqWebViewClient(this, this.mWebView, this.mWebView);
        client.setFontMultiple(true, -1.0F, -1.0F);
        this.mWebView.setWebViewClient(client);
        this.mWebView.setWebChromeClient(new HtmlWebChromeClient(this));
        this.mWebView.loadUrl(buildFaqUrl());
    }

    /**
     * Picks the overseas or domestic page, adds locale parameters only for overseas builds, lets
     * an intent extra replace the whole address, and adds a night skin last; for example, an
     * overseas build with locale en_US gives
     * "...index.html?appCode=...&countryCode=US&languageCode=en&stateCode=US", followed by
     * "&skin=night" in night mode.
     */
    public final String buildFaqUrl() {
        Uri.Builder builder;
        if (SystemPropertyUtils.isOverseasProduct()) {
            builder = Uri.parse(AppConfig.getUrlPrefix() + "faq.vendor.example/index.html").buildUpon().appendQueryParameter("appCode", "YOUR_APP_CODE").appendQueryParameter("countryCode", country).appendQueryParameter("languageCode", language).appendQueryParameter("stateCode", localeCountry);
        } else {
            builder = Uri.parse(AppConfig.getUrlPrefix() + "faq-cn.vendor.example/faqstatic/index.html").buildUpon().appendQueryParameter("appCode", "YOUR_APP_CODE");
        }
        Bundle extras = getIntent().getExtras();
        // A matching faq_item_link extra discards the builder chosen above, including its locale
        // parameters; parameters appended to the fixed address go into its query, ahead of its "#"
        // fragment.
        if (extras != null && "connect_online_link".equals(extras.getString("faq_item_link"))) {
            builder = Uri.parse(AppConfig.getUrlPrefix() + "faq-cn.vendor.example/faqstatic/index.html?appCode=YOUR_APP_CODE#/ps/600f6f1a-f8af-11ee-bcf1-72874bdc9639").buildUpon();
            builder.appendQueryParameter("directProblemSolved", "true");
        }
        LogUtil2.logInfo(TAG, "alex   888 : " + builder.toString());
        // The night skin is appended after the log call, so the logged address never shows it.
        if (NightModeUtils.isNightMode(this)) {
            builder.appendQueryParameter("skin", "night");
        }
        return builder.build().toString();
    }

    /**
     * Web client for the help page. The activity is held weakly so the client does not keep it
     * alive, and every callback re-reads the reference and does nothing once the reference is
     * cleared.
     */
    public static class FaqWebViewClient extends HtmlWebViewClient {
        // java.lang.ref.WeakReference<Activity>
        public WeakReference activityRef = null;

        public FaqWebViewClient(Context context, IBridge cwv, CommonWebView webView) {
            super(context, cwv, webView);
            // activityRef stays null for a non-Activity context, and each user of it checks for
            // that.
            if (context instanceof Activity) {
                this.activityRef = new WeakReference<UserHelpActivity>((UserHelpActivity) context);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only this exact address is intercepted: it opens UserGuidesActivity in a new task
            // with the address as data, and returning true stops the web view from loading it.
            // Every other address goes to the base handling.
            if ("remotecontrol://remotecontrol.com/FaqToUserGuidesActivity".equals(url)) {
                Intent intent = new Intent(this.mContext, UserGuidesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                this.mContext.startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public CommonJsBridge buildJsInterface() {
            // login and share do nothing; webViewFull calls HtmlWebChromeClient.fullScreen with
            // false and null, and only while the activity is still alive.
            return new CommonJsBridge() {
                @Override
                public void login(String isNoClearTask, String markPageData) {
                }

                @Override
                public void share(String isNoClearTask, String markPageData) {
                }

                @Override
                public void webViewFull(String isNoClearTask, String markPageData) {
                    if (FaqWebViewClient.this.activityRef != null) {
                        UserHelpActivity activity = (UserHelpActivity) FaqWebViewClient.this.activityRef.get();
                        if (activity != null) {
                            HtmlWebChromeClient.fullScreen(activity, false, null);
                        }
                    }
                }
            };
        }

        /**
         * The identity getters report no logged-in user: token, open id, ufsid, OAID, AAID, user
         * name and cookie value are null, isLogin is false, and IMEI is empty.
         */
        @Override
        public String getToken() {
            return null;
        }

        @Override
        public String getOpenId() {
            return null;
        }

        @Override
        public boolean isLogin() {
            return false;
        }

        @Override
        public String getUfsid() {
            return null;
        }

        @Override
        public String getOaid() {
            return null;
        }

        @Override
        public String getAaid() {
            return null;
        }

        /**
         * Returns the VAID from IdentifierManager, read through the application context, while the
         * activity is alive; otherwise it returns an empty string.
         */
        @Override
        public String getVaid() {
            if (this.activityRef != null) {
                Activity activity = (Activity) this.activityRef.get();
                if (null != activity) {
                    return IdentifierManager.getVAID(activity.getApplicationContext());
                }
                return "";
            }
            return "";
        }

        @Override
        public String getImei() {
            return "";
        }

        @Override
        public String getUserName() {
            return null;
        }

        @Override
        public String getValueForCookies(HashMap<String, String> cookies) {
            return null;
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot, including deep sleep, returned as a decimal string.
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        /**
         * Logs the error code, shows the error view on the live activity, and stops the load; any
         * exception raised on the way is logged instead of thrown.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String errorInfo = "FAQ WebView Load Fail! errorCode: " + errorCode + ",description: " + description;
            LogUtil2.logDebug(TAG, "---onReceivedError--- " + "errorInfo = " + errorInfo);
            try {
                if (this.activityRef != null) {
                    UserHelpActivity activity = (UserHelpActivity) this.activityRef.get();
                    if (activity != null) {
                        activity.showErrorView();
                    }
                }
                view.stopLoading();
            } catch (Exception e) {
                LogUtil2.logError(TAG, e.toString());
            }
        }

        /**
         * Hides the progress bar and reveals the page through showWebContent; any exception is
         * caught and logged.
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            try {
                if (this.activityRef != null) {
                    UserHelpActivity activity = (UserHelpActivity) this.activityRef.get();
                    if (activity != null) {
                        activity.showWebContent();
                    }
                }
            } catch (Exception e) {
                LogUtil2.logError(TAG, e.toString());
            }
        }

        /**
         * Returns true on every path, which tells WebView the app has handled the renderer loss so
         * the app process is not killed with it. When the activity is alive, the web view is
         * detached and destroyed, and the field is nulled so that onDestroy, onActivityResult and
         * onKeyDown skip it.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (!detail.didCrash()) {
                LogUtil2.logInfo(TAG, "WebView renderer was killed");
            } else {
                LogUtil2.logError(TAG, "WebView renderer crashed");
            }
            if (this.activityRef != null) {
                UserHelpActivity activity = (UserHelpActivity) this.activityRef.get();
                if (activity != null && activity.mWebView != null) {
                    ViewParent parent = activity.mWebView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(activity.mWebView);
                    }
                    activity.mWebView.destroy();
                    activity.mWebView = null;
                    return true;
                }
                return true;
            }
            return true;
        }

    }

    public final void openAppSettings() {
        NetworkUtils2.openSettings(this);
    }

    /**
     * Listener for the error view's second button; it opens settings through NetworkUtils2.
     */
    public final void onBlankActionClick(View view) {
        openAppSettings();
    }

    /**
     * desc　显示界面错误布局
     */
    public void showErrorView() {
        // The toolbar stays visible over the error view, and the progress bar is hidden.
        mProgressBar.setVisibility(View.GONE);
        mVTitle.setVisibility(View.VISIBLE);
        VBlankView.Builder builder = new VBlankView.Builder(mVBlankView);
        // The first listener retries only when the network is connected, hiding the blank view and
        // rerunning initListeners; otherwise a tap does nothing. The icon asset follows night mode
        // and plays once, automatically.
        builder.setButtonsVertical().setButtons(getText(R.string.exit_button_text), getText(R.string.setting_button_text), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils2.isNetworkConnected()) {
                    mVBlankView.setVisibility(View.GONE);
                    initListeners();
                }
            }
        }, this::onBlankActionClick).setMessage(getText(R.string.error_net_detail_text)).setIconAsset(NightModeUtils.isNightMode(this) ? "image/error_net_night.json" : "image/error_net.json").setIconRepeatCount(1).setIconAutoPlay(true).build();
        mVBlankView.show();
    }

    /**
     * The toolbar is hidden once the page shows, unless the blank error view is still visible.
     */
    public void showWebContent() {
        mProgressBar.setVisibility(View.GONE);
        if (mVBlankView.getVisibility() == View.VISIBLE) {
            mVTitle.setVisibility(View.VISIBLE);
        } else {
            mVTitle.setVisibility(View.GONE);
        }
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Results are forwarded to the web view only while it still exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.mWebView != null) {
            this.mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(false);
        setNavigationBarColor2(getColor(R.color.status_and_nav_bar_color));
    }

    /**
     * The web view is detached from its parent before it is destroyed, and its clients are cleared
     * so no callback reaches this activity afterwards; any failure is logged at info level rather
     * than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mWebView) {
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ViewGroup group = (ViewGroup) parent;
                    group.removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.clearHistory();
                mWebView.clearCache(true);
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.removeAllViews();
                mWebView.removeAllViewsInLayout();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            LogUtil2.logInfo(TAG, "onDestroy  e=" + e.getMessage());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through page history first, and the default key handling runs only when
        // goBackToCorrectPage returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Page history is skipped if mWebView has been set to null.
            if (this.mWebView != null && this.mWebView.goBackToCorrectPage(-1)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter is an ActivityDelegateImpl built from this activity and the application
        // context.
        return new ActivityDelegateImpl(this, getApplicationContext());
    }
}
