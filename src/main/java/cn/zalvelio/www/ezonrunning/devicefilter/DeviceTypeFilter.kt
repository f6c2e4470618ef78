/*
 * Abstract presenter base that keeps the requested device data type and leaves sport-data handling
 * to subclasses through its abstract hooks. Values passed to filterDeviceType outside the accepted
 * set are dropped: deviceType keeps its previous value and onDeviceTypeChanged is not called.
 */
package cn.zalvelio.www.ezonrunning.devicefilter

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.mvp.BasePresenter
import com.cyrorio.lib.base.utils.EZLog

/**
 * 该类负责根据设备类型过滤数据，同时将监听分发归并
 *
 */
abstract class DeviceTypeFilter: BasePresenter<SportDataCallback, Any>() {

    /**
     * Starts at 0 and changes only through filterDeviceType.
     */
    var deviceType : Int  = 0
        private set

    abstract fun onSportMovement(index: Int, entity: SportMovementEntity)

    abstract fun onClear()

    abstract fun onTimeTick(time: Long)

    /**
     * 设置当前设备请求的数据类型，只接受 0、-1、1、2
     *
     */
    fun filterDeviceType(newDeviceType : Int) {
        EZLog.d("filterDeviceType newDeviceType before: $newDeviceType")
        // A repeated valid value still triggers onDeviceTypeChanged, since no comparison with the
        // current value is made.
        when (newDeviceType) {
            0, -1, 2, 1 -> {
                // 如果符合条件，就分发 / 否则抛弃，此处本身保留了之前的属性值，无则为无效值
                deviceType = newDeviceType
                EZLog.d("filterDeviceType newDeviceType after: $newDeviceType ,deviceType :$deviceType")
                onDeviceTypeChanged();
            }
        }
    }

    abstract fun onProgress(time: Long)

    abstract fun onDeviceTypeChanged()

    abstract fun onFinish()
}
