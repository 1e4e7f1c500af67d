/*
 * Uploads a batch of file references as health records. Each reference is the s3key of an
 * HHCaseImageModel. sendVideos and sendPdfs differ only in the default extension and the type code
 * they pass to getRequestBody, which turns the list into a SendVideoPdfFileBody.
 * AddHealthFileConfig serializes that body to JSON as the raw request bytes, while the caller's
 * map supplies the other parameters.
 */
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHEmptyModel;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.model.HHCaseImageModel;
import com.galmenix.android.sdk.module.video.data.entity.SendVideoPdfFileBody;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SendVideoPdfDC extends HHDataController<HHEmptyModel> {

    private List<String> mUploadingList;

    public SendVideoPdfDC(Context context) {
        super(context);
    }

    public void sendVideos(HashMap<String, Object> map, List<HHCaseImageModel> videos, HHDataControllerListener listener) {
        // Videos use type code 30 and "png" as the default extension, which is replaced whenever
        // the key has its own extension.
        SendVideoPdfFileBody body = getRequestBody(videos, "png", 30);
        AddHealthFileConfig config = new AddHealthFileConfig(map, body);
        request(config, listener);
    }

    public void sendPdfs(HashMap<String, Object> map, List<HHCaseImageModel> pdfs, HHDataControllerListener listener) {
        // PDFs use type code 20, which getRequestBody also uses to pick the "pdf资料" title.
        SendVideoPdfFileBody body = getRequestBody(pdfs, "pdf", 20);
        AddHealthFileConfig config = new AddHealthFileConfig(map, body);
        request(config, listener);
    }

    private SendVideoPdfFileBody getRequestBody(List<HHCaseImageModel> list, String ext, int type) {
        SendVideoPdfFileBody body = new SendVideoPdfFileBody();
        // An empty list leaves fileDataList empty, and the loop never sets title or type.
        for (HHCaseImageModel vf : list) {
            String url = vf.s3key;
            String name = "name";
            try {
                // The name is the text between the last "/" and the last ".", and the extension is
                // the text after that dot. For example, "case/12/clip.mp4" gives name "clip" and
                // extension "mp4". A key with no dot, or a null key, throws. The exception is
                // caught, name stays "name", and ext keeps the previous file's extension or the
                // default.
                name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                ext = url.substring(url.lastIndexOf(".") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String title;
            // 20 marks a pdf upload, anything else is treated as video
            if (type == 20) {
                title = "pdf资料";
            } else {
                title = "视频文件";
            }
            // Each entry is stamped with the current time in milliseconds when it is built.
            SendVideoPdfFileBody.VideoPdfFile file = new SendVideoPdfFileBody.VideoPdfFile(name, System.currentTimeMillis(), url, ext, title, type);
            body.fileDataList.add(file);

            // These are rewritten on every pass with the same values, so the body-level title and
            // type always match every entry's.
            body.title = title;
            body.type = type;
        }
        return body;
    }

    public static class AddHealthFileConfig extends SDKNetConfig {
        public AddHealthFileConfig(HashMap<String, Object> map, SendVideoPdfFileBody body) {
            super(map, null);

            try {
                // The body is serialized as UTF-8 JSON. If that fails, the error is only logged
                // and this constructor leaves mBodyByte unset.
                byte[] buff = new Gson().toJson(body).getBytes("UTF-8");
                mBodyByte = buff;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }

        @Override
        public String serverApiPath() {
            return "/api/user/health/uploadBatchDataByUserToken";
        }

        @Override
        public Type parserJsonType() {
            // The TypeToken keeps the generic response type for parsing.
            Type type = new TypeToken<HHModel<HHEmptyModel>>() {
            }.getType();
            return type;
        }
    }
}
