package com.ralnotec.beaparty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ralnotec.beaparty.constant.ApiConfig;
import com.ralnotec.beaparty.security.ui.LoginActivity;
import com.ralnotec.beaparty.web.WebViewActivity;

import org.junit.Test;

/**
 * Job 19: the web page screen opens the address it is given, here the privacy policy from login.
 */
public class WebPageTest extends AppTest {

    @Test
    public void privacyPolicyOpensInTheWebPageScreen() throws Exception {
        click(start(LoginActivity.class), R.id.tv_privacy_policy);
        WebViewActivity page = start(WebViewActivity.class, nextStarted());
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals(ApiConfig.BASE_API_URL + "en" + ApiConfig.PRIVACY_POLICY_URL, shadowOf(web).getLastLoadedUrl());
        // Login gives no title, so the bar shows the one the page reports.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Privacy policy");
        assertEquals("Privacy policy", ((TextView) page.findViewById(R.id.tv_activity_title)).getText().toString());
    }
}
