/*
 * Loads one sport record for a detail screen and publishes its state through read-only LiveData.
 * loadSportMovement stores the entity and calls uploadEntity, which picks one of three paths. It
 * can upload the record by flow id first, fetch it by meta id, or download its movement data
 * directly. The calls chain performUpload → requestSportMovement → requestMovementData and end by
 * publishing the movement data, a DataDes and possibly a login tip. The isUploading flag blocks
 * overlapping runs, and loading and start are each set only once.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.archmvvm.entity.DataDes
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.utils.SPUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SportDataViewModel(application: Application) : BaseViewModel(application) {
    private val sportMovementLiveData = MediatorLiveData<SportMovementEntity>()
    private val movementLiveData = MediatorLiveData<Movement.MovementData>()
    private val loginTipsLiveData = MutableLiveData<Boolean>()
    private val dataDesLiveData = MutableLiveData<DataDes>()
    private val loadingLiveData = MutableLiveData<Boolean>()
    private val pendingLiveData = MutableLiveData<Boolean>()
    /**
     * Set when a chain starts and cleared on every failure and on any download reply, so a retry
     * or reload during a running chain is ignored.
     */
    private var isUploading = false
    /**
     * retryUpload before loadSportMovement would read this uninitialized and throw.
     */
    private lateinit var mSportMovementEntity: SportMovementEntity
    private var isNewRecord = false
    private val startLiveData = MutableLiveData<Boolean>()

    fun getDataDesLiveData(): LiveData<DataDes> {
        return dataDesLiveData.asLiveData()
    }

    fun getStartLiveData(): LiveData<Boolean> {
        return startLiveData.asLiveData()
    }

    fun getLoginTipsLiveData(): LiveData<Boolean> {
        return loginTipsLiveData.asLiveData()
    }

    fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData.asLiveData()
    }

    fun getMovementLiveData(): LiveData<Movement.MovementData> {
        return movementLiveData.asLiveData()
    }

    fun getPendingLiveData(): LiveData<Boolean> {
        return pendingLiveData.asLiveData()
    }

    fun getSportMovementLiveData(): LiveData<SportMovementEntity> {
        return sportMovementLiveData.asLiveData()
    }

    fun isNewRecord(): Boolean {
        return isNewRecord
    }

    private val sharePickReadyLiveData = MutableLiveData<Boolean>()

    /** Fires when the header's right-hand area is tapped: the screen then opens its share pick. */
    fun getSharePickReady(): LiveData<Boolean> {
        return sharePickReadyLiveData.asLiveData()
    }

    /**
     * Each tap assigns true again, so observers are notified per tap even though the value never
     * changes.
     */
    fun onParentRightClick() {
        sharePickReadyLiveData.value = true
    }

    /** The same records that get no post button (RadarDetailFragment) get no right-hand area. */
    fun isHideParentRight(): Boolean {
        return isNewRecord
    }

    /**
     * Shows the tip at most once ever: only with no account binding and the stored flag unset, and
     * it sets the flag before posting.
     */
    private fun checkLoginTips() {
        val cacheManager = UserCacheManager.getInstance()
        if (!cacheManager.hasAnyBinding() && !SPUtils.haveAllSportLoginTips()) {
            SPUtils.setAllSportLoginTips(true)
            loginTipsLiveData.value = true
        }
    }

    fun setPending() {
        pendingLiveData.value = true
    }

    fun retryUpload() {
        uploadEntity(mSportMovementEntity)
    }

    private fun uploadEntity(sportMovementEntity: SportMovementEntity) {
        if (isUploading) {
            return
        }
        isUploading = true
        ensureStarted()
        // Example: metaId 5 with upateTime 0 fetches record 5 first; any nonzero upateTime goes
        // straight to the data download whatever the metaId; otherwise the flow id is uploaded.
        when {
            sportMovementEntity.metaId != 0L && sportMovementEntity.upateTime == 0L -> { // 有id 但没有下载到本地
                requestSportMovement(sportMovementEntity.metaId!!)
            }
            sportMovementEntity.upateTime != 0L -> {
                requestMovementData()
            }
            else -> { // 没有id
                performUpload(sportMovementEntity.flowId!!)
            }
        }
    }

    fun loadSportMovement(sportMovementEntity: SportMovementEntity, isNewRecord: Boolean) {
        this.isNewRecord = isNewRecord
        // Stored before uploadEntity because requestMovementData reads the server id from this
        // field.
        mSportMovementEntity = sportMovementEntity
        sportMovementLiveData.value = sportMovementEntity
        uploadEntity(sportMovementEntity)
    }

    /**
     * 查找一条运动记录
     */
    private fun requestSportMovement(metaId: Long) {
        MovementSyncManager.getInstance().pullMovementList(metaId) { errorCode, msg, entity ->
            if (errorCode == 0) {
                // Replaces the stored record with the pulled one so the following download uses
                // its server id.
                mSportMovementEntity = entity
                requestMovementData()
                MovementSyncManager.getInstance().initUserSync()
            } else {
                isUploading = false
                // Loading is written only while still unset, so the first outcome of any attempt
                // stays; later retries never change it.
                if (loadingLiveData.value == null) {
                    loadingLiveData.value = false
                }
                showToast(msg)
            }
        }
    }

    // Uploads the record by its flow id, then fetches it by the returned meta id on the main thread
    private fun performUpload(flowId: String) {
        MovementSyncManager.getInstance().uploadMovement(flowId) { status, msg, _, metaId ->
            viewModelScope.launch(Dispatchers.Main) {
                if (status == 0) {
                    requestSportMovement(metaId)
                } else {
                    isUploading = false
                    if (loadingLiveData.value == null) {
                        loadingLiveData.value = false
                    }
                    showToast(msg)
                }
            }
        }
    }

    private fun ensureStarted() {
        // Start is signalled once per ViewModel; later uploads leave it as it is.
        if (startLiveData.value == null) {
            startLiveData.value = true
        }
    }

    private fun requestMovementData() {
        MovementSyncManager.getInstance().downloadMovementData(mSportMovementEntity.getServerIdd()!!) { errorCode, msg, movementData ->
            isUploading = false
            if (errorCode == 0) {
                movementLiveData.value = movementData
                if (loadingLiveData.value == null) {
                    loadingLiveData.value = true
                }
                // Sent after the movement data so observers of both receive them in this order,
                // keyed by the same server id.
                dataDesLiveData.value = DataDes(mSportMovementEntity.getServerIdd()!!, isNewRecord())
                checkLoginTips()
            } else {
                if (loadingLiveData.value == null) {
                    loadingLiveData.value = false
                }
            }
        }
    }
}
