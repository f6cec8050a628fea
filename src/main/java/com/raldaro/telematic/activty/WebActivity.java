/*
 * Hosts a web page given by the url intent extra, with an optional title and a full-screen video
 * mode. An articleId extra hides the title, removes the WebView's top margin and reports one view
 * through InfoSubPresenter. Without an articleId, the title is shown and the WebView is pushed
 * 66dp down. When url is non-empty, the WebView is configured and loaded. MyWebChromeClient then
 * swaps the page for a video container and flips the orientation through fullScreen whenever the
 * page enters or leaves custom-view mode.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.presenter.InfoSubPresenter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.lang.reflect.Method;

public class WebActivity extends BaseActivity {
    private WebView wvBookPlay;
    /**
     * Intent extra keys read in initData; any of them may be absent, leaving the matching field
     * null.
     */
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String ARTICLEID = "articleId";
    private String url;
    private String title;
    private String articleId;
    private FrameLayout flVideoContainer;
    private ImageView ivWebBack;
    private TextView tv_web_title;

    /**
     * Applies window flags for the new orientation: landscape clears the force-not-fullscreen flag
     * and sets fullscreen, and portrait does the reverse. Hardware acceleration is set again on
     * every change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://2横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT://1竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;

        }
    }

    /**
     * Flips the requested orientation relative to the current one. Entering and leaving video
     * full-screen both call it, so an entry from portrait goes to landscape and the exit returns
     * to portrait.
     */
    private void fullScreen() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//只有竖屏才能横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Log.e("ToVmp", "横屏");

        } else {//只有横屏才能竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.e("ToVmp", "竖屏");
        }

    }

    @Override
    protected void onDestroy() {
        // destroy() releases the WebView's resources; it runs before super.onDestroy, and the null
        // check covers a view that was never found.
        if (wvBookPlay != null) { // webview进行安全的销毁，
            wvBookPlay.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tv_web_title = findViewById(R.id.tv_web_title);
        wvBookPlay = findViewById(R.id.wvBookPlay);
        flVideoContainer = findViewById(R.id.flVideoContainer);
        ivWebBack = findViewById(R.id.iv_web_back);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra(URL);
            title = intent.getStringExtra(TITLE);
            articleId = intent.getStringExtra(ARTICLEID);
        }
        // The margins set below take effect only through setLayoutParams in the url branch.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wvBookPlay.getLayoutParams();
        if (!TextUtils.isEmpty(articleId)) {
            // A locally constructed presenter records one view for the article; it is separate
            // from the screen's presenter, which createPresenter leaves null.
            InfoSubPresenter infoSubPresenter = new InfoSubPresenter();
            infoSubPresenter.addViewTimes(articleId);
            tv_web_title.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            tv_web_title.setVisibility(View.VISIBLE);
            tv_web_title.setText(title);
            // The 66dp top margin leaves room for the visible title text above the page.
            layoutParams.setMargins(0, QMUIDisplayHelper.dp2px(this,66), 0, 0);
        }
        // Without a url nothing is configured or loaded, and the back button gets no click
        // listener.
        if (!TextUtils.isEmpty(url)) {
            wvBookPlay.setLayoutParams(layoutParams);
            ivWebBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            wvBookPlay.getSettings().setJavaScriptEnabled(true);//设置支持与js交互
            //屏幕自适应
            wvBookPlay.getSettings().setUseWideViewPort(true);
            //缩放至屏幕大小
            wvBookPlay.getSettings().setLoadWithOverviewMode(true);
            //允许访问文件
            wvBookPlay.getSettings().setAllowFileAccess(true);
            //设置网页内容是否可以缩放
            wvBookPlay.getSettings().setSupportZoom(true);
            ///开启JS对window.open()的支持
            wvBookPlay.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            //不允许file URL中的JS访问其他来源及本地文件
            try {
                if (Build.VERSION.SDK_INT >= 16) {
                    // Both file-URL access settings are looked up by reflection and set to false,
                    // so JavaScript in file URLs cannot reach other origins or other local files.
                    // Any reflection failure is printed, and configuration continues.
                    Method m = wvBookPlay.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                    if (m != null) {
                        m.invoke(wvBookPlay.getSettings(), false);
                    }
                    Method f = wvBookPlay.getSettings().getClass().getMethod("setAllowFileAccessFromFileURLs", boolean.class);
                    if (f != null) {
                        f.invoke(wvBookPlay.getSettings(), false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //启用插件
            wvBookPlay.getSettings().setPluginState(WebSettings.PluginState.ON);
            //设置WebView的DOM存储开关
            wvBookPlay.getSettings().setDomStorageEnabled(true);
            //主要用来播放视频的
            wvBookPlay.setWebChromeClient(new MyWebChromeClient());
            // setMixedContentMode exists only from API 21, hence the version check. Here HTTP
            // resources are allowed on HTTPS pages.
            if (Build.VERSION.SDK_INT >= 21) {
                //允许将混合"HTTP"和"HTTPS"模式参数[ MIXED_CONTENT_ALWAYS_ALLOW、MIXED_CONTENT_NEVER_ALLOW、MIXED_CONTENT_COMPATIBILITY_MODE]
                wvBookPlay.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            //cookie相关
            CookieManager cookieManager = CookieManager.getInstance();
            StringBuffer sb = new StringBuffer().append("android");
            // The cookie value "android" is stored for the page url before loadUrl is called.
            cookieManager.setCookie(url, sb.toString());
            cookieManager.setAcceptCookie(true);
            wvBookPlay.loadUrl(url);
        }
    }

    /**
     * This screen has no presenter of its own, so the base class receives null.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Handles HTML5 video full-screen by swapping the WebView for the player view that WebView
     * supplies and toggling the orientation on both entry and exit.
     */
    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Holds the callback from the latest onShowCustomView for the current full-screen session.
         */
        CustomViewCallback mCallback;

        //进入全屏的时候
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            fullScreen();
            wvBookPlay.setVisibility(View.GONE);
            ivWebBack.setVisibility(View.GONE);
            flVideoContainer.setVisibility(View.VISIBLE);
            // The player view lives in flVideoContainer while the WebView and the back button are
            // hidden.
            flVideoContainer.addView(view);
            mCallback = callback;
            super.onShowCustomView(view, callback);
        }

        //退出全屏的时候
        @Override
        public void onHideCustomView() {
            Log.i("ToVmp", "onHideCustomView");
            fullScreen();
            wvBookPlay.setVisibility(View.VISIBLE);
            ivWebBack.setVisibility(View.VISIBLE);
            flVideoContainer.setVisibility(View.GONE);
            // Removing the player view empties the container for the next full-screen entry,
            // undoing what onShowCustomView added.
            flVideoContainer.removeAllViews();
            super.onHideCustomView();
        }
    }
}
