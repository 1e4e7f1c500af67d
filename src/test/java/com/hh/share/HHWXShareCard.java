/*
 * Stores every mini-program share request in the static shares list as hhMsgId, userToken, name
 * and wxId, in that order, and prints all of them except wxId.
 */
package com.hh.share;

import android.content.Context;

import com.galmenix.android.sdk.module.share.HHWXShareCardApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The optional WeChat share class an app may add, as HHWXShare finds it by name (here for the tests and the
 * start; the mini-program one, com.hh.share.HHWXMiniShareCard, is left absent): records and prints each share.
 */
public class HHWXShareCard extends HHWXShareCardApi {
    /**
     * Static and never cleared in this class, so entries from one test stay visible to the next
     * unless a test empties the list.
     */
    public static final List<String[]> shares = new ArrayList<>();

    @Override
    public void onShareToWXMiniProgram(Context context, String hhMsgId, String userToken, String name, String wxId) {
        shares.add(new String[]{hhMsgId, userToken, name, wxId});
        System.out.println("share card: " + hhMsgId + " | " + userToken + " | " + name);
    }
}
