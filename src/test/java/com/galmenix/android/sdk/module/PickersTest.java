/*
 * Checks the SDK's media pickers from both ends. The first test calls each SDKRoute picker on a
 * plain activity and pops each started intent, checking its action, MIME types and request code.
 * The second hosts HHBrowserAct, sends its WebChromeClient file-chooser requests and returns
 * results through the shadow activity, checking which Uris reach the page's callback. The third
 * puts one PDF and one text file in external storage and checks that PDFSearchActivity lists and
 * returns only the PDF.
 */
package com.galmenix.android.sdk.module;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.pdf.PDFSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's media pickers: the intent each sends with its request code, and the result coming back. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private Activity page;

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants the camera and media-read permissions up front for the pickers that use them.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @Test
    public void eachPickerSendsItsIntentUnderItsCode() {
        // started pops the intents in launch order, so each picker call must be checked before the
        // next one runs.
        SDKRoute.pickers(page);
        Intent images = started(SDKRoute.SELECT_PHOTO);
        assertEquals(Intent.ACTION_GET_CONTENT, images.getAction());
        // The default false means the extra must be present and true.
        assertTrue(images.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        assertTrue(Arrays.stream(images.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).allMatch(t -> t.startsWith("image/")));

        SDKRoute.pickerVideos(page, 1);
        Intent videos = started(SDKRoute.SELECT_PHOTO);
        // The default true means a missing extra fails; a video picker with a limit of 1 must set
        // multiple selection explicitly to false.
        assertFalse(videos.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        assertTrue(Arrays.stream(videos.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).allMatch(t -> t.startsWith("video/")));

        // The mixed picker with a limit of 3 must offer both image and video types under
        // SELECT_PHOTO.
        SDKRoute.pickImgAndVideo(page, 3);
        String[] both = started(SDKRoute.SELECT_PHOTO).getStringArrayExtra(Intent.EXTRA_MIME_TYPES);
        assertTrue(Arrays.stream(both).anyMatch(t -> t.startsWith("image/")) && Arrays.stream(both).anyMatch(t -> t.startsWith("video/")));

        SDKRoute.pickersFromGallery(page);
        Intent gallery = started(SDKRoute.SELECT_PHOTO_FROM_GALLERY);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        assertEquals("image/*", gallery.getType());

        SDKRoute.selectPdf(page);
        Intent pdf = started(SDKRoute.SELECT_PDF);
        assertEquals(Intent.ACTION_GET_CONTENT, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());

        // onTakeVideo returns the path of the .mp4 the recording goes to, and the capture output
        // Uri comes from the file provider authority.
        String video = SDKRoute.onTakeVideo(page);
        Intent record = started(SDKRoute.TAKE_PHOTO);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        assertTrue(video.endsWith(".mp4"));
        Uri out = record.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("uni.anyiHealth.hhsdk.fileprovider", out.getAuthority());

        // Photo capture uses the same TAKE_PHOTO request code as video capture.
        SDKRoute.onTakePhoto(page);
        Intent camera = started(SDKRoute.TAKE_PHOTO);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertTrue(camera.hasExtra(MediaStore.EXTRA_OUTPUT));

        SDKRoute.browserPdf(page, "https://files.example/report.pdf");
        Intent viewer = shadowOf(page).getNextStartedActivity();
        assertEquals(HHBrowserAct.class.getName(), viewer.getComponent().getClassName());
        // The PDF opens in the in-app browser, with its URL appended as the file parameter of
        // viewer.html.
        assertTrue(viewer.getStringExtra(SDKRoute.Key.URL).endsWith("viewer.html?file=https://files.example/report.pdf"));
    }

    @Test
    public void pickedFilesComeBackToThePagesFileChooser() throws Exception {
        HHBrowserAct browser = Robolectric.buildActivity(HHBrowserAct.class,
                new Intent(page, HHBrowserAct.class).putExtra(SDKRoute.Key.URL, "https://h5.example/upload")
                        .putExtra(SDKRoute.Key.IS_IGNORE, true)).setup().get();
        WebView web = browser.findViewById(R.id.webView);
        // The WebView's chrome client is read from its shadow so the test can call
        // onShowFileChooser as the page would.
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // A one-element array lets the lambda store each result; every callback replaces got[0].
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = value -> got[0] = value;

        chrome.onShowFileChooser(web, page, params("application/pdf"));
        ShadowActivity.IntentForResult pdf = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(SDKRoute.SELECT_PDF, pdf.requestCode);
        Uri report = Uri.parse("content://docs/report.pdf");
        // receiveResult hands the result to the browser as if the picker had returned; a single
        // data Uri reaches the page as a one-element array.
        shadowOf(browser).receiveResult(pdf.intent, Activity.RESULT_OK, new Intent().setData(report));
        assertArrayEquals(new Uri[]{report}, got[0]);

        chrome.onShowFileChooser(web, page, params("image/*"));
        ShadowActivity.IntentForResult images = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(SDKRoute.SELECT_PHOTO, images.requestCode);
        Uri a = Uri.parse("content://media/1"), b = Uri.parse("content://media/2");
        // Several picked items come back as ClipData, and both Uris must reach the page in the
        // order added.
        ClipData clip = ClipData.newRawUri("", a);
        clip.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(browser).receiveResult(images.intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{a, b}, got[0]);

        // a picker closed without a choice gives the page nothing
        chrome.onShowFileChooser(web, page, params("video/*"));
        ShadowActivity.IntentForResult videos = shadowOf(browser).getNextStartedActivityForResult();
        shadowOf(browser).receiveResult(videos.intent, Activity.RESULT_CANCELED, null);
        // Cancelling with no data gives the callback null, which replaces the earlier two-Uri
        // result.
        assertNull(got[0]);
    }

    @Test
    public void pdfSearchListsTheStoragesPdfsAndReturnsTheOneTapped() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Download");
        docs.mkdirs();
        Files.write(new File(docs, "blood-test.pdf").toPath(), new byte[]{'%', 'P', 'D', 'F'});
        Files.write(new File(docs, "notes.txt").toPath(), new byte[]{'x'});
        PDFSearchActivity search = Robolectric.buildActivity(PDFSearchActivity.class).setup().get();
        ListView list = (ListView) shadowOf(search).getContentView();
        // Only the .pdf is listed; the .txt in the same folder is left out.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("blood-test.pdf", list.getAdapter().getItem(0));
        // Tapping the row finishes the activity with RESULT_OK and a data Uri ending in the file's
        // name.
        shadowOf(list).performItemClick(0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertEquals("blood-test.pdf", shadowOf(search).getResultIntent().getData().getLastPathSegment());
    }

    /**
     * Pops the next activity started for a result and asserts that it exists and carries the
     * expected request code.
     */
    private Intent started(int code) {
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(next);
        assertEquals(code, next.requestCode);
        return next.intent;
    }

    /**
     * Chooser parameters in open mode with a single accept type, the only value that changes
     * between calls.
     */
    private static WebChromeClient.FileChooserParams params(String accept) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{accept};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}
