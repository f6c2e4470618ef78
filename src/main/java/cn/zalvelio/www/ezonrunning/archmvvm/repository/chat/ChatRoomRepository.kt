/*
 * Wraps chat-room server calls in LiveData so that a screen can watch each request's progress.
 * Every method creates its own MutableLiveData and puts a loading Resource in it. It then hands a
 * protobuf request or plain ids to EzonHttpApi and returns the LiveData at once. When the
 * ResultCallback fires, code 0 becomes a success Resource with the response, and any other code
 * becomes an error Resource with the message. Nothing is shared between calls, so callers must
 * observe the object each call returns.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository.chat

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback

import com.zalvelio.protocbuf.entity.ChatRoom
import com.zalvelio.protocbuf.entity.EnumerationFile
import com.zalvelio.protocbuf.entity.Invitation
import com.zalvelio.protocbuf.entity.Race

/**
 * Has no fields; each method works only on its arguments and the LiveData it creates.
 */
class ChatRoomRepository {
    /**
     * updateTime and isBiggerTimestamp (false by default) go to the server unchanged. The event
     * type is fixed to event_Chat_Room, the same type operateUserComment sends with, so
     * commentEventId is read under that event type.
     */
    fun getUserCommentList(context: Context, commentEventId: Long, updateTime: Long, isBiggerTimestamp: Boolean = false): LiveData<Resource<Race.GetUserCommentListResponse>> {
        val liveData: MutableLiveData<Resource<Race.GetUserCommentListResponse>> = MutableLiveData()
        // Loading is set synchronously before the request starts, so an observer attached right
        // after return sees it first. Because this uses setValue, the method must be called on the
        // main thread.
        liveData.value = Resource.loading()
        val request = Race.GetUserCommentListRequest.newBuilder()
            .setUpdateTime(updateTime)
            .setIsBiggerTimestamp(isBiggerTimestamp)
            .setCommentEventId(commentEventId)
            .setEventType(Race.ThumbUpEventType.event_Chat_Room)
            .build()
        EzonHttpApi.fetchUserCommentList(context, request,
            object : ResultCallback<Race.GetUserCommentListResponse> {
                override fun onResult(code: Int, msg: String, result: Race.GetUserCommentListResponse?) {
                    // Assigning value calls setValue, which Android allows only on the main
                    // thread, so this relies on onResult arriving there. On failure the response
                    // is dropped and only msg reaches the observer.
                    liveData.value = if (code == 0) {
                        Resource.success(result)
                    } else {
                        Resource.error(msg, null)
                    }
                }
            })
        return liveData
    }

    fun getChatRoomInvitationInfo(context: Context, chatRoomId: Long): LiveData<Resource<Invitation.GetChatRoomInvitationInfoResponse>> {
        val liveData: MutableLiveData<Resource<Invitation.GetChatRoomInvitationInfoResponse>> = MutableLiveData()
        // postValue queues loading for the main thread instead of setting it now. Unlike
        // getUserCommentList, this method can therefore be called off the main thread, but
        // observers may see loading only after it returns.
        liveData.postValue(Resource.loading())
        EzonHttpApi.getChatRoomInvitationInfo(context, chatRoomId, object :
            ResultCallback<Invitation.GetChatRoomInvitationInfoResponse> {
            override fun onResult(code: Int, msg: String, result: Invitation.GetChatRoomInvitationInfoResponse?) {
                liveData.value = if (code == 0) {
                    Resource.success(result)
                } else {
                    // Unlike most methods here, the error keeps whatever result came back, which
                    // may be null.
                    Resource.error(msg, result)
                }
            }
        })
        return liveData
    }

    /**
     * No request builder is used here; chatRoomId goes to EzonHttpApi as a plain argument.
     */
    fun getTheLastSevenDaysAvailable(context: Context, chatRoomId: Long): LiveData<Resource<Invitation.GetTheLastSevenDaysAvailableResponse>> {
        val liveData: MutableLiveData<Resource<Invitation.GetTheLastSevenDaysAvailableResponse>> = MutableLiveData()
        liveData.value = Resource.loading()
        EzonHttpApi.getTheLastSevenDaysAvailableInvitation(context, chatRoomId, object : ResultCallback<Invitation.GetTheLastSevenDaysAvailableResponse> {
            override fun onResult(code: Int, msg: String, result: Invitation.GetTheLastSevenDaysAvailableResponse?) {
                liveData.setValue(
                    if (code == 0) {
                        Resource.success(result)
                    } else {
                        Resource.error(msg, null)
                    }
                )
            }
        })
        return liveData
    }

