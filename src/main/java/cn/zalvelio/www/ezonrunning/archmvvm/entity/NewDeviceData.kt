/*
 * Bundles a database sport movement entity with a protobuf movement data message in one value.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.entity

import cn.zalvelio.www.database.entity.SportMovementEntity

import com.zalvelio.protocbuf.entity.Movement

data class NewDeviceData (
    val entity: SportMovementEntity,
    val movementData: Movement.MovementData
)
