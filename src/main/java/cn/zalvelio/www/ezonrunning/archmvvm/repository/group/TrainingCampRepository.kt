/*
 * Wraps the training-camp network calls as LiveData streams of Resource, with one local database
 * read alongside them. Every method except getSportMovements follows the same steps: it creates a
 * fresh MutableLiveData, sets it to loading, and starts an EzonHttpApi call with a private
 * callback that holds that LiveData. It then returns the LiveData at once. When the server
 * answers, the callback replaces the loading value with success or error, so observers see exactly
 * two states per call. No state is shared between calls, because each request owns its own
 * LiveData and callback instance.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.group

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback

import com.zalvelio.protocbuf.entity.Movement
import com.zalvelio.protocbuf.entity.TrainingCamp

/**
 * Holds no fields, so one instance can serve any number of concurrent requests. The LiveData
 * returned by one call is never reused by another.
 */
class TrainingCampRepository {


    /**
     * Returns before the request finishes. The caller must observe the LiveData to learn the
     * outcome.
     */
    fun createOrUpdateTrainingCamp(
        context: Context,
        request: TrainingCamp.TrainingCampCreateOrUpdateRequest): LiveData<Resource<TrainingCamp.TrainingCampCreateOrUpdateResponse>>{
        val liveData = MutableLiveData<Resource<TrainingCamp.TrainingCampCreateOrUpdateResponse>>()
        // Assigning value uses LiveData.setValue, which must run on the main thread, so these
        // methods are meant to be called from it. Loading is set before the request starts, so a
        // later result overwrites loading and is never itself overwritten by it.
        liveData.value = Resource.loading()

        // The callback keeps a reference to liveData, so the result lands in the same object this
        // method returns.
        EzonHttpApi.createOrUpdateTrainingCamp(context,request, CreateOrUpdateCallback(liveData))
        return liveData
    }

    fun exitTrainingCamp(
        context: Context,
        trainingCampId: Long): LiveData<Resource<TrainingCamp.ExitTrainingCampResponse>>{
        val liveData = MutableLiveData<Resource<TrainingCamp.ExitTrainingCampResponse>>()
        liveData.value = Resource.loading()

        // trainingCampId is passed through unchanged. The repository does not check the id.
        EzonHttpApi.exitTrainingCamp(context,trainingCampId, ExitCallback(liveData))
        return liveData
    }

    fun getTrainingCampDetail(
        context: Context,
        trainingCampId: Long): LiveData<Resource<TrainingCamp.GetTrainingCampDetailResponse>>{
        val liveData = MutableLiveData<Resource<TrainingCamp.GetTrainingCampDetailResponse>>()
        liveData.value = Resource.loading()

        // DetailCallback maps the result into the same LiveData; see the callback classes below
        // for the code rule.
        EzonHttpApi.getTrainingCampDetail(context,trainingCampId, DetailCallback(liveData))
        return liveData
    }

    /**
     * The request goes to EzonHttpApi.getEzonGroupTrainingCampSummaryList with trainingCampId, and the
     * result type is shared with getTrainingCampSummaryList.
     */
    fun getTrainingCampSummaryListByTypeId(
        context: Context,
        trainingCampId: Long): LiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>{
        val liveData = MutableLiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>()
        liveData.value = Resource.loading()

        EzonHttpApi.getEzonGroupTrainingCampSummaryList(context,trainingCampId, SummaryListByTypeIdCallback(liveData))
        return liveData
    }

    fun getTrainingCampMembersList(
        context: Context,
        trainingCampId: Long): LiveData<Resource<TrainingCamp.GetTrainingCampMembersListResponse>>{
        val liveData = MutableLiveData<Resource<TrainingCamp.GetTrainingCampMembersListResponse>>()
        liveData.value = Resource.loading()

        // Same loading, request, callback sequence as the other methods; only the response type
        // and API call differ.
        EzonHttpApi.getTrainingCampMembersList(context,trainingCampId, MembersListCallback(liveData))
        return liveData
    }

    /**
     * The defaults mean getMovementList(ctx, 42) sends count 10, trainingCampId 42, updateTime 0
     * and isPull true. Callers override updateTime, isPull and count to request a different page.
     */
    fun getMovementList(
        context: Context,
        trainingCampId: Long,
        updateTime: Long = 0,
        isPull: Boolean = true,
        count: Int = 10): LiveData<Resource<Movement.MovementListResponse>>{
        val liveData = MutableLiveData<Resource<Movement.MovementListResponse>>()
        liveData.value = Resource.loading()

        // Unlike the other calls, this one builds a protobuf request here from the loose
        // parameters rather than sending an id.
        val request = Movement.MovementListRequest.newBuilder()
            .setCount(count)
            .setTrainingCampId(trainingCampId)
            .setUpdateTime(updateTime)
            .setIsPull(isPull)
            .build()

        // MovementListCallback delivers a MovementListResponse, not a TrainingCamp type.
        EzonHttpApi.getMovementList(context, request, MovementListCallback(liveData))
        return liveData
    }

    /**
     * Takes a training plan id and calls getTrainingPlanSummaryList, yet yields the same
     * GetTrainingCampSummaryListByTypeIdResponse type as getTrainingCampSummaryListByTypeId. It
     * routes through SummaryListCallback, which maps results with the same rule.
     */
    fun getTrainingCampSummaryList(
        context: Context,
        trainingPlanId: Long): LiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>{
        val liveData = MutableLiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>()
        liveData.value = Resource.loading()

        EzonHttpApi.getTrainingPlanSummaryList(context,trainingPlanId, SummaryListCallback(liveData))
        return liveData
    }

