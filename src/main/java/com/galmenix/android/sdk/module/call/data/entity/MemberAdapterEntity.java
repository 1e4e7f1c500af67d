/*
 * Builds the rows of the member-picking list: one row per person, labelled with name and relation
 * and flagged as real-name verified or not, plus an optional add-member row. Each row carries an
 * item type that the adapter reads through getItemType. The row order is the account holder first,
 * then each member in list order, and callers rely on it to map a clicked position back to a
 * person.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.module.realname.RealNameHelper;
import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapterEntity implements AdapterEntity {
    private int mType;
    public static final int TYPE_NAME = 1000;
    public static final int TYPE_ADD = 1001;
    public static final int TYPE_OTHER = 1002;
    private String mText;
    //是否实名
    private boolean auth;


    public MemberAdapterEntity(int type, String text) {
        mType = type;
        mText = text;
    }

    public MemberAdapterEntity setRealName(boolean realName) {
        this.auth = realName;
        return this;
    }

    public boolean isRealName(){
        return auth;
    }


    public String getShowText() {
        return mText;
    }

    @Override
    public int getItemType() {
        return mType;
    }


    public static List<MemberAdapterEntity> convertName(Context context, Members data, boolean isOnly) {
        return MemberAdapterEntity.convertName(context, data, isOnly, TYPE_NAME);
    }

    /**
     * With the holder present, position 0 is the holder and position n is memberList[n-1]; the add
     * row, if any, always comes last.
     */
    public static List<MemberAdapterEntity> convertName(Context context, Members data, boolean isOnly, int type) {
        List<MemberAdapterEntity> list = new ArrayList<>();
        if (data != null && data.user != null) {
            String name = data.user.name;
            // An empty holder name shows as 本人 and an empty member name below shows as 未知, so no
            // row is blank.
            if (TextUtils.isEmpty(name)) name = "本人";
            list.add(new MemberAdapterEntity(type, getShowName(context, data.user, name)).setRealName(data.user.auth));
        }
        if (data != null && data.haveList()) {
            for (HHUserPro pro : data.memberList) {
                String name = pro.name;
                if (TextUtils.isEmpty(name)) name = "未知";
                list.add(new MemberAdapterEntity(type, getShowName(context, pro, name)).setRealName(pro.auth));
            }
        }
        // The add row is skipped in only-select mode. Otherwise it needs member adding enabled,
        // multi-call display disabled, non-null data and data.canAddMember() true.
        if (!isOnly ) {
            if(HHConfig.canAddMember && !HHConfig.canShowMultiCall && data != null && data.canAddMember()) {
                list.add(new MemberAdapterEntity(TYPE_ADD, "添加成员"));
            }
        }
        return list;
    }

    /**
     * Does nothing when list is null.
     */
    public static void addItem(List<MemberAdapterEntity> list, int type, String text) {
        if (list != null) {
            list.add(new MemberAdapterEntity(type, text));
        }
    }


    /**
     * Formats the name, a space and the relation text from RealNameHelper in parentheses, e.g.
     * name 本人 with relation R gives 本人 (R).
     */
    private static String getShowName(Context context, HHUserPro pro, String name) {
        return String.format("%s (%s)", name, RealNameHelper.getRelation(context, pro.relation, pro.pid));
    }

}
