/*
 * Builds the list in onCreate by walking the external storage root recursively on the main thread,
 * then shows the file names in a plain ListView. A tapped row's index maps back to the same
 * position in mFiles.
 */
package com.galmenix.android.sdk.pdf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The PDF picker of Android before 11: lists the PDF files of the shared storage and returns the
 * one tapped as the result's data Uri (RESULT_OK), or RESULT_CANCELED on back.
 */
public class PDFSearchActivity extends Activity {
    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is depth 0 and search stops past depth 4, so only files in folders up to four
        // levels below the root are listed.
        search(Environment.getExternalStorageDirectory(), 0);
        List<String> names = new ArrayList<>();
        for (File f : mFiles) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes mFiles directly, because names was filled in the same order.
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(mFiles.get(position))));
            finish();
        });
        setContentView(list);
    }

    private void search(File dir, int depth) {
        // listFiles gives null for unreadable or non-directory paths, and both are skipped.
        File[] files = dir == null || depth > 4 ? null : dir.listFiles();
        if (files == null) return;
        // Directories recurse one level deeper; other files are kept when their name ends in .pdf
        // in any case, so REPORT.PDF counts.
        for (File f : files) {
            if (f.isDirectory()) search(f, depth + 1);
            else if (f.getName().toLowerCase().endsWith(".pdf")) mFiles.add(f);
        }
    }
}
