/*
 * Turns a day's raw device samples into half-hour summaries: step totals, averaged heart rates,
 * summed activity and filtered blood-pressure readings. Records without a time, or failing
 * DateUtil's validity checks, are dropped. The bucketing methods map each time to slot
 * (hour*60+minute)/30 in 0–47 and accumulate per slot in parallel arrays. They then emit slots
 * from 0 up to 47, or up to the slot of the current system time when differDay is 0. The methods
 * are independent and the class keeps no state between calls.
 */
package app.codec;

import com.evmero.protocol.model.datas.HalfHourBpData;
import com.evmero.protocol.model.datas.HalfHourRateData;
import com.evmero.protocol.model.datas.HalfHourSportData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginData3;
import com.evmero.protocol.model.datas.TimeData;

import java.util.ArrayList;
import java.util.List;

public class HalfHourDataProcessor {

    /**
     * Adds the step value of each record whose time is present and valid; an empty list gives 0.
     */
    public int sumSteps(List<? extends OriginData> mOriginDatas) {
        int stepSum = 0;
        for (OriginData item : mOriginDatas) {
            TimeData mTime = item.getmTime();
            if (mTime == null) {
                continue;
            }
            if (DateUtil.isValidDateTimeMinute(mTime.getDateAndClockForDb())) {
                int step = item.getStepValue();
                stepSum += step;
            }
        }
        return stepSum;

    }


    /**
     * Only rates from 30 to 200 inclusive count. Example: samples of 70 at 13:10 and 75 at 13:25
     * both land in slot (13*60+10)/30 = 26 and average to 145/2 = 72 after integer division. A
     * slot whose samples were all out of range stays 0 and is omitted.
     */
    public List<HalfHourRateData> getHalfHourRates(List<OriginData> mOriginDatas, int differDay) {

        List<HalfHourRateData> listHalfHourRate = new ArrayList<HalfHourRateData>();
        TimeData mTime = null;
        int[] ints = new int[48];//48个心率单位
        int[] ints2 = new int[48];//获取每个单位心率出现次数
        for (OriginData item : mOriginDatas) {
            TimeData itemTime = item.getmTime();
            if (itemTime == null) {
                continue;
            }
            // Assigned before the validity check, so a record with an invalid time can still
            // supply the date.
            mTime = itemTime;

            if (DateUtil.isValidDateTimeMinute(mTime.getDateAndClockForDb())) {

                int indexHalfHour = (mTime.getHour() * 60 + mTime.getMinute()) / 30;
                // Keeps the arrays in bounds when hour or minute values fall outside a normal day.
                if (indexHalfHour < 0 || indexHalfHour >= ints.length) {
                    continue;
                }
                if (item.getRateValue() <= 200 && item.getRateValue() >= 30) {
                    ints[indexHalfHour] += item.getRateValue();
                    ints2[indexHalfHour]++;
                }

            }
        }
        // Any differDay other than 0 yields all 48 slots. For 0, the last slot is the current one:
        // 09:10 gives 550/30 = 18, so slots 0–18 are emitted. With hours 0–23 and minutes 0–59 the
        // value stays within 0–47.
        int rateDayCount = 47;
        if (differDay == 0) {

            int sysHour = TimeData.getSysHour();

            int sysMiute = TimeData.getSysMiute();
            rateDayCount = (sysHour * 60 + sysMiute) / 30;
        }

        if (mTime == null) {
            return listHalfHourRate;
        }

        for (int i = 0; i <= rateDayCount; i++) {
            int rate = 0;
            TimeData mTimeTmp = new TimeData();
            // Every slot takes its date from the last record with a time, so the list must hold a
            // single day; without such a record no slots are emitted.
            mTimeTmp.setYear(mTime.getYear());
            mTimeTmp.setMonth(mTime.getMonth());
            mTimeTmp.setDay(mTime.getDay());
            mTimeTmp.setHour(i / 2);
            // Slot i starts at hour i/2 with minute 0 or 30; for example, slot 27 is 13:30.
            mTimeTmp.setMinute(i % 2 == 0 ? 0 : 30);

            // For an empty slot, sum and count are both 0, so rate stays 0, the division is never
            // reached and the slot is skipped below.
            if (ints[i] == 0 || ints2[i] == 0) {

            } else {
                rate = ints[i] / ints2[i];
            }

            if (DateUtil.isValidDateTimeMinute(mTimeTmp.getDateAndClockForDb())) {
                if (rate != 0) {
                    listHalfHourRate.add(new HalfHourRateData(mTimeTmp, rate));
                }
            }
        }
        return listHalfHourRate;
    }

