/*
 * Pairs a stored movement entity with an optional Movement.MovementData, which stays null until
 * assigned.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.SportMovementEntity
import com.zalvelio.protocbuf.entity.Movement

class SportFullData(
    val sportMovementEntity: SportMovementEntity, var movmentData: Movement.MovementData? = null
) {


}
