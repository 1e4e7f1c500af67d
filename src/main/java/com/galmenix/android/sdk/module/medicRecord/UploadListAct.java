/*
 * Shows the files of an UploadList in a three-column grid and drives their uploads through the
 * shared HHUploader while the activity lives. On create, it starts an upload for each file that
 * has none yet and is not on the uploader's error list. Each success copies the server's s3key
 * into the matching entry and sets the whole list as the result again. The caller therefore gets
 * the latest keys whenever the screen closes.
 */
package com.galmenix.android.sdk.module.medicRecord;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.model.HHCaseImageModel;
import com.galmenix.android.sdk.module.uploader.HHUploader;

/**
 * The medical-record files of a call (extra "images", an UploadList) with their upload state:
 * files not uploaded yet are sent to the server, a failed one is retried by tapping it. The list,
 * with the keys the server gave, is the result (extra "images").
 */
public class UploadListAct extends AppCompatActivity implements HHUploader.OnUploadListener {
    private UploadList mList;
    private UploadAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hh_upload_list_layout);
        Object images = getIntent().getSerializableExtra("images");
        // A missing or wrongly typed extra closes the screen at once; instanceof is also false for
        // null.
        if (!(images instanceof UploadList)) {
            finish();
            return;
        }
        mList = (UploadList) images;
        mAdapter = new UploadAdapter(mList.checkData());
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 3));
        recycler.setAdapter(mAdapter);
        // init must run before any addFilePath, since the uploader sends with the context it
        // keeps.
        HHUploader uploader = HHUploader.getUploader().init(this);
        uploader.addListener(this);
        for (HHCaseImageModel m : mList.getList()) {
            // Files already on the error list are not restarted here, so a failed file waits until
            // addFilePath is called for it again.
            if (!m.haveUpload() && !uploader.getErrorList().contains(m.imageurl)) {
                uploader.addFilePath(m.imageurl);
            }
        }
    }

    @Override
    public void onProgress(String path, int progress) {
        mAdapter.updateProgress(progress, path);
    }

    @Override
    public void onSuccess(String path, HHCaseImageModel model) {
        for (HHCaseImageModel m : mList.getList()) {
            // Every entry with the same path gets the key.
            if (path.equals(m.imageurl)) m.s3key = model.s3key;
        }
        mAdapter.updateSuccess(path);
        // The result is reset after each success, so even after a partial upload the caller sees
        // the keys gotten so far.
        setResult(RESULT_OK, new Intent().putExtra("images", mList));
    }

    @Override
    public void onError(String path, String message) {
        mAdapter.updateError(path);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the singleton from calling back into a destroyed activity.
        HHUploader.getUploader().removeListener(this);
        super.onDestroy();
    }
}
