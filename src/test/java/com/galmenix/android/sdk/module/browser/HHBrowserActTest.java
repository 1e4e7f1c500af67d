/*
 * Drives the browser activity's WebChromeClient file chooser under Robolectric and checks what
 * value reaches the page's callback. The test opens the activity on a fixed page and calls
 * onShowFileChooser through the WebView's shadow. It stores the callback's argument in a
 * one-element array. This happens once while the camera permission is missing, and again after the
 * permissions are granted and the started picker is cancelled.
 */
package com.galmenix.android.sdk.module.browser;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The browser's file chooser: the picker it opens hands its result back to the page. */
@RunWith(RobolectricTestRunner.class)
public class HHBrowserActTest {

    /**
     * Builds minimal FileChooserParams for single-file open mode with exactly one accepted MIME
     * type. createIntent returns null, so the test itself supplies no picker intent.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
    }

    private HHBrowserAct open() {
        // The URL extra names the page to load, and IS_IGNORE is passed as true. setup() takes the
        // activity through create, start and resume, so the WebView and its chrome client exist
        // before the test reads them.
        Intent intent = new Intent().putExtra(SDKRoute.Key.URL, "https://sec.sdkhost.example/upload").putExtra(SDKRoute.Key.IS_IGNORE, true);
        return Robolectric.buildActivity(HHBrowserAct.class, intent).setup().get();
    }

    @Test
    public void withoutThePermissionsOrOnCancelThePageGetsNothing() {
        HHBrowserAct act = open();
        WebView web = act.findViewById(R.id.webView);
        // The slot is seeded with Uri.EMPTY rather than null, so the assertNull below proves the
        // callback ran with null instead of never running.
        Uri[][] got = {{Uri.EMPTY}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> got[0] = value, accepting("image/*"));
        // no camera permission: the permissions are asked for and the chooser is answered empty
        assertNull(got[0]);
        // The first permission asked for must be the camera; getLastRequestedPermission returns
        // the latest requestPermissions call.
        assertEquals(Manifest.permission.CAMERA, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // Grants camera and both media-read permissions at application level, so the next chooser
        // request can go on to start a picker.
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Resets the slot to a non-null marker for the same reason as the first one.
        got[0] = new Uri[]{Uri.EMPTY};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> got[0] = value, accepting("application/pdf"));
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        // Answers the started picker with RESULT_CANCELED and no data; the page must then receive
        // null.
        shadowOf(act).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);
    }
}
