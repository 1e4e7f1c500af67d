package app.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.evmero.protocol.customui.WatchUIType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Watch face bitmap converter
 */
public class WatchFaceExporter {

    /**
     * Compose into a bitmap via an already-loaded (Bitmap) background image, rounding its corners if a radius is set
     *
     * @param context  context
     * @param uiType   UI type object
     * @param bitmap   custom background image
     */
    public static Bitmap composePreviewFromBitmap(Context context, WatchUIType uiType, Bitmap bitmap) {
        Bitmap smallBG = uiType.getSmallBackgroundBitmap(context);
        // createScaledBitmap stretches to the exact size, so the background's aspect ratio is not
        // preserved.
        smallBG = scaleBitmap(smallBG, uiType.getSmallBitmapWidth(), uiType.getSmallBitmapHeight());

        Bitmap bitmapBG = Bitmap.createBitmap(uiType.getSmallBitmapWidth(), uiType.getSmallBitmapHeight(), smallBG.getConfig());
        Bitmap bitmapBitmap = scaleBitmap(bitmap, uiType.getSmallBitmapContentWidth(), uiType.getSmallBitmapContentHeight());
        // A radius of 0 skips rounding entirely.
        if (uiType.getSmallBitmapRadius() != 0) {
            bitmapBitmap = roundBitmapCorners(bitmapBitmap, uiType.getSmallBitmapRadius());
        }
        Canvas canvas = new Canvas(bitmapBG);
        // The photo is drawn first, inset by getSmallBroad on both axes. The background is drawn
        // over it, so the photo shows only where the background is transparent. Swapping these two
        // draws hides the photo.
        canvas.drawBitmap(bitmapBitmap, uiType.getSmallBroad(), uiType.getSmallBroad(), null);
        // Both bitmaps already have the same size here, so the source and destination rects map
        // one to one.
        Rect rect1 = new Rect(0, 0, smallBG.getWidth(), smallBG.getHeight());
        Rect rect2 = new Rect(0, 0, bitmapBG.getWidth(), bitmapBG.getHeight());
        canvas.drawBitmap(smallBG, rect1, rect2, null);

        System.out.println("小图====================CNM>>>>>>>>>>>>>>>>>>");

        return bitmapBG;
    }

    /**
     * Compose into a bitmap via a custom background image decoded from a local path
     *
     * @param context  context
     * @param uiType   UI type object
     * @param bgPath   path to the custom background image
     */
    public static Bitmap composePreviewFromPath(Context context, WatchUIType uiType, String bgPath) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, and scaling a
        // null bitmap throws below.
        Bitmap bitmap = decodeBitmapFile(bgPath);

        Bitmap smallBG = uiType.getSmallBackgroundBitmap(context);
        smallBG = scaleBitmap(smallBG, uiType.getSmallBitmapWidth(), uiType.getSmallBitmapHeight());

        Bitmap bitmapBG = Bitmap.createBitmap(uiType.getSmallBitmapWidth(), uiType.getSmallBitmapHeight(), smallBG.getConfig());
        // This path does not round the photo's corners, unlike composePreviewFromBitmap.
        Bitmap bitmapBitmap = scaleBitmap(bitmap, uiType.getSmallBitmapContentWidth(), uiType.getSmallBitmapContentHeight());

        Canvas canvas = new Canvas(bitmapBG);
        canvas.drawBitmap(bitmapBitmap, uiType.getSmallBroad(), uiType.getSmallBroad(), null);
        Rect rect1 = new Rect(0, 0, smallBG.getWidth(), smallBG.getHeight());
        Rect rect2 = new Rect(0, 0, bitmapBG.getWidth(), bitmapBG.getHeight());
        canvas.drawBitmap(smallBG, rect1, rect2, null);
        System.out.println("小图====================CNM>>>>>>>>>>>>>>>>>>");

        return bitmapBG;
    }

    /**
     * Round bitmap
     *
     * @param bitmap       bitmap image
     * @param pixels       rounding radius in pixels
     */
    public static Bitmap roundBitmapCorners(Bitmap bitmap, float pixels) {
        // ARGB_8888 is used so the area outside the rounded path stays transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Path path = new Path();
        path.addRoundRect(rect, pixels, pixels, Path.Direction.CW);
        // Pixels outside the rounded rectangle are clipped away and stay transparent.
        canvas.clipPath(path);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * Scale the bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // The final argument enables filtering when resizing. The aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decode bitmap from a local path
     */
    public static Bitmap decodeBitmapFile(String path) {
        File bgFile = new File(path);
        String absolutePath = bgFile.getAbsolutePath();
        Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, null);
        return bitmap;
    }

    /**
     * Decode, compute, and save the preview image
     *
     * @param context  context
     * @param uiType   UI type object
     * @param path     path to the custom background image in the photo watch face
     * @param listener callback interface
     */
    public static void exportPreview(final Context context, final WatchUIType uiType, final String path, final Callback listener) {
        // Without a listener nothing runs and no file is written.
        if (listener == null) {
            return;
        }
        // All callbacks run on the main thread. onStart is queued before the worker starts, so it
        // always runs before onSaved or onError.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                final String savePath = getPreviewPath(path);

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("【杰理表盘传输】开始生成和保存预览图\n");
                stringBuilder.append("照片表盘本地路径:").append(path).append("\n");
                stringBuilder.append("默认的预览图路径:").append(savePath).append("\n");
                stringBuilder.append("当前表盘类型:").append(uiType.getUIType());
                uiType.getSmallBroad();
                uiType.getSmallBitmapWidth();
                uiType.getSmallBitmapHeight();
                uiType.getSmallBitmapContentWidth();
                uiType.getSmallBitmapContentHeight();

                try {
                    // Compose the image from the bitmap data; a photo that cannot be decoded
                    // throws here and ends in onError.
                    Bitmap bitmap = composePreviewFromPath(context, uiType, path);
                    // RGB_565 has no alpha channel, so any transparency in the composed image is
                    // lost in the saved file.
                    Bitmap resultBitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                    File file = new File(savePath);
                    OutputStream outputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 90 has no effect.
                    resultBitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reported only after the stream has been flushed and closed.
                            listener.onSaved(savePath);
                        }
                    });
                } catch (Exception e) {

                    e.printStackTrace();
                    final Exception e1 = e;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e1);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Get the default (hard-coded) full path for the saved preview image file
     *
     * @param path path to the custom image of the photo watch face locally
     * @return the path with the file name replaced by "bgp_w000.png"
     */
    public static String getPreviewPath(String path) {
        // With no slash, lastIndexOf gives -1, and +1 makes the whole path the file name.
        int index = path.lastIndexOf("/") + 1;
        String fileName = path.substring(index);
        String previewFileName = "bgp_w000.png";
        // "/sdcard/face/photo.jpg" gives "/sdcard/face/bgp_w000.png". Every export in a directory
        // writes the same file and overwrites the previous preview.
        String temp = path.replace(fileName, previewFileName);
        Log.d("【杰理表盘传输】", "杰理照片表盘预览图：" + temp);
        return temp;
    }

    /**
     * Callback interface: called in sequence — onStart → onSaved (success) / onError (failure)
     */
    public interface Callback {
        void onStart();

        void onSaved(String saveP);

        void onError(Exception e);
    }

}
