/*
 * Loads the compound movement data for one sport record and exposes it as LiveData.
 * setSportMovementEntity must run first, because it stores the entity and starts the load; calling
 * loadCompoundMovementData before that throws, since the lateinit field is still unset. Repository
 * results drive the loading indicator, an error toast, and the value posted into compoundData.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MovementRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import com.zalvelio.protocbuf.entity.Movement

class SportCompoundDataViewModel(
    application: Application
) : BaseViewModel(application){

    private val repository: MovementRepository = MovementRepository()
    private lateinit var sportMovementEntity: SportMovementEntity
    private val compoundData = MediatorLiveData<Movement.CompoundMovementData>()

    fun getCompoundMovementData(): LiveData<Movement.CompoundMovementData> = compoundData.apply { this.asLiveData() }


    fun loadCompoundMovementData(){
        // The !! throws if the entity has no server id.
        val liveData = repository.getCompoundMovementData(sportMovementEntity.getServerIdd()!!)

        installOnceDataSource(compoundData, liveData) { sourceLiveData, res ->

            when (res.status) {
                Status.LOADING -> showLoading()
                Status.SUCCESS -> {
                    hideLoading()
                    // res.data is posted as it is, even when it is null.
                    compoundData.postValue(res.data)
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message)
                }
            }

        }
    }

    fun setSportMovementEntity(sportMovementEntity: SportMovementEntity){
        this.sportMovementEntity = sportMovementEntity
        loadCompoundMovementData()
    }

}