    /**
     * Sums step, sport, distance and calorie values per slot without filtering any values; as for
     * heart rates, the date comes from the last record that has a time.
     */
    public List<HalfHourSportData> getHalfHourSports(List<? extends OriginData> mOriginDatas, int differDay) {
        List<HalfHourSportData> listHalfHourSport = new ArrayList<HalfHourSportData>();
        TimeData mTime = null;

        int[] intSteps = new int[48];
        int[] intSports = new int[48];
        double[] doubleDis = new double[48];
        double[] doubleCals = new double[48];
        for (OriginData item : mOriginDatas) {
            TimeData itemTime = item.getmTime();
            if (itemTime == null) {
                continue;
            }
            mTime = itemTime;
            if (DateUtil.isValidDateTimeMinute(mTime.getDateAndClockForDb())) {
                int indexHalfHour = (mTime.getHour() * 60 + mTime.getMinute()) / 30;
                if (indexHalfHour < 0 || indexHalfHour >= intSteps.length) {
                    continue;
                }
                int step = item.getStepValue();
                int sport = item.getSportValue();
                int rate = item.getRateValue();


                double dis = item.getDisValue();
                double cal = item.getCalValue();

                intSteps[indexHalfHour] += step;
                intSports[indexHalfHour] += sport;

                doubleDis[indexHalfHour] += dis;
                doubleCals[indexHalfHour] += cal;
            }
        }

        int sportDayCount = 47;
        if (differDay == 0) {
            //看sys当前的时间是几点
            int sysHour = TimeData.getSysHour();

            int sysMiute = TimeData.getSysMiute();
            sportDayCount = (sysHour * 60 + sysMiute) / 30;
        }
        if (mTime == null) {
            return listHalfHourSport;
        }
        for (int i = 0; i <= sportDayCount; i++) {
            TimeData mTimeTmp = new TimeData();
            mTimeTmp.setYear(mTime.getYear());
            mTimeTmp.setMonth(mTime.getMonth());
            mTimeTmp.setDay(mTime.getDay());
            mTimeTmp.setHour(i / 2);
            mTimeTmp.setMinute(i % 2 == 0 ? 0 : 30);
            if (DateUtil.isValidDateTimeMinute(mTimeTmp.getDateAndClockForDb())) {
                // A slot is emitted only when its summed sport value is nonzero, so a slot with
                // steps but zero sport is dropped.
                if (intSports[i] != 0) {
                    listHalfHourSport.add(new HalfHourSportData(mTimeTmp, intSteps[i], intSports[i], doubleDis[i], doubleCals[i]));
                }
            }

        }
        return listHalfHourSport;
    }


    /**
     * No bucketing is done: each record with a valid time and plausible pressures becomes its own
     * entry, keeps its original time, and stays in input order.
     */
    public List<HalfHourBpData> getHalfHourBp(List<? extends OriginData> mOriginDatas) {
        List<HalfHourBpData> listHalfHourBp = new ArrayList<HalfHourBpData>();
        for (OriginData item : mOriginDatas) {
            TimeData mTime = item.getmTime();
            if (mTime == null) {
                continue;
            }
            if (DateUtil.isValidDateTimeMinute(mTime.getDateAndClockForDb())) {
                int high = item.getHighValue();
                int low = item.getLowValue();
                if (isValidBloodPressure(high, low)) {
                    listHalfHourBp.add(new HalfHourBpData(mTime, high, low));
                }
            }
        }
        return listHalfHourBp;
    }


    /**
     * Inclusive ranges of 60–300 for high and 20–200 for low, checked independently, so 120/80 and
     * 80/120 both pass.
     */
    private boolean isValidBloodPressure(int high, int low) {
        if (high < 60 || high > 300 || low < 20 || low > 200) {
            return false;
        }
        return true;
    }


