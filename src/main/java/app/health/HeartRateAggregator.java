/*
 * Groups timestamped device readings into the 48 half-hour slots of a day, where a reading's slot
 * is (hour*60+minute)/30. Values and counts are summed per slot, and one result is emitted per
 * non-empty slot, stamped with the date of an input record and the slot's start time. With mode 0
 * only slots up to the current time are emitted; any other mode covers all 48. Two further methods
 * work on whole lists: one keeps plausible blood pressure pairs and one totals step counts.
 * Records with a null time are always skipped.
 */
package app.health;

import com.veepoo.protocol.model.datas.BloodPressureValue;
import com.veepoo.protocol.model.datas.DateTime;
import com.veepoo.protocol.model.datas.HalfHourOriginalData;
import com.veepoo.protocol.model.datas.HalfHourSportData;
import com.veepoo.protocol.model.datas.HeartRateValue;
import com.veepoo.protocol.model.datas.OriginalData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public class HeartRateAggregator {

    /**
     * Both bounds are inclusive; for example, 120/80 passes while 55/40 fails on the systolic
     * value.
     */
    private boolean isValidPair(int sbp,int dbp) {
        if (sbp < 60 || sbp > 300) {
            return false;
        }
        if (dbp < 20 || dbp > 200) {
            return false;
        }
        return true;
    }

    /**
     * Pools the primary and secondary rates of each slot into one truncated mean. For example,
     * primary 70 and 80 with secondary 90 in one slot give (70+80+90)/3 = 80, with counts 2 and 1.
     */
    public List<HeartRateValue> buildHalfHourAverages(List<HalfHourOriginalData> originalDatas, int mode) {
        List<HeartRateValue> values = new ArrayList<>();
        Iterator<HalfHourOriginalData> iterator4 = originalDatas.iterator();
        DateTime dateTime = null;
        // one and one2 count, and halfs and halfs2 sum, the accepted primary and secondary rates
        // for each slot.
        int [] one=new int[24*2];
        int [] one2=new int[24*2];
        int [] halfs =new int[24*2];
        int [] halfs2 =new int[24*2];

        while (iterator4.hasNext()) {
            HalfHourOriginalData originalData =  iterator4.next();
            DateTime itemTime = originalData.getDateTime();
            // Records with a non-null but invalid time still add their rates to a slot; only the
            // date source requires a valid time.
            if (null == itemTime) continue;

            // the first valid time supplies the date of the result slots
            if(dateTime==null && DateUtil.isValidDateTimeMinute(itemTime.getDateTimeString())){
                dateTime = originalData.getDateTime();
            }
            // For example, 13:45 gives (780+45)/30 = 27, and 00:00 gives slot 0.
            int slot = (itemTime.getHour() * 60 + itemTime.getMinute()) / 30;
            // Hours or minutes out of range are dropped here rather than indexing past the arrays.
            if (slot < 0 || slot >= 24*2) continue;

            int[] r=originalData.getPrimaryRates();

            int[] r2=originalData.getSecondaryRates();

            for(int i=0;i<r.length;i++){
                // Readings outside 30..200 are ignored, so they change neither the sum nor the
                // count.
                if(r[i]>200 || r[i] < 30){
                    continue;
                }
                halfs[slot]+=r[i];
                ++one[slot];
            }

            for(int i=0;i<r2.length;i++){
                if(r2[i]>200 || r2[i] < 30){
                    continue;
                }
                halfs2[slot]+=r2[i];
                ++one2[slot];
            }

        }
        if (dateTime == null) return values;
        // mode 0: only the slots up to the current time of day
        int sss = 24*2-1;
        if(mode == 0){
            // For example, at 09:10 this is (540+10)/30 = 18, so slots 0 to 18 are emitted.
            sss = (DateTime.getCurrentHour()*60+DateTime.getCurrentMinute())/30;
        }
        for (int i = 0; i <= sss; i++) {
            DateTime timemirco=new DateTime();
            // dateTime is the first valid time; with none, the list was returned empty above.
            timemirco.setYear(dateTime.getYear());
            timemirco.setMonth(dateTime.getMonth());
            timemirco.setDay(dateTime.getDay());
            timemirco.setHour(i / 2);
            timemirco.setMinute(i % 2 == 0 ? 0: 30);
            int r;
            // Accepted readings are at least 30, so a zero sum means the slot has no readings; the
            // check also avoids dividing by zero.
            if (halfs[i] + halfs2[i] == 0 || one[i] + one2[i] == 0) {
                r = 0;
            } else {
                r = (halfs[i] + halfs2[i]) / (one[i] + one2[i]);
            }

            if (r != 0) {
                HeartRateValue bloodOxygenValue=new HeartRateValue(timemirco, r);

                // Each source's count is stored on the value alongside the pooled mean.
                bloodOxygenValue.setSecondaryCount(one2[i]);
                bloodOxygenValue.setPrimaryCount(one[i]);
                values.add(bloodOxygenValue);
            }
        }
        return values;

    }

    /**
     * Averages getHeartRate per slot over readings in 30..200, truncating the result, and emits
     * only slots with a non-zero average.
     */
    public List<HeartRateValue> buildHeartRateSlots(List<? extends OriginalData> originalDatas,int mode) {
        List<HeartRateValue> heartRateHData = new ArrayList<>();
        Iterator<? extends OriginalData> iterator = originalDatas.iterator();
        DateTime dateTime = null;
        int slotHeartNum[] = new int[24 * 2];
        int slotHeartCount[] = new int[24 * 2];


        while (iterator.hasNext()) {
            OriginalData originalData = iterator.next();
            // Unlike buildHalfHourAverages, dateTime is the last valid record's time, not the
            // first, so every output slot takes that record's date. Records without a valid time
            // are skipped.
            DateTime itemTime = originalData.getDateTime();
            if (itemTime != null && DateUtil.isValidDateTimeMinute(itemTime.getDateTimeString())) {
                dateTime = itemTime;
                int slot = (dateTime.getHour() * 60 + dateTime.getMinute()) / 30;
                // dateTime has already been updated above, so a rejected reading still sets the
                // date used for every slot.
                if (originalData.getHeartRate() > 200 || originalData.getHeartRate() < 30){
                    continue;
                }

                slotHeartNum[slot] += originalData.getHeartRate();
                slotHeartCount[slot]++;
            }
        }
        if (dateTime == null) return heartRateHData;
        int sss = 24*2-1;
        if(mode == 0){
            sss = (DateTime.getCurrentHour()*60+DateTime.getCurrentMinute())/30;
        }
        for (int slot = 0; slot <= sss; slot++) {
            DateTime timeSlot = new DateTime();
            timeSlot.setYear(dateTime.getYear());
            timeSlot.setMonth(dateTime.getMonth());
            timeSlot.setDay(dateTime.getDay());

            timeSlot.setHour(slot / 2);

            timeSlot.setMinute(slot % 2 == 0 ? 0: 30);

            int heartRateValue;
            // An empty slot stays at 0 and is skipped later; the check also prevents division by
            // zero.
            if (slotHeartNum[slot] == 0 || slotHeartCount[slot] == 0) {
                heartRateValue = 0;
            } else {
                heartRateValue=slotHeartNum[slot] / slotHeartCount[slot];

                Logger.logInfo(   "time=" + timeSlot.getDateTimeString()
                        + "心率平均："
                        + slotHeartNum[slot] + "/" + slotHeartCount[slot] + "=" + slotHeartNum[slot] / slotHeartCount[slot]);
            }


            String sss1 = timeSlot.getDateTimeString();
            // A slot whose assembled time fails validation is logged and left out of the result.
            if (!DateUtil.isValidDateTimeMinute(sss1)) {
                Logger.logError("5分钟原始[心率]数据 日期不合法：" + sss1);
                continue;
            }


            if (heartRateValue != 0) {
                HeartRateValue heartRateHValue = new HeartRateValue(timeSlot, heartRateValue);
                heartRateHData.add(heartRateHValue);
            }
        }

        return heartRateHData;
    }



    /**
     * Per slot, sums the step count into slotHeartNum and the sport value into slotHeartCount, and
     * sums distance and calories into the two double arrays, with no range filtering.
     */
    public List<HalfHourSportData> buildHeartRateSummary(List<? extends OriginalData> originalDatas,int mode) {
        List<HalfHourSportData> heartRateDataList = new ArrayList<>();
        Iterator<? extends OriginalData> iterator = originalDatas.iterator();
        DateTime dateTime = null;

        int slotHeartNum[] = new int[24 * 2];
        int slotHeartCount[] = new int[24 * 2];
        double slotHeartNum2[] = new double[24 * 2];
        double slotHeartNum5[] = new double[24 * 2];
        while (iterator.hasNext()) {
            OriginalData originalData = iterator.next();
            DateTime itemTime = originalData.getDateTime();
            if (itemTime != null && DateUtil.isValidDateTimeMinute(itemTime.getDateTimeString())) {
                dateTime = itemTime;

                int time = dateTime.getHour() * 60 + dateTime.getMinute();
                int stepCount = originalData.getStepCount();
                int n = originalData.getSportValue();
                int heartRate = originalData.getHeartRate();
                double r = originalData.getDistance();
                double r2 = originalData.getCalories();
                int slot = time / 30;
                slotHeartNum[slot] += stepCount;
                slotHeartCount[slot] += n;
                slotHeartNum2[slot] += r;
                slotHeartNum5[slot] += r2;
            }
        }
        if (dateTime == null) return heartRateDataList;
        int sss = 24*2-1;
        if(mode == 0){
            sss = (DateTime.getCurrentHour()*60+DateTime.getCurrentMinute())/30;
        }


        for (int slot = 0; slot <= sss; slot++) {
            DateTime timeSlot = new DateTime();
            timeSlot.setYear(dateTime.getYear());

            timeSlot.setMonth(dateTime.getMonth());

            timeSlot.setDay(dateTime.getDay());

            timeSlot.setHour(slot / 2);

            timeSlot.setMinute(slot % 2 == 0 ? 0: 30);

            String sss1 = timeSlot.getDateTimeString();
            if (!DateUtil.isValidDateTimeMinute(sss1)) {
                Logger.logError("5分钟原始[心率]数据 日期不合法：" + sss1);
                continue;
            }
            // A slot is emitted only when its summed sport value is non-zero, so a slot with steps
            // but zero sport value is dropped.
            if ( slotHeartCount[slot] == 0) {
                continue;
            }

            // The arguments are the slot time, then the summed steps, sport value, distance and
            // calories.
            HalfHourSportData xccsHeartRateData = new HalfHourSportData(timeSlot, slotHeartNum[slot], slotHeartCount[slot],slotHeartNum2[slot],slotHeartNum5[slot]);
            heartRateDataList.add(xccsHeartRateData);
        }

        return heartRateDataList;
    }

    /**
     * Keeps, in input order, each record that has a valid time and whose high and low pressures
     * pass isValidPair.
     */
    public List<BloodPressureValue> collectValidPairs(List<? extends OriginalData> originalDatas) {
        List<BloodPressureValue> pairs = new ArrayList<>();
        DateTime dateTime;
        for(OriginalData originalData:originalDatas){
            dateTime = originalData.getDateTime();
            if (null == dateTime) continue;
            String date = dateTime.getDateTimeString();
            if (!DateUtil.isValidDateTimeMinute(date)) {
                Logger.logError("Original日期不合法：" + date);
                continue;
            }
            int sbh=originalData.getHighPressure();
            int shdBp=originalData.getLowPressure();
            if(isValidPair(sbh,shdBp)){
                BloodPressureValue p=new BloodPressureValue(dateTime,sbh,shdBp);
                pairs.add(p);
            }
        }
        return pairs;
    }

    /**
     * Totals step counts over records with a valid time; an empty list gives 0.
     */
    public int sumValues(List<? extends OriginalData> originalDatas) {
        new ArrayList<>();
        DateTime dateTime;
        int totalStep=0;
        for(OriginalData originalData:originalDatas){
            dateTime = originalData.getDateTime();
            if (null == dateTime) continue;
            String date = dateTime.getDateTimeString();
            if (!DateUtil.isValidDateTimeMinute(date)) {
                Logger.logError("Original日期不合法：" + date);
                continue;
            }
            int stepvalue=originalData.getStepCount();
            totalStep+=stepvalue;
        }
        return totalStep;
    }

}
