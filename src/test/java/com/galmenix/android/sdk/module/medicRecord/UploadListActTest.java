package com.galmenix.android.sdk.module.medicRecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.model.HHCaseImageModel;
import com.galmenix.android.sdk.module.video.data.SendVideoPdfDC;
import com.galmenix.server.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Medical-record files uploaded from the upload list to the SDK server stand-in, after a login through the module. */
@RunWith(RobolectricTestRunner.class)
public class UploadListActTest {
    private static final String TOKEN = "F2A6C1D0E7B94A55";
    private SdkServer server;
    private File pdf, video;

    @Before
    public void setUp() throws Exception {
        File users = File.createTempFile("users", ".json");
        users.deleteOnExit();
        Files.writeString(users.toPath(), "{\"users\":[{\"userToken\":\"" + TOKEN + "\",\"uuid\":100234,\"name\":\"Li Ming\"}],"
                + "\"uploadFailures\":{\"clip.mp4\":1}}");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(page, System.out);
        host.run(List.of("doctor-server " + users));
        server = host.server();
        host.call("lanvofen-doctor", "loginWithToken", "[\"" + TOKEN + "\", \"9002\"]");
        waitFor(() -> ShadowLog.getLogsForTag("HH").stream().anyMatch(l -> ("call for token " + TOKEN).equals(l.msg)));
        File dir = Files.createTempDirectory("records").toFile();
        pdf = new File(dir, "scan.pdf");
        video = new File(dir, "clip.mp4");
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F', '-', '1'});
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
    }

    @Test
    public void uploadsBothFilesAndRetriesTheOneTheServerFailed() throws Exception {
        ArrayList<HHCaseImageModel> files = new ArrayList<>(List.of(new HHCaseImageModel(pdf.getPath()),
                new HHCaseImageModel(video.getPath())));
        Intent intent = new Intent().putExtra("images", new UploadList(files));
        ActivityController<UploadListAct> controller = Robolectric.buildActivity(UploadListAct.class, intent).setup();
        ViewGroup list = controller.get().findViewById(R.id.recycler);
        // the first file's done state is bound after its answer, which may come after the second's failure
        waitFor(() -> uploads() == 2 && visible(list.getChildAt(1), R.id.error_tips) && visible(list.getChildAt(0), R.id.status_layout));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.error_tips).getVisibility());

        list.getChildAt(1).findViewById(R.id.error_tips).performClick();
        waitFor(() -> visible(list.getChildAt(1), R.id.status_layout));
        assertEquals(3, uploads());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.error_tips).getVisibility());

        UploadList result = (UploadList) shadowOf(controller.get()).getResultIntent().getSerializableExtra("images");
        assertEquals("records/100234/1-scan.pdf", result.getList().get(0).s3key);
        assertEquals("records/100234/2-clip.mp4", result.getList().get(1).s3key);
    }

    @Test
    public void sendsUploadedRecordsAndTheServerRefusesAFileItNeverGot() throws Exception {
        ArrayList<HHCaseImageModel> files = new ArrayList<>(List.of(new HHCaseImageModel(pdf.getPath())));
        Intent intent = new Intent().putExtra("images", new UploadList(files));
        ActivityController<UploadListAct> controller = Robolectric.buildActivity(UploadListAct.class, intent).setup();
        waitFor(() -> shadowOf(controller.get()).getResultIntent() != null);
        UploadList uploaded = (UploadList) shadowOf(controller.get()).getResultIntent().getSerializableExtra("images");

        String[] outcome = new String[2];
        new SendVideoPdfDC(controller.get()).sendPdfs(new HashMap<>(), uploaded.getList(),
                (ok, message) -> outcome[0] = ok + " " + message);
        HHCaseImageModel never = new HHCaseImageModel(video.getPath());
        never.s3key = "records/100234/9-clip.mp4";
        new SendVideoPdfDC(controller.get()).sendVideos(new HashMap<>(), List.of(never),
                (ok, message) -> outcome[1] = ok + " " + message);
        waitFor(() -> outcome[0] != null && outcome[1] != null);
        assertEquals("true null", outcome[0]);
        assertEquals("false no uploaded file records/100234/9-clip.mp4", outcome[1]);
    }

    private long uploads() {
        return server.requests().stream().filter("POST /file/upload"::equals).count();
    }

    private static boolean visible(View item, int id) {
        return item != null && item.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
