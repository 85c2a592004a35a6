/*
 * Robolectric tests that drive MainActivity through its WebView. Each test gets a freshly set-up
 * activity and reads the WebView's settings, loaded URL, client and JavaScript bridge through its
 * shadow. Back-key events go either to the WebView's key listener or to the activity's onKeyUp.
 * The Bugly and Beta checks read static fields the activity sets during setup, and the push-alias
 * check reads the preferences that the JPushInterface stub writes.
 */
package com.example.administrator;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own set-up activity and
     * WebView; the cast requires the content view to be the WebView itself.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final WebView web = (WebView) shadowOf(activity).getContentView();
    private final ShadowWebView shadow = shadowOf(web);

    @Test
    public void showsWebApp() {
        WebSettings s = web.getSettings();
        assertTrue(s.getJavaScriptEnabled() && s.getDomStorageEnabled() && s.getDatabaseEnabled());
        assertTrue(s.supportZoom() && s.getBuiltInZoomControls() && !s.getDisplayZoomControls());
        assertEquals("https://203.0.113.1:8020/", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface("ncp"));
    }

    @Test
    public void initsBuglyAndBeta() {
        assertSame(activity.getApplicationContext(), Bugly.applicationContext);
        assertTrue(Beta.autoInit && Beta.autoCheckUpgrade && Beta.initDelay == 1000);
        int icon = R.mipmap.ic_launcher_foreground;
        assertArrayEquals(new int[] {icon, icon, icon}, new int[] {Beta.largeIconId, Beta.smallIconId, Beta.defaultBannerId});
        assertNotNull(activity.getDrawable(icon));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Beta.storageDir);
    }

    @Test
    public void pageSetsPushAlias() {
        MainActivity.JavaScriptInterface ncp = (MainActivity.JavaScriptInterface) shadow.getJavascriptInterface("ncp");
        // Two calls show that a later alias replaces the earlier one in the "jpush" preferences.
        ncp.SetTheAlias("a");
        ncp.SetTheAlias("b");
        assertEquals("b", activity.getSharedPreferences("jpush", 0).getString("alias", null));
    }

    @Test
    public void linksOpenInApp() {
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://203.0.113.1:8020/x"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://x/"));
        // Both links are claimed, yet only the first is loaded, so the plain-http link never
        // reaches this WebView.
        assertEquals("https://203.0.113.1:8020/x", shadow.getLastLoadedUrl());
    }

    private boolean key(int action, int code) {
        // View has no public getter for its key listener, so reflection reads it from the private
        // listener info.
        View.OnKeyListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
        return listener.onKey(web, code, new KeyEvent(action, code));
    }

    @Test
    public void backKeyUpGoesBackInPage() {
        key(ACTION_UP, KEYCODE_BACK);
        shadow.setCanGoBack(true);
        key(ACTION_DOWN, KEYCODE_BACK);
        key(ACTION_UP, KEYCODE_ENTER);
        assertEquals(0, shadow.getGoBackInvocations());
        // Only a back key-up while history exists calls goBack, once, and the listener then
        // returns false.
        assertFalse(key(ACTION_UP, KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void backTwiceLeavesToHome() throws InterruptedException {
        KeyEvent back = new KeyEvent(ACTION_UP, KEYCODE_BACK);
        assertTrue(activity.onKeyUp(KEYCODE_BACK, back));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A second press straight after the first opens the home screen without finishing the
        // activity.
        activity.onKeyUp(KEYCODE_BACK, back);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(Intent.ACTION_MAIN.equals(home.getAction()) && home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(home.getFlags() == Intent.FLAG_ACTIVITY_NEW_TASK && !activity.isFinishing());
        Thread.sleep(750);
        // After the 750 ms pause, a press starts nothing again.
        assertTrue(activity.onKeyUp(KEYCODE_BACK, back));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
