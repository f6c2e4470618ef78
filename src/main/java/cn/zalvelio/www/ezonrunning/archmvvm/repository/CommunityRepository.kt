/*
 * Starts community network requests and gives each caller a fresh LiveData that holds loading at
 * once and later the callback's Resource. Each method builds a protobuf request where needed,
 * passes EzonHttpApi a callback bound to its own LiveData, and returns without waiting, so the
 * result arrives asynchronously. The loading value is set with setValue, so these methods must be
 * called on the main thread.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import com.zalvelio.protocbuf.entity.EzonSpeak
import com.zalvelio.protocbuf.entity.Race

class CommunityRepository {
    /**
     * Returns a new LiveData on every call, so an observer of an earlier one never sees this
     * request's result.
     */
    fun fetchRecommendSpeak(context: Context, id: Long):
            LiveData<Resource<EzonSpeak.RecommendEzonSpeakResponse>> {
        val liveData = MutableLiveData<Resource<EzonSpeak.RecommendEzonSpeakResponse>>()
        liveData.value = Resource.loading()
        EzonHttpApi.getRecommendEzonSpeak(context, id,
                RecommendSpeakCallback(liveData))
        return liveData
    }

    fun fetchCommentList(context: Context, id: Long, time: Long):
            LiveData<Resource<Race.GetUserCommentListResponse>> {
        val liveData = MutableLiveData<Resource<Race.GetUserCommentListResponse>>()
        liveData.value = Resource.loading()
        // Comments are scoped to the training-camp plan movement event type and keyed by id, with
        // time sent as the update time.
        val request = Race.GetUserCommentListRequest.newBuilder()
                .setEventType(Race.ThumbUpEventType.event_Training_camp_training_plan_movement_data)
                .setCommentEventId(id)
                .setUpdateTime(time)
                .build()
        EzonHttpApi.fetchUserCommentList(context, request, CommentListCallback(liveData))
        return liveData
    }

    fun operateComment(context: Context, eventId: Long, commentText: String):
            LiveData<Resource<Boolean>> {
        val liveData = MutableLiveData<Resource<Boolean>>()
        liveData.value = Resource.loading()
        // Sends commentText under the same event type as the list request, and
        // OperateCommentCallback reduces the reply to a Boolean.
        val request = Race.OperateUserCommentRequest.newBuilder()
                .setEventType(Race.ThumbUpEventType.event_Training_camp_training_plan_movement_data)
                .setCommentEventId(eventId)
                .setContent(commentText)
                .build()
        EzonHttpApi.operateUserComment(context, request, OperateCommentCallback(liveData))
        return liveData
    }
}
