/*
 * Classifies a scanned string into a ScanResult and hands it to a callback. Share links are read
 * for group, race and training-camp query parameters, chosen by priority. Any other string is
 * passed back whole as TYPE_UNKOWN.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.utils

import android.net.Uri
import cn.zalvelio.www.ezonrunning.app.ShareLinks
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ScanGroupRace
import cn.zalvelio.www.ezonrunning.archmvvm.entity.ScanResult
import com.cyrorio.lib.base.utils.NumberUtils

object ScanUrlParser {
    fun parseScanResult(scanUrl: String?, callback: (ScanResult) -> Unit) {
        scanUrl ?: return

        if (ShareLinks.isShareUrl(scanUrl)){
            val uri = Uri.parse(scanUrl)
            val ezonGroupId  = NumberUtils.getLong(uri.getQueryParameter("EzonGroupId"))
            val raceId  = NumberUtils.getLong(uri.getQueryParameter("RaceId"))
            val trainingCampId  = NumberUtils.getLong(uri.getQueryParameter("TrainingCampId"))
            // Group id wins: a URL with both a group id and a race id yields TYPE_GROUP_RACE carrying
            // both ids.
            val result = if (ezonGroupId > 0) {
                // Any nonzero camp id, even a negative one, selects TYPE_GROUP_TRAININGCAMP.
                if (trainingCampId != 0L) {
                    // The camp id takes the race id's place in the pair, so a race id in the same
                    // URL is dropped.
                    ScanResult(ScanResult.TYPE_GROUP_TRAININGCAMP, ScanGroupRace(ezonGroupId, trainingCampId))
                } else {
                    ScanResult(ScanResult.TYPE_GROUP_RACE, ScanGroupRace(ezonGroupId, raceId))
                }

            } else if (raceId > 0) {
                // For a personal race the group id is passed as 0; e.g. RaceId=7 with no positive
                // group id gives ScanGroupRace(0, 7).
                ScanResult(ScanResult.TYPE_PERSON_RACE, ScanGroupRace(0, raceId))
            } else {
                // A share link with no positive group or race id returns without invoking the
                // callback.
                return
            }
            callback.invoke(result)
        } else {
            callback.invoke(ScanResult(ScanResult.TYPE_UNKOWN, scanUrl))
        }
    }
}
