/*
 * Helpers for the real-name step of a prescription purchase, working on resident ID numbers. Age
 * and sex are read from the birth-date and sequence digits. Names are checked for Chinese
 * characters with no symbols, digits, Latin letters or emoji. An 18-digit number can be fully
 * validated by region, date and check character. Eighteen-digit numbers hold the birth date at
 * positions 6–13 as yyyyMMdd.
 */
package com.galmenix.android.sdk.module.drug.rx;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * 处方购买实名
 */
public final class IdCardUtils {

    private static final Integer FIFTEEN_ID_CARD = 15;
    private static final Integer EIGHTEEN_ID_CARD = 18;

    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");



    /**
     * Empty input returns false, and any 15-digit number returns true without reading a date.
     * Otherwise characters 6–13 give the birth date, and the result is true from age 7. Failures,
     * such as a string too short to slice, are logged and return true.
     */
    public static boolean isRxAge(String idCard) {
        try {
            if (TextUtils.isEmpty(idCard)) return false;
            if (idCard.length() == 15) return true;
            String year = idCard.substring(6, 10);
            String month = idCard.substring(10, 12);
            String day = idCard.substring(12, 14);
            int age = getAge(year, month, day);
            return !(age < 7);
        } catch (Exception e) {
            Logger.e("isRxAge error:"+e.getLocalizedMessage());
            return true;
        }

    }

    /**
     * 是否成人
     * @param idCard 身份证号
     * @return 年龄是否大于18岁
     */
    public static boolean isAdult(String idCard) {
        try {
            if (TextUtils.isEmpty(idCard)) return false;
            if (idCard.length() == 15) return true;
            String year = idCard.substring(6, 10);
            String month = idCard.substring(10, 12);
            String day = idCard.substring(12, 14);
            int age = getAge(year, month, day);
            // Same flow as isRxAge with a threshold of 18, so age 18 counts as adult; failures
            // also return true.
            return !(age < 18);
        } catch (Exception e) {
            Logger.e("isRxAge error:"+e.getLocalizedMessage());
            return true;
        }
    }

    @SuppressWarnings("ConstantConditions")
    static int getAge(String year, String month, String day) {
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        int birthYear = Integer.parseInt(year);
        int birthMonth = Integer.parseInt(month);
        int birthDay = Integer.parseInt(day);
        int age = curYear - birthYear;
        if (curMonth > birthMonth) return age;
        if (curMonth == birthMonth) {
            if (curDay >= birthDay) {
                return age;
            } else {
                return removeAge(age);
            }
        } else {
            return removeAge(age);
        }
    }

    /**
     * Only checks for a non-empty string of exactly 18 characters; the characters themselves are
     * not validated.
     */
    public static boolean checkIdCardNum(String idCardNum) {
        if (TextUtils.isEmpty(idCardNum)) return false;
        return idCardNum.length() == 18;
    }

    /**
     * 验证身份证真实性
     * @param idCardNum idCardNum
     * @return check is legal
     */
    private static boolean checkIdCardStrict(String idCardNum) {
        // Checks run in order: pattern, region prefix, a parsable birth date not in the future,
        // day within the month's length, then the check character. The first failure returns
        // false.
        String idStr = idCardNum.toUpperCase();

        // Pattern: first digit 1–6, five more digits, a year 18xx–20xx, month 01–12, day 01–31,
        // three sequence digits, then a digit or X.
        String regEx = "^[1-6]\\d{5}" + //省、市、县地区
                "(18|19|20)\\d{2}((0[1-9])|(1[0-2]))" + //年份月份
                "(([0-2][1-9])|10|20|30|31)" + //日期
                "\\d{3}";

        String reg = regEx + "[0-9]";//数字
        reg += "|" + regEx + "x";   //数字加小写字母x
        reg += "|" + regEx +  "X";  //数字加大写X

        if (!idStr.matches(reg)) return false;

        //判断省市地区是否正确
        final int[] areaArr = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37, 41, 42, 43, 44, 45, 46,
                50, 51, 52, 53, 53, 61, 62, 63, 64, 65, 83, 81, 82};
        // The first two digits must be one of the listed region codes.
        int code = Integer.parseInt(idStr.substring(0,2));
        boolean status = false;
        for (int value : areaArr) {
            if (value == code) {
                status = true;
                break;
            }
        }
        if (!status) return false;
        //========日期===============//
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date birthDay = null;
        try {
            birthDay = sdf.parse(idStr.substring(6, 14));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date now = new Date();
        if (birthDay == null || birthDay.getTime() > now.getTime()) return false;
        //========================//

        //合理性验证
        int year = Integer.parseInt(idStr.substring(6, 10));
        // Index 0 is padding so that dayArr[month] works for months 1–12. February gets 29 days
        // when the year is divisible by 4 but not by 100, or divisible by 400.
        final int [] dayArr = new int[]{0,31, year % 4 == 0 && year % 100 != 0 || year %400 == 0 ? 29: 28, 31, 30,
                31, 30, 31, 31, 30, 31, 30, 31};

        int month = Integer.parseInt(idStr.substring(10, 12));
        int day = Integer.parseInt(idStr.substring(12, 14));
        if (day > dayArr[month]) return false;

        //验证最后一位字符是否准确
        return idStr.charAt(17) == getLastChar(idStr);
    }

