/*
 * Static slots for a selected movement, a pending movement and movement data, readable and
 * writable by any code in the process until overwritten.
 */
package cn.zalvelio.www.ezonrunning.ui;

import cn.zalvelio.www.database.entity.SportMovementEntity;

import com.zalvelio.protocbuf.entity.Movement;

public class SportMovementHolder {
    public static SportMovementEntity selectedMovement;
    public static SportMovementEntity pendingMovement;
    public static Movement.MovementData movementData;
}