    /**
     * Unlike getHalfHourRates, every ECG and PPG sample in each record counts, and both sources
     * share one average. Example: ecgs {60, 70} and ppgs {80} in one slot give (130+80)/(2+1) =
     * 70, and the result carries ecgCount 2 and ppgCount 1. Progress is printed to standard
     * output.
     */
    public List<HalfHourRateData> getHalfHourRatesFromEcgPpg(List<OriginData3> mOriginDatas, int differDay) {
        System.out.println("=》》》【获取半小时心率数据】 date = " + differDay);
        List<HalfHourRateData> listHalfHourRate = new ArrayList<HalfHourRateData>();
        TimeData mTime = null;
        int[] ecgsSum = new int[48];//48个心率单位
        int[] eggsCount = new int[48];
        int[] ppgsSum = new int[48];//48个心率单位
        int[] ppgsCount = new int[48];
        for (OriginData3 item : mOriginDatas) {
            TimeData itemTime = item.getmTime();

            if (!DateUtil.isValidDateAndClock(itemTime)) {//非法直接跳过
                continue;
            }
            // the first valid record supplies the day for all slots
            if (mTime == null && DateUtil.isValidDateTimeMinute(itemTime.getDateAndClockForDb())) {
                mTime = item.getmTime();
            }

            // The index is range-checked per sample inside the loops below, so an out-of-range
            // time only contributes nothing.
            int indexHalfHour = (itemTime.getHour() * 60 + itemTime.getMinute()) / 30;
            int[] ecgs = item.getEcgs();
            int[] ppgs = item.getPpgs();
            // Null sample arrays are skipped, and a record may supply ECG samples, PPG samples or
            // both.
            if (ecgs != null) {
                for (int rate : ecgs) {
                    int v = rate;
                    if (v <= 200 && v >= 30 && indexHalfHour >= 0 && indexHalfHour < 48) {
                        ecgsSum[indexHalfHour] += v;
                        eggsCount[indexHalfHour]++;
                    }
                }
            }
            if (ppgs != null) {
                for (int rate : ppgs) {
                    int value = rate;
                    if (value <= 200 && value >= 30 && indexHalfHour >= 0 && indexHalfHour < 48) {
                        ppgsSum[indexHalfHour] += value;
                        ppgsCount[indexHalfHour]++;
                    }
                }
            }
        }
        int rateDayCount = 47;
        if (differDay == 0) {
            System.out.println("=》》》【获取半小时心率数据】 TimeData.getSysHour = " + TimeData.getSysHour());
            System.out.println("=》》》【获取半小时心率数据】 TimeData.getSysMiute = " + TimeData.getSysMiute());
            int sysHour = TimeData.getSysHour();//当前时间:小时
            int sysMiute = TimeData.getSysMiute();//当前时间:分钟
            rateDayCount = (sysHour * 60 + sysMiute) / 30;
        }
        System.out.println("=》》》【获取半小时心率数据】 rateDayCount = " + rateDayCount);
        if (mTime == null) {
            return listHalfHourRate;
        }
        for (int i = 0; i <= rateDayCount; i++) {
            int rate = 0;
            TimeData mTimeTmp = new TimeData();
            mTimeTmp.setYear(mTime.getYear());
            mTimeTmp.setMonth(mTime.getMonth());
            mTimeTmp.setDay(mTime.getDay());
            mTimeTmp.setHour(i / 2);
            mTimeTmp.setMinute(i % 2 == 0 ? 0 : 30);

            if (ppgsSum[i] + ecgsSum[i] == 0 || ppgsCount[i] + eggsCount[i] == 0) {

            } else {
                rate = (ecgsSum[i] + ppgsSum[i]) / (ppgsCount[i] + eggsCount[i]);
            }
            // Emitted slots are not rechecked with isValidDateTimeMinute here, unlike in
            // getHalfHourRates; the only condition is a nonzero average.
            if (rate != 0) {
                HalfHourRateData rateData = new HalfHourRateData(mTimeTmp, rate);
                rateData.setPpgCount(ppgsCount[i]);
                rateData.setEcgCount(eggsCount[i]);
                listHalfHourRate.add(rateData);
            }
        }
        return listHalfHourRate;
    }

}
