/*
 * Builds a pick in steps: from wraps the activity, choose fixes the mime types, and the
 * SelectionCreator's setters end in forResult, which starts the system picker on that activity.
 * Only the mime types, and whether more than one item may be picked, reach the picker.
 * obtainResult turns the returned Intent back into a list of Uris.
 */
package com.galmenix.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.galmenix.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The media picker: picks pictures or videos of the chosen types through the system's document
 * picker (which draws its own thumbnails, so the image engine, orientation and counting settings
 * have nothing to set) and hands the chosen Uris back to the activity under the request code.
 */
public final class Matisse {
    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /** The Uris an activity result of the picker holds. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        // Several picks come back as ClipData and a single pick as getData; with neither, the list
        // is empty.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    /** The settings of one pick. */
    public static final class SelectionCreator {
        private final Matisse mMatisse;
        private final Set<MimeType> mMimeTypes;
        /**
         * Defaults to 1, which allows a single pick when maxSelectable is never called.
         */
        private int mMaxSelectable = 1;

        SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
            mMatisse = matisse;
            mMimeTypes = mimeTypes;
        }

        public SelectionCreator countable(boolean countable) {
            return this;
        }

        public SelectionCreator showSingleMediaType(boolean single) {
            return this;
        }

        public SelectionCreator maxSelectable(int max) {
            mMaxSelectable = max;
            return this;
        }

        public SelectionCreator restrictOrientation(int orientation) {
            return this;
        }

        public SelectionCreator thumbnailScale(float scale) {
            return this;
        }

        public SelectionCreator imageEngine(ImageEngine engine) {
            return this;
        }

        public void forResult(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            String[] types = new String[mMimeTypes.size()];
            int i = 0;
            for (MimeType type : mMimeTypes) types[i++] = type.toString();
            intent.setType(types.length == 1 ? types[0] : "*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
            // Only whether the maximum exceeds 1 reaches the picker: the default 1 allows one
            // item, while 9 allows several with no cap passed.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectable > 1);
            mMatisse.mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
