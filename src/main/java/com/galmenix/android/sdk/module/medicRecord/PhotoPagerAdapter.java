/*
 * Shows a swipeable pager of full-screen photos that can be zoomed and rotated, loading each one
 * from its URL with Glide. Pages exist only after both setActivated(true) and setPhotos have been
 * called. Each holder's gestures stay off until its bitmap arrives, and a delayed progress view
 * fades in meanwhile. Recycling undoes that per-page state. A confirmed single tap on any page is
 * forwarded to the tap listener.
 */
package com.galmenix.android.sdk.module.medicRecord;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.utils.Views;
import com.galmenix.android.sdk.uikit.widget.gesturesview.GestureController;
import com.galmenix.android.sdk.uikit.widget.gesturesview.State;
import com.galmenix.android.sdk.uikit.widget.gesturesview.commons.RecyclePagerAdapter;
import com.galmenix.android.sdk.uikit.widget.gesturesview.views.GestureImageView;
import com.orhanobut.logger.Logger;

import java.util.List;

public class PhotoPagerAdapter extends
        RecyclePagerAdapter<PhotoPagerAdapter.ViewHolder> {
    private static final long PROGRESS_DELAY = 300;
    private final ViewPager viewPager;
    private List<PhotoInfo> photos;
    private OnTapListener mTap;
    /**
     * Read only in onCreateViewHolder, so setBlackBg affects only holders created after it is
     * called.
     */
    private boolean blackBg;

    public interface OnTapListener {
        void onTap();
    }

    public void setTapListener(OnTapListener listener) {
        mTap = listener;
    }

    public void setBlackBg() {
        blackBg = true;
    }

    /**
     * Holds one page's views, plus a flag recording whether this holder has switched gestures off.
     * The flag keeps disable and enable calls paired across bind, load and recycle.
     */
    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image = Views.find(itemView, R.id.photo_full_image);
        final View progress = Views.find(itemView, R.id.photo_full_progress);
        final View mMainView = Views.find(itemView, R.id.main);
        boolean gesturesDisabled;

        final ImageView mRotateBtn;

        ViewHolder(ViewGroup container) {
            super(Views.inflate(container, R.layout.hp_photos_item_layout));
            // The rotate button's click handler starts an animated rotation. Any exception it
            // throws is logged rather than propagated.
            image.setLongClickable(true);
            mRotateBtn = (ImageView) Views.find(itemView, R.id.rotate);
            mRotateBtn.setOnClickListener(v -> {
                doRotate();
            });
        }

        private void doRotate() {
            try {
                rotateImage(true);
            } catch (Exception e) {
                Logger.e(e.getMessage());
            }
        }

        private void rotateImage(boolean animate) {
            GestureController controller = image.getController();
            // A tap during a running animation is ignored, so the next angle is never computed
            // from a half-animated state.
            if (controller.isAnimating()) return;
            // A copy is changed, leaving the live state intact; animateStateTo then moves from the
            // current state to this target.
            State newState = controller.getState().copy();
            PointF pivot = getPivot();
            // Step back by 90 degrees, or snap down to the nearest multiple of 90
            float newZoomAngle = (Math.round(newState.getRotation()) % 90) == 0f
                    ? newState.getRotation() - 90
                    : (float) Math.floor(newState.getRotation() / 90f) * 90;
            // Worked values: rotation 0 gives -90; rotation 45.3 rounds to 45, which is not a
            // multiple of 90, so floor(0.503)*90 = 0; rotation -30 gives floor(-0.33)*90 = -90.
            newState.rotateTo(newZoomAngle, pivot.x, pivot.y);
            if (animate) {
                controller.setPivot(pivot.x, pivot.y);
                controller.animateStateTo(newState);
            } else {
                // Without animation the target is written straight into the controller's state,
                // and updateState then applies it.
                controller.getState().set(newState);
                controller.updateState();
            }
        }

        /**
         * The pivot is the viewport centre, so the image turns about the middle of the page.
         */
        private PointF getPivot() {
            PointF pivot = new PointF();
            pivot.x = image.getController().getSettings().getViewportW() * 0.5f;
            pivot.y = image.getController().getSettings().getViewportH() * 0.5f;
            return pivot;
        }
    }

    public PhotoPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void onPageSelected(int position) {
        if (position - 1 >= 0) pauseVideo(position - 1);
        if (position + 1 < getCount()) pauseVideo(position + 1);
    }

    private void pauseVideo(int position) {
        ViewHolder holder = getViewHolder(position);
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void pause(int position) {
        pauseVideo(position);
    }

    private boolean activated;

    /**
     * The list is refreshed only when the flag actually changes, and getCount reports zero pages
     * while it is false.
     */
    public void setActivated(boolean activated) {
        if (this.activated != activated) {
            this.activated = activated;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return activated && photos != null ? photos.size() : 0;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        ViewHolder holder = new ViewHolder(parent);

        // Zoom is capped at 4x, and a double tap zooms to 1x.
        holder.image.getController().getSettings().setMaxZoom(4.0f).setDoubleTapZoom(1f);
        holder.image.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            @Override
            public void onDown(MotionEvent event) {

            }

            @Override
            public void onUpOrCancel(MotionEvent event) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                // The tap is consumed even when no listener is set.
                if (null != mTap) mTap.onTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {

            }
        });

        if (blackBg) {
            holder.mMainView.setBackgroundColor(
                    ContextCompat.getColor(holder.mMainView.getContext(), android.R.color.black));
        } else {
            holder.mMainView.setBackgroundColor(
                    ContextCompat.getColor(holder.mMainView.getContext(), android.R.color.transparent));
        }

        // Lets the image's pan gestures cooperate with paging in the given ViewPager.
        holder.image.getController().enableScrollInViewPager(viewPager);
        holder.image.getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> {
            // Progress may show only while the position animator is exactly at 1 (fully opened).
            // At any intermediate value it is hidden.
            holder.progress.setVisibility(position == 1f ? View.VISIBLE : View.INVISIBLE);
        });
        return holder;
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Gestures stay disabled until the bitmap is ready, so the user can't zoom an empty view.
        // The flag prevents disabling twice when a holder is rebound before its load finishes.
        if (!holder.gesturesDisabled) {
            holder.image.getController().getSettings().disableGestures();
            holder.gesturesDisabled = true;
        }

        PhotoInfo item = photos.get(position);
        String url = item.getUrl();
        // Fades the progress view in after 300 ms, so loads that finish quickly never flash it.
        holder.progress.animate().setStartDelay(PROGRESS_DELAY).alpha(1.0f);
        // thumbnail(0.1f) first shows a copy at 10% of full size, and the full bitmap replaces it.
        Glide.with(viewPager.getContext())
                .asBitmap()
                .thumbnail(0.1f)
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap>
                            target, boolean isFirstResource) {
                        // On failure the progress fades out, but gestures are left disabled for
                        // this holder.
                        holder.progress.animate().alpha(0.0f);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap>
                            target, DataSource dataSource, boolean isFirstResource) {
                        // The pending delayed fade-in is cancelled before fading out, so it cannot
                        // start after the image is already shown.
                        holder.progress.animate().cancel();
                        holder.progress.animate().alpha(0.0f);
                        if (holder.gesturesDisabled) {
                            holder.image.getController().getSettings().enableGestures();
                            holder.gesturesDisabled = false;
                        }
                        // Returning false lets Glide still deliver the bitmap into the target
                        // view.
                        return false;
                    }
                })
                .into(holder.image);
    }


    public void onRecycleViewHolder(ViewHolder holder) {
        super.onRecycleViewHolder(holder);
        // Gestures are re-enabled so the holder is back in its default state before its next bind.
        if (holder.gesturesDisabled) {
            holder.image.getController().getSettings().enableGestures();
            holder.gesturesDisabled = false;
        }

        // Cancelling the request keeps a late result from landing in a view that now shows another
        // page.
        Glide.with(viewPager.getContext()).clear(holder.image);
        holder.progress.animate().cancel();
        // Alpha is reset to 0 so the next bind's delayed fade starts from invisible.
        holder.progress.setAlpha(0.0f);
        holder.image.setImageDrawable(null);
    }

    public static GestureImageView getImage(RecyclePagerAdapter.ViewHolder holder) {
        // The cast only works for holders produced by this adapter.
        return ((ViewHolder) holder).image;
    }
}