    /**
     * The chat room id and the given InvitationInfo are wrapped in one
     * InsertInvitationInfoRequest. The Boolean the call reports becomes the success data.
     */
    fun insertInvitationInfo(context: Context, chatRoomId: Long, info: Invitation.InvitationInfo): LiveData<Resource<Boolean>> {
        val liveData: MutableLiveData<Resource<Boolean>> = MutableLiveData()
        liveData.value = Resource.loading()
        val request = Invitation.InsertInvitationInfoRequest.newBuilder()
            .setChatRoomId(chatRoomId)
            .setInfo(info)
            .build()
        EzonHttpApi.insertInvitationInfo(context, request, object : ResultCallback<Boolean> {
            override fun onResult(code: Int, msg: String, result: Boolean?) {
                liveData.value = if (code == 0) {
                    Resource.success(result)
                } else {
                    // Failure carries null rather than false, so observers must tell an error from
                    // a false result by the Resource being success or error, not by the value.
                    Resource.error(msg, null)
                }
            }
        })
        return liveData
    }

    /**
     * Posts commentText as the content under commentEventId with event type event_Chat_Room, the
     * same type getUserCommentList reads.
     */
    fun operateUserComment(context: Context, commentEventId: Long, commentText: String): LiveData<Resource<Race.OperateUserCommentResponse>> {
        val liveData: MutableLiveData<Resource<Race.OperateUserCommentResponse>> = MutableLiveData()
        liveData.value = Resource.loading()
        val request = Race.OperateUserCommentRequest.newBuilder()
            .setEventType(Race.ThumbUpEventType.event_Chat_Room)
            .setCommentEventId(commentEventId)
            .setContent(commentText)
            .build()
        EzonHttpApi.operateUserComment(context, request, object : ResultCallback<Race.OperateUserCommentResponse> {
            override fun onResult(code: Int, msg: String, result: Race.OperateUserCommentResponse?) {
                liveData.value = if (code == 0) {
                    Resource.success(result)
                } else {
                    Resource.error(msg, null)
                }
            }
        })
        return liveData
    }

    /***
     * 设置聊天室的标志
     */
    fun setChatRoomFlag(context: Context, chatRoomId: Long, isControlTheVisibility: Boolean): LiveData<Resource<Boolean>> {
        val liveData: MutableLiveData<Resource<Boolean>> = MutableLiveData()
        // Loading is posted, as in getChatRoomInvitationInfo, so it reaches observers
        // asynchronously.
        liveData.postValue(Resource.loading())
        // isControlTheVisibility is passed through as-is with the room id; the returned Boolean is
        // the success data.
        EzonHttpApi.updateFlag(context, chatRoomId, isControlTheVisibility,
            object : ResultCallback<Boolean> {
                override fun onResult(code: Int, msg: String, result: Boolean?) {
                    liveData.value = if (code == 0) {
                        Resource.success(result)
                    } else {
                        // The error keeps result here, which may be null.
                        Resource.error(msg, result)
                    }
                }
            })
        return liveData
    }

    /***
     * 获取聊天室的ID列表
     */
    fun getOursChatRoomIdList(context: Context, userId: Long): LiveData<Resource<ChatRoom.GetOursChatRoomIdListResponse>> {
        val liveData: MutableLiveData<Resource<ChatRoom.GetOursChatRoomIdListResponse>> = MutableLiveData()
        liveData.postValue(Resource.loading())
        // Exactly one userId is added to the target list, and the scenario is fixed to the
        // invitation one.
        val request = ChatRoom.GetOursChatRoomIdListRequest.newBuilder()
            .addTargetUserIdList(userId)
            .setNeededScenarios(EnumerationFile.ScenariosWhereDataIsNeeded.NEEDED_SCENARIOS_INVITATION)
            .build()
        EzonHttpApi.getOursChatRoomIdList(context, request, object : ResultCallback<ChatRoom.GetOursChatRoomIdListResponse> {
                override fun onResult(code: Int, msg: String, result: ChatRoom.GetOursChatRoomIdListResponse?) {
                    liveData.value = if (code == 0) {
                        Resource.success(result)
                    } else {
                        // As in setChatRoomFlag, the error state still carries the response object
                        // if one was returned.
                        Resource.error(msg, result)
                    }
                }
            })
        return liveData
    }
}
