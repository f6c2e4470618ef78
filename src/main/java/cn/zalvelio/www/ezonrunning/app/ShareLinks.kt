/*
 * Builds share and invite links for races, groups and training camps, and recognizes run share
 * links inside text.
 */
package cn.zalvelio.www.ezonrunning.app

import cn.zalvelio.www.http.basecoder.ApiUrls
import com.cyrorio.lib.base.app.LibApplication

object ShareLinks {

    fun getInvitedMatchUrl(raceId: Long): String {
        // In the test environment port 8440 is inserted after the host; for example, raceId 12
        // gives http, the host, :8440/views/invited_match.html?raceId=12.
        return "http://${ApiUrls.getDomainHost()}${if (LibApplication.isTestEnv) ":8440" else ""}/views/invited_match.html?raceId=$raceId"
    }

    /**
     * 获取跑步分享的地址
     */
    private fun buildShareUrl(ezonGroupId: Long, raceId: Long, trainingCampId: Long): String {
        val url = if (LibApplication.isOverseas()) "http://sportapp.example/runnerKitDownLoad.html" else "http://a.app.qq.com/o/simple.jsp?pkgname=cn.zalvelio.www.ezonrunning"
        // Each id is appended only when positive, in group, race, camp order; for example, group 3
        // and race 7 give the base url followed by &EzonGroupId=3&RaceId=7.
        return url + (if (ezonGroupId > 0) "&EzonGroupId=$ezonGroupId" else "") + (if (raceId > 0) "&RaceId=$raceId" else "") + if (trainingCampId > 0) "&TrainingCampId=$trainingCampId" else ""
    }

    fun getShareRaceUrl(ezonGroupId: Long, raceId: Long): String {
        return buildShareUrl(ezonGroupId, raceId, 0)
    }

    fun getShareGroupUrl(ezonGroupId: Long = 0): String {
        return buildShareUrl(ezonGroupId, 0, 0)
    }

    fun getShareTrainingCampUrl(ezonGroupId: Long, trainingCampId: Long): String {
        return buildShareUrl(ezonGroupId, 0, trainingCampId)
    }

    /**
     * 是否是跑步的分享地址
     */
    fun isShareUrl(text: String): Boolean {
        // The check is case-sensitive, so a link holding only TrainingCampId, or the lowercase
        // raceId from getInvitedMatchUrl, is not recognized.
        return text.contains("EzonGroupId=") || text.contains("RaceId=")
    }
}