    /**
     * 计算最后一位身份证校验位
     * @param idStr  15位或18位时判断最后一个为对应的验证位
     * @return 验证位
     */
    private static char getLastChar(String idStr) {
        // The weighted sum of the first 17 digits, mod 11, indexes validateArr. weightArr[0] is
        // padding, so digit i uses weightArr[i + 1]. Example: a sum of 100 gives 100 % 11 = 1, so
        // the check character is '0'.
        final int [] weightArr = new int[]{0, 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        final char [] validateArr = new char[]{'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3','2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idStr.charAt(i);
            sum += (c-48) * weightArr[i+1];
        }
        return validateArr[sum%11];
    }

    static int removeAge(int age) {
        // Clamps at zero, so someone born this year whose birthday has not come yet gets 0, not
        // -1.
        if ((age - 1) < 0) return 0;
        return age -1;
    }

    /**
     * 判断名字是否有"`~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"
     * @param name 姓名
     * @return is legal name
     */
    public static boolean checkName(String name) {
        // 必须是中文
        if (!Pattern.compile("[\\u4e00-\\u9fa5]").matcher(name).find()) {
            return false;
        }
        // Reached only when at least one ideograph in U+4E00–U+9FA5 is present. The name then
        // fails on any listed symbol, space, newline, carriage return or tab, any digit, any Latin
        // letter, or any emoji.
        String specialStr = "[ `~!@#$%^&*()+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        if (Pattern.compile(specialStr).matcher(name).find()) {
            return false;
        }
        if (Pattern.compile(".*[0-9].*").matcher(name).find()) {
            return false;
        }
        if (Pattern.compile(".*[a-zA-z].*").matcher(name).find()) {
            return false;
        }
        return !containsEmoji(name);
    }


    /**
     * 检测是否有emoji表情
     *
     * @param source string
     * @return is contains emoji
     */
    public static boolean containsEmoji(String source) {
        // Scans UTF-16 units. A high surrogate is combined with the next unit into a code point;
        // other units are checked against symbol ranges in the basic plane.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (codePoint >= '\ud800' && codePoint <= '\udbff') {
                // 在Unicode中高代理项(high surrogates)的范围是U+D800到U+DBFF，低代理项(low surrogates)的范围是U+DC00到U+DFFF
                if (source.length() > 1) {
                    // Example: high 0xD83D with low 0xDE00 gives 0x3D × 0x400 + 0x200 + 0x10000 =
                    // 0x1F600, which is inside 0x1D000–0x1F77F, so it counts as emoji.
                    final int uc = ((codePoint - 0xd800) * 0x400) + (source.charAt(i + 1) - 0xdc00) + 0x10000;
                    if (0x1d000 <= uc && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                // U+263B is the one code point in this range that is let through.
                if (codePoint >= 0x2100 && codePoint <= 0x27ff && codePoint != 0x263b) {
                    return true;
                }
                if (codePoint >= 0x2b05 && codePoint <= 0x2b07) {
                    return true;
                }
                if (codePoint >= 0x2934 && codePoint <= 0x2935) {
                    return true;
                }
                if (codePoint >= 0x3297 && codePoint <= 0x3299) {
                    return true;
                }
                if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b || codePoint == 0x2b50
                        || codePoint == 0x231a) {
                    return true;
                }
                // 组合用键帽符号
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20e3) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The sequence digit decides: position 14 for 15-digit numbers and position 16 for 18-digit
     * numbers. Odd gives "男" and even gives "女"; any other length gives an empty string.
     */
    public static String getSex(String certId) {
        if (TextUtils.isEmpty(certId)) {
            return "";
        }

        if (certId.length() == FIFTEEN_ID_CARD) {
            if (Integer.parseInt(certId.substring(14, 15)) % 2 == 0) {
                return "女";
            } else {
                return "男";
            }
        } else if (certId.length() == EIGHTEEN_ID_CARD) {
            if (Integer.parseInt(certId.substring(16).substring(0, 1)) % 2 == 0) {
                return "女";
            } else {
                return "男";
            }
        }

        return "";
    }

    /**
     * 获取年龄
     * @param certId certId
     * @return age
     */
    public static Integer getAge(String certId) {
        // Unlike the three-argument getAge, only the month is compared and the day is ignored. A
        // birth month at or before the current month gives the plain year difference, and a later
        // month subtracts one. Example: years 30 apart, birth month 7, current month 3 gives 29. A
        // 15-digit year is read as 19xx, and empty or other-length input gives 0.
        Integer age = 0;
        Date nowDate = new Date();

        if (TextUtils.isEmpty(certId)) {
            return age;
        }

        if (certId.length() == FIFTEEN_ID_CARD) {
            String year_15 = "19" + certId.substring(6, 8);
            String month_15 = certId.substring(8, 10);
            String nowYear_15 = format.format(nowDate).substring(0, 4);
            String nowMonth_15 = format.format(nowDate).substring(5, 7);
            if (Integer.parseInt(month_15) <= Integer.parseInt(nowMonth_15)) {
                age = Integer.parseInt(nowYear_15) - Integer.parseInt(year_15);
            } else {
                age = Integer.parseInt(nowYear_15) - Integer.parseInt(year_15) - 1;
            }
        } else if (certId.length() == EIGHTEEN_ID_CARD) {
            String year_18 = certId.substring(6).substring(0, 4);
            String month_18 = certId.substring(10).substring(0, 2);
            String nowYear_18 = format.format(nowDate).substring(0, 4);
            String nowMonth_18 = format.format(nowDate).substring(5, 7);
            if (Integer.parseInt(month_18) <= Integer.parseInt(nowMonth_18)) {
                age = Integer.parseInt(nowYear_18) - Integer.parseInt(year_18);
            } else {
                age = Integer.parseInt(nowYear_18) - Integer.parseInt(year_18) - 1;
            }

        }

        return age;
    }
}
