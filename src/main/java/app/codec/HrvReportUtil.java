/*
 * Turns night-time HRV samples into a list of HrvAnalysisReport entries with text from resources.
 * buildReports first fills the static label and description fields, then keeps samples before
 * 07:00 and gets RR values from HrvScoreUtil.getLorenData. It passes those values as ints to
 * JNIChange.hrvAnalysisReport and turns each returned value into a three-digit code. The code
 * picks the description through getDescription and the category through categoryOf, while the
 * value's position picks the label through getLabel. The static fields stay null until
 * buildReports has run once, so getLabel, getDescription and getDescriptionMap give null text
 * before that.
 */
package app.codec;

import android.content.Context;

import com.evmero.protocol.R;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.HrvAnalysisReport;
import com.evmero.protocol.util.HrvScoreUtil;
import com.vp.cso.hrvreport.JNIChange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so every caller shares the texts loaded by the most recent buildReports
 * call.
 */
public class HrvReportUtil {

    /** phrase code 所属的类别（1~5），未列出的 code 为 0 */
    public static int categoryOf(int code) {
        switch (code) {
            case 211: case 311: case 415: case 511: return 5;
            case 212: case 322: case 414: case 416: case 512: case 513: case 514: return 4;
            case 213: case 221: case 222: case 312: case 321: case 313: case 411: case 412: case 413: case 418: case 521: case 523: case 525: return 3;
            case 223: case 231: case 331: case 332: case 417: case 419: case 421: case 522: case 524: case 526: case 531: return 2;
            case 232: case 234: case 233: case 235: case 323: case 314: case 333: case 334: case 422: case 423: case 430: case 532: case 533: case 540: return 1;
            default: return 0;
        }
    }
    /**
     * Text for code 100. Only getDescriptionMap reaches it, because buildReports adds at least 200
     * to every value it looks up.
     */
    private static String description100;

    //-----------------    start 各个维度的文字描述

    private static String description211;
    /**
     * The hundreds digit of each name is (1 + position) from buildReports, so 2xx texts serve
     * position 1, 3xx position 2, 4xx position 3 and 5xx position 4.
     */
    private static String description212;
    private static String description213;
    private static String description221;
    private static String description222;
    private static String description223;
    private static String description231;
    private static String description232;
    private static String description233;
    private static String description234;
    private static String description235;

    private static String description311;
    private static String description312;
    private static String description313;
    private static String description314;
    private static String description321;
    private static String description322;
    private static String description323;
    private static String description331;
    private static String description332;
    private static String description333;
    private static String description334;

    private static String description411;
    private static String description412;
    private static String description413;
    private static String description414;
    private static String description415;
    private static String description416;
    private static String description417;
    private static String description418;
    private static String description419;
    private static String description421;
    private static String description422;
    private static String description423;
    private static String description430;

    private static String description511;
    private static String description512;
    private static String description513;
    private static String description514;
    private static String description521;
    private static String description522;
    private static String description523;
    private static String description524;
    private static String description525;
    private static String description526;
    private static String description531;
    private static String description532;
    private static String description533;
    private static String description540;

    //-----------------    end 各个维度的文字描述

    private static String levelLabel0;
    /**
     * Chosen by getLabel from the position that buildReports passes.
     */
    private static String levelLabel1;
    private static String levelLabel2;
    private static String levelLabel3;
    private static String levelLabel4;

    /**
     * Reads through the application context's resources rather than through the caller's context.
     */
    private static String loadString(Context context, int resId) {

        return context.getApplicationContext().getResources().getString(resId);

    }

