/*
 * Helpers for real-name checks. They compute an age from a birthday timestamp, pick a relation
 * label, and copy an HHUserPro into RealNamePreData. They also compare a user's recorded sex and
 * age against an ID card, and build display strings.
 */
package com.galmenix.android.sdk.module.realname;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.drug.rx.IdCardUtils;
import com.galmenix.android.sdk.module.drug.rx.RealName;
import com.galmenix.android.sdk.module.realname.data.RealNamePreData;

import java.util.Calendar;

public class RealNameHelper {
    /**
     * Counts whole years using the default Calendar, so the default time zone applies. The year
     * difference is reduced by one if this year's birthday has not yet come; for example, a
     * difference of 30 with a birth month later than the current month gives 29. A negative year
     * difference is clamped to 0 before that adjustment.
     */
    public static int getAgeByBirthday(long birthday) {
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTimeInMillis(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;
        if (age < 0) {
            age = 0;
        }
        int monthDiff = monthNow - monthBirth;
        if (monthDiff < 0 || (monthDiff == 0 && (dayOfMonthNow - dayOfMonthBirth) < 0)) {
            age -= 1;
        }
        return age;
    }

    public static String getRelation(Context context, String relation, String user) {
        // A non-empty relation is returned unchanged. Otherwise an empty user gives the "self"
        // label and a non-empty user gives the "other" label.
        return TextUtils.isEmpty(relation) ? (TextUtils.isEmpty(user) ?
                context.getResources().getString(R.string.hh_relation_default_self) : context.getResources().getString(R.string.hh_relation_default_other)) : relation;
    }

    public static RealNamePreData parseHHSdkUser(HHUserPro user) {
        // Returns null for a null user; otherwise each field is copied through the chained
        // setters.
        RealNamePreData preData = null;
        if (user != null) {
            preData = new RealNamePreData().setUUid(user.uuid).setName(user.name).setSex(user.sex)
                    .setAccount(user.isAccount).setBirthday(user.birthday).setCleanVersion(user.cleanVersion)
                    .setPhoneNum(user.phoneNum).setAge(user.age).setPid(user.pid).setRelation(user.relation);
        }
        return preData;
    }

    public static boolean userInfoMatch(RealNamePreData user, RealName realName) {
        // Each check runs only when the user has that data, so a user with no sex and no positive
        // birthday always matches.
        if (user == null || realName == null) return false;
        boolean isSexMatch = true;
        if (!TextUtils.isEmpty(user.sex)) {
            final String realSex = IdCardUtils.getSex(realName.idCard);
            // An exact string comparison against the sex derived from the ID card.
            isSexMatch = TextUtils.equals(user.sex, realSex);
        }
        if (!isSexMatch) return false;
        boolean isAgeMatch = true;
        if (user.birthday > 0) {
            final int realNameAge = IdCardUtils.getAge(realName.idCard);
            final int recAge = getAgeByBirthday(user.birthday);
            // Allows up to three years of difference: an ID-card age of 40 matches birthday ages
            // from 37 to 43, but not 36.
            isAgeMatch = Math.abs(realNameAge - recAge) <= 3;
        }
        if (!isAgeMatch) return false;
        return true;
    }

    public static String getNotNullStr(Context context, String str) {
        // With a null context, str is returned as-is, even when null. Only null is replaced by the
        // empty placeholder; an empty string is kept.
        return context == null ? str : (str == null ?
                context.getResources().getString(R.string.hh_real_name_empty) : str);
    }

    public static void appendInfo(StringBuilder builder, String info) {
        // The separator goes in only when both sides have text. For example, "A" plus "B" becomes
        // "A | B", and an empty builder plus "B" becomes "B".
        if (!TextUtils.isEmpty(builder) && !TextUtils.isEmpty(info)) {
            builder.append(" | ");
        }
        // Appended even when empty or null; StringBuilder writes a null String as "null".
        builder.append(info);
    }
}
