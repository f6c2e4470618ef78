/*
 * Keeps the list of training-camp sport movement records behind one LiveData, filled either once
 * from given movement ids or page by page from the repository for a camp. loadCampRecords stores
 * the camp id and calls refreshRecords, which replaces the cache with the first page of 20.
 * loadMoreRecords appends the next page, using the last cached record's upateTime as the cursor.
 * The loading flag lets only one page request run at a time, and hasMore follows each response's
 * isEnd. Every path republishes the same cachedRecords list.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.TrainingCampRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.http.file.MovementEntityConverter
import com.cyrorio.lib.base.utils.DateUtils
import kotlinx.coroutines.launch

class EzonTeamTrainingCampRecordViewModel(application: Application) : BaseViewModel(application) {

    //Repositories
    private val repository = TrainingCampRepository()
    //LiveData
    private val recordsLiveData = MediatorLiveData<List<SportMovementEntity>>()
    //Data
    private val cachedRecords = arrayListOf<SportMovementEntity>()
    //Variables
    private var loading = false
    /**
     * Becomes false once a response reports isEnd; loadMoreRecords then does nothing until a
     * refresh returns a page that is not the end.
     */
    private var hasMore = true
    /**
     * Set by loadCampRecords; any paging before that call queries camp 0.
     */
    private var campId = 0L
    /**
     * Passed to the converter for each received entry.
     */
    private val dateFormat = DateUtils.getFormater("yyyyMMddHHmmss")

    val records: LiveData<List<SportMovementEntity>>
        get() = recordsLiveData.asLiveData()

    /**
     * Replaces the cache with the movements fetched by id and leaves loading, hasMore and campId
     * as they are.
     */
    fun loadMineTrainingMovements(movementIds: List<Long>) {
        viewModelScope.launch {
            showLoading()
            cachedRecords.apply {
                clear()
                addAll(repository.getSportMovements(movementIds))
            }
            // Publishes the same ArrayList instance that later pages are appended to.
            recordsLiveData.value = cachedRecords
            hideLoading()
        }
    }

    fun loadMoreRecords() {
        if (loading) return
        // An empty cache has no last record to take a cursor from, so the first page has to come
        // from refreshRecords.
        if (cachedRecords.isEmpty() || !hasMore) return
        loading = true

        // Differs from the refresh request only in the cursor and the boolean flag; the page size
        // is 20 in both.
        val data = repository.getMovementList(getApplication(), campId, cachedRecords.last().upateTime!!, false, 20)
        recordsLiveData.setupDataSource(data) { _, res ->
            // status: 1 loading, 0 success, -1 error
            when (res.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    loading = false
                    hideLoading()
                    res.data?.let { data ->
                        hasMore = !data.isEnd
                        // Appends after the existing records, so the list keeps the order in which
                        // pages arrived.
                        cachedRecords.addAll(data.listList.map { MovementEntityConverter.toMovementEntity(dateFormat, "", it) })
                    }
                    recordsLiveData.value = cachedRecords
                }
                Status.ERROR -> {
                    // Clearing the flag allows a retry, and the cached records stay as they were.
                    loading = false
                    hideLoading()
                }
            }
        }
    }

    fun refreshRecords() {
        // While a request is running, a second refresh is dropped and only hides the indicator.
        if (loading) {
            hideLoading()
            return
        }
        loading = true

        val data = repository.getMovementList(getApplication(), campId, 0, true, 20)
        recordsLiveData.setupDataSource(data) { _, res ->
            // status: 1 loading, 0 success, -1 error
            when (res.status) {
                Status.LOADING -> {
                    showLoading()
                }
                Status.SUCCESS -> {
                    loading = false
                    hideLoading()
                    // The cache is cleared only on success, so the old list stays published while
                    // the refresh runs and after it fails.
                    cachedRecords.clear()
                    res.data?.let { data ->
                        hasMore = !data.isEnd
                        cachedRecords.addAll(data.listList.map { MovementEntityConverter.toMovementEntity(dateFormat, "", it) })
                    }
                    recordsLiveData.value = cachedRecords
                }
                Status.ERROR -> {
                    loading = false
                    hideLoading()
                }
            }
        }
    }

    fun loadCampRecords(campId: Long) {
        this.campId = campId
        refreshRecords()
    }

}
