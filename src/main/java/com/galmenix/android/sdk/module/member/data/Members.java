/*
 * Holds the member-list reply and answers two questions about it, both of which treat a null list
 * as empty.
 */
package com.galmenix.android.sdk.module.member.data;

import com.galmenix.android.sdk.module.account.HHUserPro;

import java.util.List;

/** The account holder and the family members on the account, with the most members it may have. */
public class Members {
    public HHUserPro user;
    public List<HHUserPro> memberList;
    public int memberLimit;

    public boolean haveList() {
        return memberList != null && !memberList.isEmpty();
    }

    public boolean canAddMember() {
        // A null list counts as zero. With memberLimit 3, two members give true and three give
        // false; a limit of 0 always gives false.
        return (memberList == null ? 0 : memberList.size()) < memberLimit;
    }
}
