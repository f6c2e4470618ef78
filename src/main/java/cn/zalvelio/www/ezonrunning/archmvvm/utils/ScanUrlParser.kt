package cn.zalvelio.www.ezonrunning.archmvvm.utils

import android.net.Uri
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ScanGroupRace
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ScanResult
import com.cyrorio.lib.base.utils.NumberUtils

object ScanUrlParser {
    // result types: 0 = group, 1 = race, 2 = training group, -1 = other
    fun parseScanResult(scanUrl: String?, callback: (ScanResult) -> Unit) {
        scanUrl ?: return

        if (ShareLinks.isShareUrl(scanUrl)){
            val uri = Uri.parse(scanUrl)
            val ezonGroupId  = NumberUtils.getLong(uri.getQueryParameter("EzonGroupId"))
            val raceId  = NumberUtils.getLong(uri.getQueryParameter("RaceId"))
            val trainingCampId  = NumberUtils.getLong(uri.getQueryParameter("TrainingCampId"))
            // Group id wins: a URL with both a group id and a race id yields type 0 carrying both
            // ids.
            val result = if (ezonGroupId > 0) {
                // Any nonzero camp id, even a negative one, selects type 2.
                if (trainingCampId != 0L) {
                    ScanResult(2, ScanGroupRace(ezonGroupId, trainingCampId))
                } else {
                    ScanResult(0, ScanGroupRace(ezonGroupId, raceId))
                }

            } else if (raceId > 0) {
                ScanResult(1, ScanGroupRace(0, raceId))
            } else {
                // A share URL without a positive group or race id returns without invoking the
                // callback.
                return
            }
            callback.invoke(result)
        } else {
            // A URL that is not a share link is passed through as the raw string.
            callback.invoke(ScanResult(-1, scanUrl))
        }
    }
}
