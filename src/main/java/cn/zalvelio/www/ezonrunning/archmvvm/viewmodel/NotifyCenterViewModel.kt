package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.MessageRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.EzonMsg.MsgExistUnreadResponse
import com.zalvelio.protocbuf.entity.EzonMsg.MsgItem
import com.zalvelio.protocbuf.entity.EzonMsg.MsgNewestRequest
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData

class NotifyCenterViewModel(application: Application) : BaseViewModel(application) {
    private var repository = MessageRepository()

    // 消息列表
    private val msgList = ArrayList<MsgItem>()
    private val msgListData = MediatorLiveData<List<MsgItem>>()
    private var msgClass = -1

    private val unreadData = MediatorLiveData<MsgExistUnreadResponse>()
    private var lastTimestamp: Long = 0
    private var isLoading = false
    private var hasMore = false

    private fun performRefreshMsgPostList() {
        if(isLoading) return
        isLoading = true
        val request = MsgNewestRequest.newBuilder()
            .setMsgTimestamp(lastTimestamp)
            .setMsgClassValue(msgClass)
            .build()
        val msgListSource = repository.getNewestMessage(getApplication(), request)

        if(lastTimestamp == 0L) {
            showLoading()
        }
        installOnceDataSource(msgListData,msgListSource)
        { _, it ->
            when(it.status) {
                // 成功
                Status.SUCCESS -> {
                    isLoading = false
                    hideLoading()
                    it.data?.run {
                        if(lastTimestamp == 0L) {
                            msgList.clear()
                        }
                        hasMore = msgNewListCount > 0
                        msgList.addAll(msgNewListList)
                        if(msgNewListList.isNotEmpty()) {
                            lastTimestamp = msgNewListList.last().msgTimestamp
                        }
                        msgListData.value = msgList
                    }
                }
                // 失败
                Status.ERROR -> {
                    isLoading = false
                    hideLoading()
                    showToast(it.message ?: LibApplication.getResString(R.string.req_error))
                }
            }
        }
    }

    fun checkIfHasUnreadMsg() {
        val source = repository.getMsgExistUnread(getApplication())
        installOnceDataSource(unreadData, source) { _, it ->
            when(it.status) {
                // 成功
                Status.SUCCESS -> {
                    unreadData.value = it.data
                }
                // 失败
                Status.ERROR -> {
                    showToast(it.message ?: LibApplication.getResString(R.string.req_error))
                }
            }
        }
    }

    val msgListLiveData: LiveData<List<MsgItem>> get() = msgListData.asLiveData()
    val unreadLiveData: LiveData<MsgExistUnreadResponse> get() = unreadData.asLiveData()

    fun refreshIfHasMore() {
        if(hasMore) {
            performRefreshMsgPostList()
        }
    }

    fun markMsgRead(timeStamp: Long) {
        val source = repository.readMessage(getApplication(), timeStamp)
        installOnceDataSource(msgListData, source) { _, it ->
            when(it.status) {
                // 成功
                Status.SUCCESS -> {
                    resetAndRefresh()
                    LiveDataEventBus// 通知刷新未读消息的总数
                        .instance
                        .getChannel("MainViewModelEventChannel")
                        .post(LiveDataEventData(eventKey = "EVENT_BUS_KEY_UNREAD_MSG_REFRESH"))
                }
                // 失败
                Status.ERROR -> {
                    showToast(it.message ?: LibApplication.getResString(R.string.req_error))
                }
            }
        }
    }

    fun resetAndRefresh() {
        lastTimestamp = 0L
        performRefreshMsgPostList()
    }

    fun setMsgClass(msgClass: Int) {
        this.msgClass = msgClass
        resetAndRefresh()
    }
}
