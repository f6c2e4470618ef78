/*
 * Holds a mutable heart rate together with a user training mission that is passed in when the
 * object is built.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.training

import com.zalvelio.protocbuf.entity.Trainingplan

class TrainingPlanCurrentEntity(var heartRate: Int, userTrainingMission: Trainingplan.UserTrainingMission) {

}
