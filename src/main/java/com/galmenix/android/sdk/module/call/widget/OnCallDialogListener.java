/*
 * Callbacks that the picker dialog fires: the call-related ones get a member id, while the edit
 * and multi-call ones get the whole HHUserPro.
 */
package com.galmenix.android.sdk.module.call.widget;

import com.galmenix.android.sdk.module.account.HHUserPro;

/** What the member picker asks for: a call for a member, an edit, a new member, or a multi-person call. */
public interface OnCallDialogListener {
    void onDismiss();

    void onCall(long id);

    void onEdit(HHUserPro user);

    void onAddMember();

    void onForceCall(long id);

    void onMultiCall(HHUserPro user);
}