    public static List<HrvAnalysisReport> buildReports(Context context, List<HRVOriginData> hrvOriginDatas) {

        List<HrvAnalysisReport> hrvReportEntities = new ArrayList<>();

        // Reloads every static text on each call, so the labels and descriptions read below are
        // set from the resources current at this call.
        loadLabels(context);


        JNIChange jni = new JNIChange();

        // Keeps samples whose hour is 0 to 6 and ignores the rest of the day.
        List<HRVOriginData> sleepTemp0 = new ArrayList<>();
        for (HRVOriginData o : hrvOriginDatas) {
            if (o.getmTime().getHour() < 7) {
                sleepTemp0.add(o);
            }
        }

        double[] rr = HrvScoreUtil.getLorenData(sleepTemp0);
        // 5 * 5 * 60 = 1500. A null result or fewer than 1500 RR values returns the empty list, so
        // 1499 values give no report.
        int maxRRLen = 5 * 5 * 60;
        if (rr == null || rr.length < maxRRLen) return hrvReportEntities;

        int len = rr.length;
        int[] test = new int[len];
        // The cast drops the fraction, so 812.9 becomes 812.
        for (int i = 0; i < len; i++) {
            test[i] = (int) (rr[i]);
        }

        int[] phrase = null;
        // Any exception thrown by the analysis call ends in an empty list, not in partial reports.
        try {
            phrase = jni.hrvAnalysisReport(test, len);
        } catch (Exception e) {
            e.printStackTrace();
            return hrvReportEntities;
        }

        // phrase[0] acts as a gate, and zero yields no reports. The loop skips the first and last
        // elements, so a 7-element result gives reports for positions 1 to 5.
        if (phrase[0] != 0) {
            for (int i = 1; i < phrase.length - 1; i++) {
                int code = phrase[i];
                // 维度序号 +1 作为 code 的百位
                code += (1 + i) * 100;
                // The position doubles as the label index. getLabel only tells 0 to 4 apart, so
                // positions from 5 on get levelLabel0.
                String label = getLabel(i);
                String description = getDescription(code);
                int category = categoryOf(code);
                // The report stores the position i, not the code, as its first value.
                HrvAnalysisReport hrvReportEntity = new HrvAnalysisReport(i, label, description, category);
                hrvReportEntities.add(hrvReportEntity);
            }
        }
        return hrvReportEntities;
    }


    /**
     * Builds a new LinkedHashMap on every call, ordered by ascending code, holding whatever the
     * static fields contain at that moment.
     */
    public static Map<Integer, String> getDescriptionMap() {

        Map<Integer, String> temp = new LinkedHashMap();
        temp.put(100, description100);
        temp.put(211, description211);
        temp.put(212, description212);
        temp.put(213, description213);
        temp.put(221, description221);
        temp.put(222, description222);
        temp.put(223, description223);
        temp.put(231, description231);
        temp.put(232, description232);
        temp.put(233, description233);
        temp.put(234, description234);
        temp.put(235, description235);

        temp.put(311, description311);
        temp.put(312, description312);
        temp.put(313, description313);
        temp.put(314, description314);
        temp.put(321, description321);
        temp.put(322, description322);
        temp.put(323, description323);
        temp.put(331, description331);
        temp.put(332, description332);
        temp.put(333, description333);
        temp.put(334, description334);

        temp.put(411, description411);
        temp.put(412, description412);
        temp.put(413, description413);
        temp.put(414, description414);
        temp.put(415, description415);
        temp.put(416, description416);
        temp.put(417, description417);
        temp.put(418, description418);
        temp.put(419, description419);
        temp.put(421, description421);
        temp.put(422, description422);
        temp.put(423, description423);
        temp.put(430, description430);

        temp.put(511, description511);
        temp.put(512, description512);
        temp.put(513, description513);
        temp.put(514, description514);
        temp.put(521, description521);
        temp.put(522, description522);
        temp.put(523, description523);
        temp.put(524, description524);
        temp.put(525, description525);
        temp.put(526, description526);
        temp.put(531, description531);
        temp.put(532, description532);
        temp.put(533, description533);
        temp.put(540, description540);

        return temp;

    }

