/*
 * Backs the comment area of a race: either a paged comment list or a recommended speak post, plus
 * a leaderboard list. setupRace stores the race id, the mode and the loading flag, then
 * loadComments picks the matching loader. Comment pages build up in commentList, which is posted
 * again after each change; likeComment toggles a thumb and patches the matching entry in place.
 * postComment reports through commentTextData and toasts, and leaderboardData is written from
 * outside this class by LoadNearByRunnerListener.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.CommunityRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.group.GroupRaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.EzonGroup
import com.zalvelio.protocbuf.entity.EzonSpeak
import com.zalvelio.protocbuf.entity.Race
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.utils.EZLog
import java.util.ArrayList

class SportDataAboutViewModel(
    application: Application
) : BaseViewModel(application) {

    private val repository: CommunityRepository = CommunityRepository()
    private val likeRepository: RaceRepository = RaceRepository()

    private val commentListData: MediatorLiveData<List<Race.CommentInfoModel>> = MediatorLiveData<List<Race.CommentInfoModel>>()
    /**
     * Pages are appended here, and commentListData is posted this same list object, so later
     * changes also reach whatever observers already hold.
     */
    private val commentList: MutableList<Race.CommentInfoModel> = ArrayList<Race.CommentInfoModel>()
    private val speakData: MediatorLiveData<EzonSpeak.EzonSpeakModel> = MediatorLiveData<EzonSpeak.EzonSpeakModel>()
    private val commentTextData: MutableLiveData<String> = MutableLiveData()
    /**
     * Stays 0 until setupRace runs, so any request made before that sends race id 0.
     */
    private var raceId = 0L
    /**
     * Taken from the server's isEnd flag; once it is true, loadMoreComments does nothing.
     */
    private var loadEnded = false

    private var lastUpdateTime = 0L

    /**
     * Chooses the loader in loadComments: true loads the comment list, false loads the speak
     * recommendation.
     */
    private var useCommentList = false
    private val groupRaceRepository = GroupRaceRepository()
    internal val leaderboardData = MediatorLiveData<List<EzonGroup.Leaderboard>>()
    /**
     * Also gates the comment-changed event posted after a successful thumb.
     */
    private var showLoading = false

    private fun loadEzonSpeakRecommend() {
        val speakRecommendData = repository.fetchRecommendSpeak(getApplication(), raceId)

        speakData.setupDataSource(speakRecommendData) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    val response = res.data
                    // With no data, or no speak info, speakData keeps its previous value.
                    if (response != null && response.hasSpeakInfo()) {
                        speakData.postValue(response.speakInfo)
                    }
                }
            }
        }
    }


    private fun loadTrainingCampComment(loadMore: Boolean) {
        // For example, a fresh load sends 0, and a load-more sends the updateTime from the
        // previous page's response.
        val updatedTime = if (loadMore) this.lastUpdateTime else 0L

        val commentListLiveData = repository.fetchCommentList(
            getApplication(),
            raceId,
            updatedTime
        )
        commentListData.setupDataSource(commentListLiveData) { _, res ->
            when (res.status) {
                Status.LOADING -> {
                    if (showLoading) showLoading()
                }
                Status.SUCCESS -> {
                    if (showLoading) {
                        hideLoading()
                    }
                    // The clear runs before the null check, so a fresh load that returns no data
                    // empties the list but posts nothing.
                    if (!loadMore) this.commentList.clear()
                    val response = res.data ?: return@setupDataSource
                    loadEnded = response.isEnd
                    // The next load-more starts from the cursor the server answers with; a fresh
                    // load sends 0.
                    lastUpdateTime = response.updateTime
                    commentList.addAll(response.commentListList)
                    commentListData.postValue(commentList)

                }
                Status.ERROR -> {
                    if (showLoading) {
                        hideLoading()
                    }
                    // Only an empty list is posted; commentList keeps its entries, so a later
                    // load-more appends to them.
                    commentListData.postValue(emptyList())
                }
            }
        }
    }

    fun getCommentText(): LiveData<String> {
        return commentTextData.apply { this.asLiveData() }
    }

    fun getLeaderboard(): LiveData<List<EzonGroup.Leaderboard>> = leaderboardData.apply { this.asLiveData() }

    fun getEzonSpeak(): LiveData<EzonSpeak.EzonSpeakModel> = speakData.apply { this.asLiveData() }

    fun getCommentListLiveData(): LiveData<List<Race.CommentInfoModel>> = commentListData.apply { this.asLiveData() }

    fun likeComment(data: Race.CommentInfoModel) {
        // A positive thumb id marks the comment as already thumbed, so the request sends only that
        // id; otherwise it builds a new thumb for this comment.
        val like = data.userThumbUpId > 0
        val builder = Race.UpdateThumbRequest.newBuilder()
        val request = if (like)
            builder.setUserThumbUpId(data.userThumbUpId).build()
        else
            builder.setEventType(Race.ThumbUpEventType.event_User_comment)
                .setIsThumbed(true)
                .setRaceRunnerThought(data.userCommentId)
                .setTargetUserId(data.targetUserId)
                .build()

        val liveData = likeRepository.updateThumb(getApplication(), request)
        commentListData.setupDataSource(liveData) { _, res ->

            when (res.status) {
                Status.SUCCESS -> {

                    // The entry is found by comment id rather than by position, because the list
                    // may have changed while the request was running.
                    val index = commentList.indexOfFirst { it.userCommentId == data.userCommentId }
                    if (index >= 0) {
                        val builder = commentList[index].toBuilder()
                        // For example, with thumbCount 5, an already thumbed comment drops to 4
                        // and its id is set to 0; an unthumbed one rises to 6 and takes the id
                        // from the response, or 0 if there is none.
                        val count = if (like) {
                            builder.setUserThumbUpId(0)
                            builder.thumbCount - 1
                        } else {
                            builder.setUserThumbUpId(res.data?.userThumbUpId ?: 0L)
                            builder.thumbCount + 1
                        }
                        builder.setThumbCount(count)
                        commentList[index] = builder.build()
                    }
                    // Posted even when the comment is no longer in the list.
                    commentListData.postValue(commentList)

                    // The event goes out only when setupRace was given showLoading = true.
                    if (showLoading) LiveDataEventBus.instance
                        .getTypedChannel("CommentChangedEventChannel", Boolean::class.java)
                        .post(true)
                }
                Status.ERROR -> showToast(res.message ?: LibApplication.getString(R.string.req_error))
            }
        }
    }

    /**
     * useComment: false为运动结果 true为训练营
     */
    fun setupRace(raceId: Long, useComment: Boolean, showLoading: Boolean) {
        this.raceId = raceId
        this.useCommentList = useComment
        this.showLoading = showLoading
        loadComments()
    }


    fun loadMoreComments() {
        EZLog.d("loadMoreCommentList ......." + loadEnded)
        if (loadEnded) return
        loadTrainingCampComment(true)
    }

    fun postComment(comment: String) {
        val liveData = repository.operateComment(getApplication(), raceId, comment)
        // Results are attached to toastMutable from BaseViewModel.
        toastMutable.setupDataSource(liveData) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    // An empty string clears the input on success; on error the original text is
                    // posted back so it can be sent again.
                    commentTextData.postValue("")
                    showToast(LibApplication.getString(R.string.review_published))
                }
                Status.ERROR -> {
                    hideLoading()
                    commentTextData.postValue(comment)
                    showToast(res.message ?: LibApplication.getString(R.string.review_published_retry))
                }
                Status.LOADING -> showLoading()
            }

        }
    }

    /**
     * Both paths start from the beginning; only the comment list supports paging, through
     * loadMoreComments.
     */
    fun loadComments() {
        if (useCommentList) {
            loadTrainingCampComment(false)
        } else {
            loadEzonSpeakRecommend()
        }
    }

}
