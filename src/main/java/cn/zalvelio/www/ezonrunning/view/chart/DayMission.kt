/*
 * Pairs one training mission with its date, weekday label and finished flag.
 */
package cn.zalvelio.www.ezonrunning.view.chart

import com.zalvelio.protocbuf.entity.Trainingplan

class DayMission(val mission: Trainingplan.UserTrainingMission, val date: String, val weekday: String, val finished: Boolean) {
}