    /**
     * Must have run before getLabel, getDescription or getDescriptionMap return any text.
     */
    private static void loadLabels(Context context) {

        levelLabel0 = loadString(context, R.string.ai_hrv_repo_0);
        levelLabel1 = loadString(context, R.string.ai_hrv_repo_1);
        levelLabel2 = loadString(context, R.string.ai_hrv_repo_2);
        levelLabel3 = loadString(context, R.string.ai_hrv_repo_3);
        levelLabel4 = loadString(context, R.string.ai_hrv_repo_4);

        description100 = loadString(context, R.string.ai_hrv_repo_1_00);

        description211 = loadString(context, R.string.ai_hrv_repo_2_11);
        description212 = loadString(context, R.string.ai_hrv_repo_2_12);
        description213 = loadString(context, R.string.ai_hrv_repo_2_13);
        description221 = loadString(context, R.string.ai_hrv_repo_2_21);
        description222 = loadString(context, R.string.ai_hrv_repo_2_22);
        description223 = loadString(context, R.string.ai_hrv_repo_2_23);
        description231 = loadString(context, R.string.ai_hrv_repo_2_31);
        description232 = loadString(context, R.string.ai_hrv_repo_2_32);
        description233 = loadString(context, R.string.ai_hrv_repo_2_33);
        description234 = loadString(context, R.string.ai_hrv_repo_2_34);
        description235 = loadString(context, R.string.ai_hrv_repo_2_35);

        description311 = loadString(context, R.string.ai_hrv_repo_3_11);
        description312 = loadString(context, R.string.ai_hrv_repo_3_12);
        description313 = loadString(context, R.string.ai_hrv_repo_3_13);
        description314 = loadString(context, R.string.ai_hrv_repo_3_14);
        description321 = loadString(context, R.string.ai_hrv_repo_3_21);
        description322 = loadString(context, R.string.ai_hrv_repo_3_22);
        description323 = loadString(context, R.string.ai_hrv_repo_3_23);
        description331 = loadString(context, R.string.ai_hrv_repo_3_31);
        description332 = loadString(context, R.string.ai_hrv_repo_3_32);
        description333 = loadString(context, R.string.ai_hrv_repo_3_33);
        description334 = loadString(context, R.string.ai_hrv_repo_3_34);

        description411 = loadString(context, R.string.ai_hrv_repo_4_11);
        description412 = loadString(context, R.string.ai_hrv_repo_4_12);
        description413 = loadString(context, R.string.ai_hrv_repo_4_13);
        description414 = loadString(context, R.string.ai_hrv_repo_4_14);
        description415 = loadString(context, R.string.ai_hrv_repo_4_15);
        description416 = loadString(context, R.string.ai_hrv_repo_4_16);
        description417 = loadString(context, R.string.ai_hrv_repo_4_17);
        description418 = loadString(context, R.string.ai_hrv_repo_4_18);
        description419 = loadString(context, R.string.ai_hrv_repo_4_19);
        description421 = loadString(context, R.string.ai_hrv_repo_4_21);
        description422 = loadString(context, R.string.ai_hrv_repo_4_22);
        description423 = loadString(context, R.string.ai_hrv_repo_4_23);
        description430 = loadString(context, R.string.ai_hrv_repo_4_30);

        description511 = loadString(context, R.string.ai_hrv_repo_5_11);
        description512 = loadString(context, R.string.ai_hrv_repo_5_12);
        description513 = loadString(context, R.string.ai_hrv_repo_5_13);
        description514 = loadString(context, R.string.ai_hrv_repo_5_14);
        description521 = loadString(context, R.string.ai_hrv_repo_5_21);
        description522 = loadString(context, R.string.ai_hrv_repo_5_22);
        description523 = loadString(context, R.string.ai_hrv_repo_5_23);
        description524 = loadString(context, R.string.ai_hrv_repo_5_24);
        description525 = loadString(context, R.string.ai_hrv_repo_5_25);
        description526 = loadString(context, R.string.ai_hrv_repo_5_26);
        description531 = loadString(context, R.string.ai_hrv_repo_5_31);
        description532 = loadString(context, R.string.ai_hrv_repo_5_32);
        description533 = loadString(context, R.string.ai_hrv_repo_5_33);
        description540 = loadString(context, R.string.ai_hrv_repo_5_40);

    }

    /**
     * Rebuilds the whole map and scans it linearly, with the Integer key unboxed for the ==
     * comparison. A code with no entry, such as 999, returns "". A known code returns null if
     * loadLabels has not yet run.
     */
    public static String getDescription(int key) {
        Map<Integer, String> descriptionMap = getDescriptionMap();
        for (Map.Entry<Integer, String> entry : descriptionMap.entrySet()) {
            if (entry.getKey() == key) {
                return entry.getValue();
            }
        }
        return "";

    }

    /**
     * -1 or 5, like any value outside 0 to 4, yields levelLabel0.
     */
    public static String getLabel(int level) {
        switch (level) {
            case 0:
                return levelLabel0;
            case 1:
                return levelLabel1;
            case 2:
                return levelLabel2;
            case 3:
                return levelLabel3;
            case 4:
                return levelLabel4;
        }
        return levelLabel0;
    }

}
