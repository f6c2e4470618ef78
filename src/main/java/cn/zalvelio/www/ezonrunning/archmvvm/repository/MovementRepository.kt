package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.http.MovementSyncManager
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import com.zalvelio.protocbuf.entity.Movement

/**
 * Repository layer for Movement data operations
 */
class MovementRepository {
    
    /**
     * Get compound movement data
     * @param id Movement ID
     * @return LiveData containing the compound movement data or error
     */
    fun getCompoundMovementData(id: Long): LiveData<Resource<Movement.CompoundMovementData>> {
        val result = MutableLiveData<Resource<Movement.CompoundMovementData>>()
        // Loading is set synchronously so the first observer sees it before the posted result.
        result.value = Resource.loading()
        
        // Unlike the UserRepository methods, the error branch drops data and keeps only msg, so
        // observers never get a payload on failure here.
        MovementSyncManager.getInstance().downloadCompoundMovement(id, MovementSyncManager.CompoundMovementCallback { code, msg, data ->
            result.postValue(if (code == 0) Resource.success(data) else Resource.error(msg))
        })
        
        return result
    }
}
