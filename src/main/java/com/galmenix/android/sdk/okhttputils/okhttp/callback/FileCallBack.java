/*
 * Download callback that streams an HTTP response body into destFileDir/destFileName. It creates
 * the directory when needed and reports progress after every chunk it writes. parseNetworkResponse
 * hands straight to saveFile, which returns the finished File. Each progress update is posted
 * through OkHttpUtils' delivery executor rather than called directly.
 */
package com.galmenix.android.sdk.okhttputils.okhttp.callback;

import com.galmenix.android.sdk.okhttputils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * @描述 往指定文件写数据, 并把下载进度回调出去
 */
public abstract class FileCallBack extends Callback<File> {
    //保存文件的目录
    private String destFileDir;
    //保存的文件的名字
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    /**
     * @方法名 saveFile
     * @描述 往指定文件中写数据
     */
    public File saveFile(Response response, int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();//总长度
            long sum = 0;//当前写的总长度

            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            // Data is copied in chunks of up to 2048 bytes, and sum accumulates the bytes written
            // so far.
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // The copy is needed because the anonymous Runnable can only capture an
                // effectively final local, not the changing sum.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(
                        new Runnable() {
                            @Override
                            public void run() {//通过Delivery回调下载进度
                                // The progress value is the fraction written so far. For example,
                                // with a 4096-byte body, the first full chunk reports 0.5.
                                inProgress(finalSum * 1.0f / total, total, id);
                            }
                        }
                );
            }
            fos.flush();
            //下载完成
            return file;
        } finally {
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }
}
