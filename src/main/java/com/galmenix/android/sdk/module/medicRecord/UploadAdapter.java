/*
 * Lists upload thumbnails and shows each one's state: uploading with progress, failed, or done.
 * Upload callbacks report by file URL through updateProgress, updateSuccess and updateError. Each
 * finds the matching item by imageUrl, changes its flags and refreshes the whole list, and bind
 * maps those flags onto view visibility. Tapping the error overlay queues the file again and
 * resets it to 0% progress. Tapping the status overlay reports the item's position to the click
 * listener.
 */
package com.galmenix.android.sdk.module.medicRecord;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.uploader.HHUploader;
import com.galmenix.android.sdk.uikit.utils.HHFileUtils;
import com.galmenix.android.sdk.uikit.utils.observable.ObservableBoolean;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadAdapter extends RecyclerView.Adapter<UploadAdapter.UploadViewHolder> {
    private OnItemClickListener onItemClickListener;

    /**
     * One row's state. The upload and error flags select which overlay bind shows, and progress is
     * passed straight to the ProgressBar.
     */
    public static class UploadItemInfo implements Serializable {
        public final ObservableBoolean error = new ObservableBoolean();
        public final ObservableBoolean edit = new ObservableBoolean();
        public final ObservableBoolean upload = new ObservableBoolean();
        public int progress;
        public String imageUrl;
        public String smallImage;
    }

    private ArrayList<UploadItemInfo> mData;

    UploadAdapter(ArrayList<UploadItemInfo> data) {
        mData = data;
    }

    @Override
    public UploadViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hh_upload_item_layout, parent, false);
        UploadViewHolder vh = new UploadViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final UploadViewHolder holder, final int position) {
        // Bind is skipped when there is no data or the position falls outside the list.
        if (null == holder
                || null == mData
                || position >= mData.size()) {
            return;
        }
        holder.bind(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    class UploadViewHolder extends RecyclerView.ViewHolder {
        private ImageView mItemImage;
        private View mErrorLayout, mStatusLayout;
        private ProgressBar mProgress;
        private ImageView mVideoIcon;

        UploadViewHolder(View view) {
            super(view);
            mItemImage = view.findViewById(R.id.item);
            mErrorLayout = view.findViewById(R.id.error_tips);
            mStatusLayout = view.findViewById(R.id.status_layout);
            mProgress = view.findViewById(R.id.progress);
            mVideoIcon = view.findViewById(R.id.iv_upload_video);
        }

        void bind(UploadItemInfo vm, int position) {
            try {
                // PDFs, as judged from the small-image path, get a fixed icon instead of a
                // Glide-loaded preview.
                if (HHFileUtils.isPdf(vm.smallImage)) {
                    mItemImage.setImageDrawable(mItemImage.getResources().getDrawable(R.drawable.hh_icon_pdf));
                } else {
                    Glide.with(mItemImage.getContext())
                            .load(vm.smallImage)
                            .apply(new RequestOptions().centerCrop())
                            .into(mItemImage);
                }

                mErrorLayout.setVisibility(vm.error.get() ? View.VISIBLE : View.GONE);
                mStatusLayout.setVisibility(vm.upload.get() ? View.VISIBLE : View.GONE);
                mVideoIcon.setVisibility(HHFileUtils.isVideo(vm.imageUrl) ? View.VISIBLE : View.GONE);
                mProgress.setProgress(vm.progress);
                // The progress bar shows only while an item is neither uploaded nor failed. For
                // example, after updateError, error is true and the bar is hidden.
                if (!vm.upload.get() && !vm.error.get()) {
                    mProgress.setVisibility(View.VISIBLE);
                } else {
                    mProgress.setVisibility(View.GONE);
                }
                // A retry queues imageUrl with the uploader again. reUpload then clears error and
                // sets progress to 0, so the row switches from the error overlay back to the
                // progress bar.
                mErrorLayout.setOnClickListener(v -> {
                    HHUploader.getUploader().addFilePath(vm.imageUrl);
                    reUpload(vm.imageUrl);
                });
                mStatusLayout.setOnClickListener(v -> {
                    // The position captured here is the one passed to this bind call.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                });
            } catch (Exception e) {
                // Any exception is logged, so a failing bind can leave the row partly updated.
                Logger.e(e.toString());
            }
        }
    }

    /**
     * Returns the first item whose imageUrl equals the given path (null-safe), or null if none
     * matches. With duplicate URLs only the first is updated.
     */
    private UploadItemInfo filterViewModel(String urlPath) {
        if (null == mData) {
            return null;
        }
        for (UploadItemInfo vm : mData) {
            if (TextUtils.equals(urlPath, vm.imageUrl)) {
                return vm;
            }
        }
        return null;
    }

    public void updateError(String url) {
        UploadItemInfo vm = filterViewModel(url);
        if (null != vm) {
            vm.error.set(true);
            // Refreshes every row, not just the matching one.
            notifyDataSetChanged();
        }
    }

    public void updateSuccess(String url) {
        UploadItemInfo vm = filterViewModel(url);
        if (null != vm) {
            vm.error.set(false);
            // Clearing error and setting upload hides both the error overlay and the progress bar
            // and shows the status overlay.
            vm.upload.set(true);
            notifyDataSetChanged();
        }
    }

    public void updateProgress(int progress, String url) {
        UploadItemInfo vm = filterViewModel(url);
        if (null != vm) {
            vm.progress = progress;
            // A progress report also clears a previous error, which is what makes a retry hide the
            // error overlay.
            vm.error.set(false);
            notifyDataSetChanged();
        }
    }

    private void reUpload(String url) {
        updateProgress(0, url);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
