/*
 * Downloads daily blood-oxygen and blood-pressure records in pages and saves them together with
 * averages computed here. Each request starts from the newest update time already stored. The loop
 * runs while hasMore is true. The callback fills dataList and sets hasMore from the server's end
 * flag, or clears it on an error code, and then resumes the blocked task thread, which converts
 * and saves the page.
 */
package cn.zalvelio.www.http.task

import android.text.TextUtils
import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.OxygenBPDayDataEntity
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.StepHr
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.NumberUtils
import java.util.ArrayList

class DownloadOxygenBloodPressureDataTask(userId: String) : SyncTask(userId) {

    /**
     * Written by the request callback and read by the loop after waitForTask returns.
     */
    private var hasMore = true

    private val dataList = ArrayList<StepHr.OxygenBloodPressureDayInfoData>()

    override fun doTaskWork() {
        while (hasMore) {

            val lastUpdateTime = DBDaoFactory.getOxygenBPDayDataEntityDao().getLastUpdateTime(this.getUserId())
            // Cleared before each request so that a page never carries records over from the
            // previous one.
            dataList.clear()
            EzonHttpApi.getOxygenBloodPressureDayList(LibApplication.getApplication(), lastUpdateTime, object : ResultCallback<StepHr.GetOxygenBloodPressureDayListResponse> {
                override fun onResult(code: Int, errMsg: String, data: StepHr.GetOxygenBloodPressureDayListResponse?) {
                    if (code == 0) {
                        dataList.addAll(data!!.listList)
                        hasMore = !data.isEnd
                    } else {
                        hasMore = false
                    }
                    resumeTask()
                }

            })

            waitForTask()
            saveOxygenData()
        }
    }

    /**
     * 保存血氧数据
     */
    private fun saveOxygenData() {

        if (dataList.isNotEmpty()) {

            val entityDao = DBDaoFactory.getOxygenBPDayDataEntityDao()

            val list = ArrayList<OxygenBPDayDataEntity>(dataList.size)

            for (it in dataList) {
                var oxygen = 0

                if (!TextUtils.isEmpty(it.oxygenList)) {
                    val oxygenList = it.oxygenList
                    // Averages only readings above zero, using integer division: "95,0,97" keeps
                    // 95 and 97 and gives 192 / 2 = 96. A list with no positive readings gives 0.
                    val oxygens = oxygenList.split(",").filter { s ->
                        NumberUtils.getInt(s) > 0
                    }.map { s -> NumberUtils.getInt(s) }
                    oxygen = if (oxygens.isNotEmpty()) {
                        oxygens.sum() / oxygens.size
                    } else {
                        0
                    }
                }

                var ss = 0
                var sz = 0

                if (!TextUtils.isEmpty(it.bloodPressureList)) {
                    val bloodPressureList = it.bloodPressureList
                    // Each comma-separated entry must be two numbers separated by a single space.
                    // Entries of any other shape are skipped, and a value not above zero is left
                    // out of its own average.
                    val strings = bloodPressureList.split(",")

                    var sbp = 0
                    var sbpLength = 0

                    var dbp = 0
                    var dbpLength = 0

                    for (i in strings.indices) {
                        val split2 = strings[i].split(" ")
                        if (split2.size == 2) {
                            val sp = NumberUtils.getInt(split2[0])
                            val dp = NumberUtils.getInt(split2[1])
                            if (sp > 0) {
                                sbp += sp
                                sbpLength++
                            }

                            if (dp > 0) {
                                dbp += dp
                                dbpLength++
                            }
                        }
                    }
                    // ss averages the second number of each pair and sz the first: "120 80,130 90"
                    // gives sz = 250 / 2 = 125 and ss = 170 / 2 = 85.
                    ss = if (dbpLength > 0) {
                        dbp / dbpLength
                    } else {
                        0
                    }

                    sz = if (sbpLength > 0) {
                        sbp / sbpLength
                    } else {
                        0
                    }

                }

                // Both raw strings are stored beside the averages, and isDelete is stored as 1 or
                // 0.
                val oxygenBloodPressureDayInfoData = OxygenBPDayDataEntity(
                        null,
                        it.oxygenList,
                        it.bloodPressureList,
                        getUserId(),
                        it.day,
                        it.updateTime, it.id.toString(), if (it.isDelete) 1 else 0,
                        oxygen, ss, sz)

                list.add(oxygenBloodPressureDayInfoData)
            }

            // The whole page goes to the database in one saveAll call.
            entityDao.saveAll(list)
        }
    }
}
