/*
 * Wraps a single web page in a full-screen WebView and turns on crash reporting and upgrade checks
 * through Bugly and push messaging through JPush. onCreate sets up the upgrade options, builds the
 * WebView and its settings, limits navigation to one address prefix, and exposes a JavaScript
 * bridge named "ncp" that lets the page set the device's push alias. Back-key releases move the
 * WebView back one page and feed a double-press timer in onKeyUp.
 */
package com.example.administrator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class MainActivity extends Activity {
    /**
     * Used both as the start page and as the only prefix that in-page navigation may load.
     */
    private static final String PAGE_URL = "https://203.0.113.1:8020/";
    /**
     * Time of the last counted back-key release; it starts at 0, so the first press always falls
     * outside the 700 ms window.
     */
    private long firstTime = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = true;
        // The delay is in milliseconds, here one second.
        Beta.initDelay = 1 * 1000;
        Beta.largeIconId = R.mipmap.ic_launcher_foreground;
        Beta.smallIconId = R.mipmap.ic_launcher_foreground;
        Beta.defaultBannerId = R.mipmap.ic_launcher_foreground;
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Beta.showInterruptedStrategy = true;
        Beta.enableNotification = true;
        Beta.canShowApkInfo = true;
        Beta.enableHotfix = false;


        //获取WebView
        final WebView webView = new WebView(this);
        //设置支持Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //加载页面
        webView.loadUrl(PAGE_URL);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        //设置支持手势缩放
        webView.getSettings().setSupportZoom(true);
        //其内置的缩放控件也会被显示
        webView.getSettings().setBuiltInZoomControls(true);
        //若不想要显示WebView内置的缩放控件，可通过下面语句将其隐藏：
        webView.getSettings().setDisplayZoomControls(false);
        //给WebView设置按键监听
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {//只处理返回事件
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack()) {
                            webView.goBack();//返回上一页面
                        }
                    }
                }
                // Returning false does not consume the key, so the activity's onKeyUp still runs
                // its double-press timer.
                return false;
            }

        });
        //设置客户端显示
        setContentView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(PAGE_URL)) {
                    view.loadUrl(url);
                    System.out.println("url:" + url);
                }
                // Returning true on every URL means any address without the prefix is never
                // loaded.
                return true;
            }
        });
        //添加接口
        webView.addJavascriptInterface(new JavaScriptInterface(), "ncp");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Js直接调用.
     */
    class JavaScriptInterface extends Activity {

        //设置极光推送别名
        @JavascriptInterface
        public void SetTheAlias(String data) {
             // Called from page script as ncp.SetTheAlias(...); the null argument passes no result
             // callback.
             JPushInterface.setAlias(MainActivity.this, data, null);
        }
    }

    /**
     * Sends the user to the home screen instead of finishing, so the activity and its page stay
     * alive.
     */
    public void onBackPressed()
    {
        Intent in = new Intent(Intent.ACTION_MAIN);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in.addCategory(Intent.CATEGORY_HOME);
        startActivity(in);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: releases at 1000 ms and 1500 ms differ by 500, so the second one goes
                // home; a third at 2300 ms differs by 800 from 1500 and only restarts the window.
                if(secondTime - firstTime > 700) {
                    firstTime = secondTime;
                    ret = true;
                }
                else {
                    onBackPressed();
                    ret = true;
                }
                break;
            default:
                // Keys other than back keep their default handling.
                ret = super.onKeyUp(keyCode, event);
                break;
        }
        return ret;
    }
}
