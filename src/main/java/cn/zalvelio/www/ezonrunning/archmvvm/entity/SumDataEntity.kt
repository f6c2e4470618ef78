/*
 * Holds a mutable set of exercise totals, all defaulting to zero: durations, distances and
 * rope-jump counts per sport, several of them split into phone and watch sources. One instance can
 * be refreshed in place from another through copy(newData), so code holding the reference sees the
 * new values without swapping objects. thisDayStep sits outside that path and keeps its own value.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

/**
 * Only the 27 constructor properties take part in the generated equals, hashCode, toString,
 * componentN and copy(...). Two instances that differ only in thisDayStep therefore compare equal.
 */
data class SumDataEntity(var allDuration: Int = 0, // 运动总时长
                         var outdoorDistance: Int = 0, // 跑步运动距离
                         var outdoorPhoneDistance: Int = 0, // 手机跑步距离
                         var outdoorWatchDistance: Int = 0, //手表跑步距离
                         var indoorDuration: Int = 0, // 室内跑步运动时长
                         var indoorPhoneDuration: Int = 0, // 手机室内跑步运动时长
                         var indoorWatchDuration: Int = 0, //手表室内跑步运动时长
                         var rideDistance: Int = 0, // 骑行运动距离
                         var ridePhoneDistance: Int = 0, // 手机骑行距离
                         var rideWatchDistance: Int = 0, //手表骑行距离
                         var walkDuration: Int = 0, // 健走运动时长
                         var walkDistance: Int = 0, // 健走运动距离
                         var walkPhoneDistance: Int = 0,// 手机健走距离
                         var walkWatchDistance: Int = 0, //手表健走距离
                         var climbDuration: Int = 0, // 登山运动时长
                         var swimDuration: Int = 0, // 游泳运动时长
                         var badmintonDuration: Int = 0, // 羽毛球运动时长
                         var ellipticalDuration: Int = 0, // 椭圆机运动时长
                         var spinningDuration: Int = 0, // 动感单车运动时长
                         var yogaDuration: Int = 0, // 瑜伽运动时长
                         var strengthDuration: Int = 0, // 肌力运动时长
                         var aerobicExerciseDuration: Int = 0,// 有氧运动时长
                         var treadmillDuration: Int = 0,// 跑步机运动时长
                         var tubuWalkDuration: Int = 0, //户外漫步运动时长
                         var ropeJumpCount: Int = 0, //跳绳总次数
                         var ropeJumpPhoneCount: Int = 0, //手机跳绳总次数
                         var ropeJumpWatchCount: Int = 0,//手表跳绳总次数
                         ) {

    // Unlike the generated copy, which returns a new instance, this overload changes the receiver
    // and returns Unit. It overwrites each of the 27 constructor properties with the value from
    // newData. thisDayStep is not transferred: if this holds 0 steps and newData holds 5000, this
    // still holds 0 afterward. A property added to the constructor must also be added here, or it
    // keeps its old value.
    fun copy(newData: SumDataEntity) {
        this.allDuration = newData.allDuration
        this.outdoorDistance = newData.outdoorDistance
        this.outdoorPhoneDistance = newData.outdoorPhoneDistance
        this.outdoorWatchDistance = newData.outdoorWatchDistance
        this.indoorDuration = newData.indoorDuration
        this.indoorPhoneDuration = newData.indoorPhoneDuration
        this.indoorWatchDuration = newData.indoorWatchDuration
        this.rideDistance = newData.rideDistance
        this.ridePhoneDistance = newData.ridePhoneDistance
        this.rideWatchDistance = newData.rideWatchDistance
        this.walkDuration = newData.walkDuration
        this.walkDistance = newData.walkDistance
        this.walkPhoneDistance = newData.walkPhoneDistance
        this.walkWatchDistance = newData.walkWatchDistance
        this.climbDuration = newData.climbDuration
        this.swimDuration = newData.swimDuration
        this.badmintonDuration = newData.badmintonDuration
        this.ellipticalDuration = newData.ellipticalDuration
        this.spinningDuration = newData.spinningDuration
        this.yogaDuration = newData.yogaDuration
        this.strengthDuration = newData.strengthDuration
        this.aerobicExerciseDuration = newData.aerobicExerciseDuration
        this.treadmillDuration = newData.treadmillDuration
        this.tubuWalkDuration = newData.tubuWalkDuration
        this.ropeJumpCount = newData.ropeJumpCount
        this.ropeJumpPhoneCount = newData.ropeJumpPhoneCount
        this.ropeJumpWatchCount = newData.ropeJumpWatchCount
    }

    // Declared in the body, so it starts at 0 on every instance and changes only by direct
    // assignment.
    var thisDayStep = 0;
}
