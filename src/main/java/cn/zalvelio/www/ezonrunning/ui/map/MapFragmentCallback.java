/*
 * Calls a host makes on a map fragment whatever its provider: push new movement data, register a
 * listener for route calculation results, and request a bitmap of the map.
 */
package cn.zalvelio.www.ezonrunning.ui.map;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.view.utils.CalResultListener;
import cn.zalvelio.www.ezonrunning.view.utils.ScreenShotListener;

import com.zalvelio.protocbuf.entity.Movement;

import org.jetbrains.annotations.NotNull;

public interface MapFragmentCallback {

    /**
     * 更新地图数据
     */
    void updateData(@NotNull SportMovementEntity sportEntity, @NotNull Movement.MovementData movementData);

    void setCalResultListener(@NotNull CalResultListener calResultListener);

    void captureScreenShot(@NotNull ScreenShotListener listener);

}
