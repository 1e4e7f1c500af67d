/*
 * Sends the activation code as a "code" field to a fixed API path and parses the reply as an
 * HHModel wrapping ActiveResult. Static helpers check whether clipboard text looks like a code and
 * empty the clipboard.
 */
package com.galmenix.android.sdk.module.activate.data;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivateDC extends HHDataController<ActiveResult> {

    public ActivateDC(Context context) {
        super(context);
    }

    public void activateCode(String code, HHDataControllerListener listener) {
        HashMap<String, Object> content = new HashMap<>();
        content.put("code", code);
        request(new ActivateCodeConfig(content), listener);
    }

    public static boolean isInvitationCode(String content) {
        if (TextUtils.isEmpty(content)) return false;
        // Only exactly six characters pass, so "A1b2C" fails here before any matching is done.
        if (content.length() != 6) return false;
        try {
            // Only ASCII letters and digits from start to end are accepted: "A1b2C3" matches and
            // "A1b2C!" does not.
            String regEx = "^[a-zA-Z0-9]+$";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(content);
            return m.matches();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return false;
    }

    public static void clearCopy(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Writing an empty string replaces the copied code; any failure, such as a null
            // service, is logged and then ignored.
            clipboardManager.setText("");
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    private class ActivateCodeConfig extends SDKNetConfig {
        public ActivateCodeConfig(HashMap<String, Object> items) {
            super(items, null);
        }

        @Override
        public String serverApiPath() {
            return "/product/activeCode1";
        }

        @Override
        public Type parserJsonType() {
            // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
            // nested ActiveResult.
            return new TypeToken<HHModel<ActiveResult>>() {
            }.getType();
        }

        @Override
        public boolean print() {
            return true;
        }
    }
}
