/*
 * Maps a tapped row position in the member list to one action on an OnCallDialogListener: start a
 * call, force a call, open editing, start a multi-call, add a member or show an error tip. The
 * first overload refreshes the logged-in user's profile when one is cached, then hands over to the
 * second, which makes the decision. When the context is an Activity, call actions run only after
 * CallPermission reports success; otherwise they run at once. Any exception is logged and
 * LocalState is released.
 */
package com.galmenix.android.sdk.module.call.widget;

import android.app.Activity;
import android.content.Context;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.account.HHUserDC;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.CallExpertCheck;
import com.galmenix.android.sdk.module.home.CallPermission;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

public class DialogCallback {
    /**
     * The fetch is asynchronous; a failed fetch passes null, which the second overload replaces
     * with data.user. Without a cached user the decision runs straight away with null.
     */
    public static void callback(Context context, int position, Members data,boolean isMultiCall,OnCallDialogListener listener) {
        if(Caches.getUserInfo(context) != null) {
            HHUserDC dc = new HHUserDC(context);
            dc.getUserInfo(String.valueOf(Caches.getUserInfo(context).uuid), new HHDataControllerListener() {
                @Override
                public void onResult(boolean success, String error) {
                    HHUserPro pro = null;
                    if(success) {
                        pro = (HHUserPro) dc.mData;
                    }
                    callback(context, position, data,isMultiCall, pro, listener);
                }
            });
        }else {
            callback(context, position, data,isMultiCall,null,listener);
        }
    }

    /**
     * Position 0 is the holder, positions 1 to n pick memberList[position-1], and any larger
     * position is the add row. E.g. with two members, position 3 gives index 2, which is not below
     * size 2. So onAddMember runs if data.canAddMember() is true, and otherwise the member-limit
     * tip shows.
     */
    public static void callback(Context context, int position, Members data,boolean isMultiCall,HHUserPro baseModel,OnCallDialogListener listener) {
        try {
            if(baseModel == null && data != null) baseModel = data.user;
            HHUserPro pro = null;
            if (position == 0) {
                // A multi-call cannot pick the holder: a tip shows and nothing else happens.
                if(isMultiCall) {
                    new HHTips().errorTips(context,context.getString(R.string.hh_sdk_multi_call_self_tips));
                    return;
                }
                if (data != null) pro = data.user;
            } else {
                if (data!= null && data.haveList()) {
                    if (position - 1 < data.memberList.size()) {
                        pro = data.memberList.get(position - 1);
                    } else {
                        if (data.canAddMember()) {
                            listener.onAddMember();
                        } else {
                            new HHTips().errorTips(context,context.getString(R.string.hh_add_member_max_tips));
                        }
                    }
                } else {
                    // With no member list, every non-zero position is treated as the add row.
                    if (data.canAddMember()) {
                        listener.onAddMember();
                    } else {
                        new HHTips().errorTips(context,context.getString(R.string.hh_add_member_max_tips));
                    }
                }
            }
            if (pro != null) {
                // the permission callbacks below need an effectively final reference
                final HHUserPro selected = pro;
                // Only members flagged isAccount can join a multi-call; others get an error tip.
                if(isMultiCall) {
                    if(selected.isAccount) {
                        if (listener != null) {
                            if(context instanceof  Activity) {
                                CallPermission.getInstance().start((Activity)context,new CallPermission.CallPermissionResult(){
                                    @Override
                                    public void startCall() {
                                        listener.onMultiCall(selected);
                                    }
                                });
                            }else {
                                listener.onMultiCall(selected);
                            }
                        }
                    }else {
                        new HHTips().errorTips(context,context.getString(R.string.hp_multi_error_tips));
                    }
                }else {
                    // This checks baseModel, the refreshed or bound holder, not the tapped person.
                    // If the holder needs details added, the holder's edit opens whichever row was
                    // tapped.
                    if (CallExpertCheck.isExpertPhoneNull(baseModel)) {
                        if (listener != null) listener.onEdit(baseModel);
                    } else {
                        if (selected.needAddInfo()) {
                            // When editing may be skipped, the call is forced by uuid despite the
                            // missing details; otherwise the member's edit opens and the method
                            // returns.
                            if (HHConfig.isSkipEditMember) {
                                if (listener != null) {
                                    if(context instanceof  Activity) {
                                        CallPermission.getInstance().start(context,new CallPermission.CallPermissionResult(){
                                            @Override
                                            public void startCall() {
                                                listener.onForceCall(selected.uuid);
                                            }
                                        });
                                    }else {
                                        listener.onForceCall(selected.uuid);
                                    }
                                }
                            } else {
                                if (listener != null) listener.onEdit(selected);
                                return;
                            }
                        } else {
                            // With complete details, the normal call starts with the selected
                            // uuid, after the permission check when the context is an Activity.
                            if (listener != null) {
                                if(context instanceof Activity) {
                                    CallPermission.getInstance().start((Activity)context,new CallPermission.CallPermissionResult(){
                                        @Override
                                        public void startCall() {
                                            listener.onCall(selected.uuid);
                                        }
                                    });
                                }else {
                                    listener.onCall(selected.uuid);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the shared LocalState is released.
            Logger.e("DialogCallback error:"+e.getMessage());
            LocalState.getInstance().release();
        }
    }
}
