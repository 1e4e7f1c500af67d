/*
 * Serializable record of an RTC room: current members, members who have left, invited doctors with
 * their info, cached user info, a main member and members whose video is available. join and leave
 * move an id between the in-room and left lists. leave also drops the id from the invited doctors
 * and clears the main member if it matches. The next main member is an invited doctor if there is
 * one, otherwise the first member in the room. Ids are strings compared with equals.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomMembers implements Serializable {
    // 在房间内人员
    private final List<String> mInRoomList = new ArrayList<>();
    // 离开过房间人员
    private final List<String> mLeavedList = new ArrayList<>();
    // 邀请医生列表
    public Map<String, HHDoctorInfo> mInviteDoctors = new HashMap<>();
    /**
     * Cache of user info by uuid; clear leaves it untouched.
     */
    private Map<String, HHUserPro> mUsersInfo = new HashMap<>();
    // 视频可用的人员
    private final List<String> videoAvailableList = new ArrayList<>();
    /**
     * The member shown as primary; null when unset.
     */
    private String mainMember = null;

    public void join(String id) {
        // A repeated join adds no second entry, so the single List.remove(Object) in leave drops
        // the member.
        if (!mInRoomList.contains(id)) {
            mInRoomList.add(id);
        }
        mLeavedList.remove(id);
    }

    public boolean isOnlySelf(Context context) {
        // True when nobody else is in the room and the main member is unset or is this device's
        // own uuid.
        boolean self = (mainMember == null || TextUtils.equals(mainMember, Caches.getUUID(context)));
        self = self && mInRoomList.size() <= 0;
        return self;
    }

    public HHUserPro getUserInfo(String uuid) {
        return mUsersInfo.get(uuid);
    }

    public void saveUserInfo(String uuid, HHUserPro info) {
        mUsersInfo.put(uuid, info);
    }

    public String getMainMember() {
        return mainMember;
    }

    public boolean isMainLeave(String id) {
        // Clears the main member as a side effect when it matches.
        if(TextUtils.equals(id, mainMember)) {
            mainMember = null;
            return true;
        }
        return false;
    }

    public void setMainMember(String uuid) {
        Logger.i("setMainMember - " + uuid);
        // The main member is taken out of the in-room list and the invited doctors, so it is not
        // counted among the other members and getNextMain will not return it.
        mInRoomList.remove(uuid);
        mInviteDoctors.remove(uuid);// 设置其为主显示
        mainMember = uuid;
    }

    public void leave(String id) {
        mInRoomList.remove(id);
        mLeavedList.add(id);
        mInviteDoctors.remove(id);
        if(TextUtils.equals(id, mainMember)) {
            mainMember = null;
        }
    }

    public HHDoctorInfo nextDoctor() {
        Set<String> keys = mInviteDoctors.keySet();
        // Uses HashMap iteration order, so with several invited doctors the one returned does not
        // follow insertion order; returns null when there are none.
        return keys.iterator().hasNext() ? mInviteDoctors.get(keys.iterator().next()) : null;
    }

    public boolean isLeaved(String id) {
        return mLeavedList.contains(id);
    }

    public boolean find(String id) {
        return mInRoomList.contains(id);
    }

    public String getNextMain() {
        // For example, with no invited doctors and in-room ["a", "b"] it returns "a"; with both
        // empty it returns null.
        HHDoctorInfo doctor = nextDoctor();
        if(doctor != null) {
            return String.valueOf(doctor.login.uuid);
        } else if(mInRoomList.size() > 0) {
            return mInRoomList.get(0);
        }
        return null;
    }

    public int roomMemberSize() {
        return mInRoomList.size();
    }

    public boolean isEmpty() {
        return mInRoomList.isEmpty();
    }

    public void clear() {
        mInRoomList.clear();
        mLeavedList.clear();
        mInviteDoctors.clear();
        mainMember = null;
    }

    public List<String> getInRoomList() {
        return mInRoomList;
    }

    public boolean isDoctor(String uuid) {
        return mInviteDoctors.keySet().contains(uuid);
    }

    public void videoAvailable(String uuid, boolean isAvailable) {
        // An available id is added only once, and passing false removes it.
        if (isAvailable && !videoAvailableList.contains(uuid)) {
            videoAvailableList.add(uuid);
        } else if (!isAvailable) {
            videoAvailableList.remove(uuid);
        }
    }

    public boolean isVideoAvailable(String uuid) {
        return videoAvailableList.contains(uuid);
    }
}