    fun joinTrainingCamp(
        context: Context,
        trainingCampId: Long): LiveData<Resource<TrainingCamp.JoinTrainingCampResponse>>{
        val liveData = MutableLiveData<Resource<TrainingCamp.JoinTrainingCampResponse>>()
        liveData.value = Resource.loading()
        // joinTrainingCamp and exitTrainingCamp are independent requests; this class does not
        // track membership between them.
        EzonHttpApi.joinTrainingCamp(context,trainingCampId, JoinCallback(liveData))
        return liveData
    }

    /**
     * Reads synchronously on the calling thread and returns the rows directly, with no LiveData
     * and no loading state. Whatever the DAO returns for ids it cannot find, or for an empty list,
     * is passed back unchanged.
     */
    fun getSportMovements(movementIds: List<Long>): List<SportMovementEntity>{
        return DBDaoFactory.getSportMovementEntityDao().getMovementsByIds(movementIds)
    }

    /**
     * The Boolean result comes from EzonHttpApi.queryRelationStatus called with id and memberId.
     */
    fun updateMovementFlag(context: Context,
                           id: Long,
                           memberId: Long
    ): LiveData<Resource<Boolean>>{
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        // BooleanCallback turns the server's Boolean into Resource<Boolean> with the same code
        // rule as the other callbacks.
        EzonHttpApi.queryRelationStatus(context,id,memberId, BooleanCallback(liveData))
        return liveData
    }



    /**
     * Each private callback applies the same mapping to its own response type. Code 0 means
     * success, and any other code means error.
     */
    private class CreateOrUpdateCallback(private val liveData: MutableLiveData<Resource<TrainingCamp.TrainingCampCreateOrUpdateResponse>>)
        : ResultCallback<TrainingCamp.TrainingCampCreateOrUpdateResponse> {
        override fun onResult(code: Int, msg: String?, response: TrainingCamp.TrainingCampCreateOrUpdateResponse?) {
            liveData.value = if (code == 0){
                // response is nullable and is passed as is, so a success Resource may carry null.
                Resource.success(response)
            }else{
                // Any non-zero code needs a non-null msg, because msg!! throws
                // NullPointerException when msg is null.
                Resource.error(msg!!)
            }
        }
    }

    /**
     * Same mapping as CreateOrUpdateCallback, for the exit response.
     */
    private class ExitCallback(private val liveData: MutableLiveData<Resource<TrainingCamp.ExitTrainingCampResponse>>)
        : ResultCallback<TrainingCamp.ExitTrainingCampResponse> {
        override fun onResult(code: Int, msg: String?, response: TrainingCamp.ExitTrainingCampResponse?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

    private class DetailCallback(private val liveData: MutableLiveData<Resource<TrainingCamp.GetTrainingCampDetailResponse>>)
        : ResultCallback<TrainingCamp.GetTrainingCampDetailResponse> {
        override fun onResult(code: Int, msg: String?, response: TrainingCamp.GetTrainingCampDetailResponse?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

    /**
     * Used only by getTrainingCampSummaryListByTypeId.
     */
    private class SummaryListByTypeIdCallback(private val liveData: MutableLiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>)
        : ResultCallback<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse> {
        override fun onResult(code: Int, msg: String?, response: TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

    private class MembersListCallback(private val liveData: MutableLiveData<Resource<TrainingCamp.GetTrainingCampMembersListResponse>>)
        : ResultCallback<TrainingCamp.GetTrainingCampMembersListResponse> {
        override fun onResult(code: Int, msg: String?, response: TrainingCamp.GetTrainingCampMembersListResponse?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

    /**
     * Used only by getMovementList; it writes the page result or the error message into that
     * call's LiveData.
     */
    private class MovementListCallback(private val liveData: MutableLiveData<Resource<Movement.MovementListResponse>>)
        : ResultCallback<Movement.MovementListResponse> {
        override fun onResult(code: Int, msg: String?, response: Movement.MovementListResponse?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

    /**
     * Has the same response type as SummaryListByTypeIdCallback but is used only by
     * getTrainingCampSummaryList.
     */
    private class SummaryListCallback(private val liveData: MutableLiveData<Resource<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse>>)
        : ResultCallback<TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse> {
        override fun onResult(code: Int, msg: String?, response: TrainingCamp.GetTrainingCampSummaryListByTypeIdResponse?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

    /**
     * Used only by joinTrainingCamp. A non-zero code with a message such as a refusal text becomes
     * an error Resource holding that text.
     */
    private class JoinCallback(private val liveData: MutableLiveData<Resource<TrainingCamp.JoinTrainingCampResponse>>)
        : ResultCallback<TrainingCamp.JoinTrainingCampResponse> {
        override fun onResult(code: Int, msg: String?, response: TrainingCamp.JoinTrainingCampResponse?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

    /**
     * The Boolean response is boxed and nullable, so success may hold true, false or null.
     */
    private class BooleanCallback(private val liveData: MutableLiveData<Resource<Boolean>>)
        : ResultCallback<Boolean> {
        override fun onResult(code: Int, msg: String?, response: Boolean?) {
            liveData.value = if (code == 0){
                Resource.success(response)
            }else{
                Resource.error(msg!!)
            }
        }
    }

}
