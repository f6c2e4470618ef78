/*
 * Drives a race post detail screen: it holds the post, its flattened comment thread and the
 * commenter profiles, and exposes each through read-only LiveData. Each request comes from
 * RaceRepository, UserRepository or PreLoaderManager and is handed to installOnceDataSource with a
 * callback that switches on Status. Success callbacks edit the shared `comments` list in place and
 * then post that list to commentList. initPost or switchPost must set runnerThoughtId first,
 * because every request reads it. A nonzero parentCommentId puts the screen in reply mode, and in
 * that mode likes, posts and deletes are also broadcast on LiveDataEventBus channels.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.mara

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.entity.CommentInfo
import cn.zalvelio.www.ezonrunning.archmvvm.entity.LikeEventData
import cn.zalvelio.www.ezonrunning.archmvvm.repository.RaceRepository
import cn.zalvelio.www.ezonrunning.archmvvm.repository.UserRepository
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Status
import cn.zalvelio.www.ezonrunning.archmvvm.utils.asLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.setupDataSource
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.manager.common.FeedBackManager
import cn.zalvelio.www.http.UserCacheManager
import com.zalvelio.protocbuf.entity.Race
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData
import com.cyrorio.lib.base.ui.base.mvvm.LoadingStatus
import com.cyrorio.lib.base.ui.base.preload.PreLoaderManager
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import java.io.File
import kotlin.math.max

/**
 * Implements FeedbackListener so that report submissions started by reportPost and reportComment
 * report their progress and outcome back through onLoading and onResult.
 */
class MaraPostDetailViewModel(application: Application) : BaseViewModel(application), FeedBackManager.FeedbackListener {

    private val repository = RaceRepository()
    private val userRepository = UserRepository()
    private val postDetail = MediatorLiveData<Race.RunnerThoughtModel>()
    private val userInfo = MediatorLiveData<User.UserCommonInfo>() //用户信息
    private val commentList = MediatorLiveData<List<CommentInfo>>() //评论列表(动态、回复)
    private val commentPosted = MediatorLiveData<Boolean>() //评论结果

    private val postSucceeded = MediatorLiveData<Boolean>() //发表结果
    private val deleteResult = MediatorLiveData<Boolean>()  //删除动态
    private val subCommentDeleted = MutableLiveData<Boolean>()
    private val loadingStatus = MutableLiveData<LoadingStatus>()//loading状态
    internal val downloadedMusicPath = MediatorLiveData<String>()

    /**
     * Backing list for commentList, ordered so that each top-level comment is followed by its
     * replies; every update posts this same mutable instance rather than a copy.
     */
    private val comments = mutableListOf<CommentInfo>()
    /**
     * Decides the mode through isSubCommentMode and is the default parent for loadCommentList; it
     * is set only by initPost.
     */
    private var parentCommentId: Long = 0L  //0表示一级评论，回复为回复id
    /**
     * Paging cursor sent as lastTime when loading more; a fresh load sends 0 and the server's
     * value replaces this one on each success.
     */
    private var updateTime: Long = 0L //last refresh timestamp
    /**
     * Set from the last page response; loadMore calls return early once it is true, and a
     * non-loadMore call resets it.
     */
    private var isEnd: Boolean = false  //is last page
    private var runnerThoughtId: Long = 0
    /**
     * Profiles keyed by user id, filled only from successful lookups and emptied in onCleared.
     */
    private val userInfoCache: MutableMap<Long, User.UserCommonInfo> = mutableMapOf()

    /**
     * FeedBackManager is a singleton with a single listener property, so a newer instance replaces
     * this one as the listener.
     */
    init {
        //意见反馈状态
        FeedBackManager.getInstance().listener = this
    }

    fun getRunnerThoughtId() = runnerThoughtId

    /**
     * 该postId下所有评论列表
     */
    fun getCommentList(): LiveData<List<CommentInfo>> = commentList.asLiveData()

    /**
     * 当前loading状态
     */
    fun getLoadingStatus(): LiveData<LoadingStatus> = loadingStatus.asLiveData()

    override fun onLoading(isLoading: Boolean) {
        if (isLoading) showLoading() else hideLoading()
    }

    /**
     * The thank-you text goes through showLoading with a message rather than through a toast;
     * isSuccess only chooses which string is shown.
     */
    override fun onResult(isSuccess: Boolean, msg: String) {
        showLoading(
            if (isSuccess) LibApplication.getString(R.string.thank_for_reporting)
            else LibApplication.getString(R.string.thank_for_reporting_try)
        )
    }

    /**
     * 是否发表了评论
     */
    fun getCommentPosted(): LiveData<Boolean> = commentPosted.asLiveData()

    /**
     * 是否删除动态成功
     */
    fun getDeleteResult(): LiveData<Boolean> = deleteResult.asLiveData()

    /**
     * 动态详情
     */
    fun getPostDetail(): LiveData<Race.RunnerThoughtModel> = postDetail.asLiveData()

    fun getSubCommentDeleted(): LiveData<Boolean> = subCommentDeleted.asLiveData()

    /**
     * 音乐下载后本地路径
     */
    fun getDownloadedMusicPath(): LiveData<String> = downloadedMusicPath.asLiveData()

    /**
     * 发帖
     */
    fun getPostSucceeded(): LiveData<Boolean> = postSucceeded.asLiveData()

    /**
     * Detaching the listener stops the singleton from holding on to this cleared ViewModel.
     */
    override fun onCleared() {
        super.onCleared()
        userInfoCache.clear()
        FeedBackManager.getInstance().listener = null
    }

    /**
     * 首次初始化
     */
    fun initPost(id: Long, //动态id
                 parent: Long //回复id
    ) {
        // Both ids must be stored before loadCommentList, because its default parent and its
        // request both read them.
        runnerThoughtId = id
        parentCommentId = parent
        loadCommentList()
    }

    /**
     * 切换动态
     */
    fun switchPost(id: Long) {
        // Only the post detail is reloaded here; the comment list still belongs to the previous id
        // until loadCommentList runs.
        runnerThoughtId = id
        refreshMaraPostDetail()
    }

    /**
     * 加载评论用到的用户信息
     */
    fun getUserInfo(): LiveData<User.UserCommonInfo> = userInfo.asLiveData()

    /**
     * 根据动态或回复id从头加载，支持增量
     */
    fun loadCommentList(parentCommentId: Long = this.parentCommentId,
                        loadMore: Boolean = false//true:追加;false替换
    ) {
        // A replace-load clears the end flag, so a pull-to-refresh always goes through even after
        // the last page was reached.
        if (!loadMore) isEnd = false //清空状态
        if (isEnd) return
        // Blocks overlapping loads; the flag is cleared only in the SUCCESS and ERROR branches.
        if (commentLoading) return
        commentLoading = true
        // Example: the first load sends 0; if the response carries updateTime 1700, the next
        // loadMore sends 1700.
        val lastTime = if (loadMore) updateTime else 0L
        val source = repository.getUserComments(getApplication(), runnerThoughtId, lastTime, parentCommentId)
        installOnceDataSource(commentList, source) { _, res ->
            when (res.status) {
                Status.SUCCESS -> { //成功
                    commentLoading = false
                    hideCommentLoading()
                    // The old list is cleared only once the replacement has arrived, so a failed
                    // refresh leaves the current comments on screen.
                    if (!loadMore) comments.clear()
                    res.data?.let { response ->
                        isEnd = response.isEnd //更新是否到达最后一页
                        updateTime = response.updateTime //更新状态
                        // Flattens the thread. For example, comment A with two inline replies and
                        // commentNum 5 becomes [A, a1, a2], and each entry carries subCommentNum
                        // 5.
                        response.commentListList.forEach {
                            //先加一级评论(动态、回复)
                            val subInfo = it.subInfo
                            // An item is flagged as the parent only when loading top-level
                            // comments (parent 0); inline replies are never flagged.
                            comments.add(
                                CommentInfo(
                                    it,
                                    parentCommentId == 0L, //是否目标动态
                                    subInfo.commentNum
                                )
                            )
                            //再加回复
                            subInfo.subCommentListList.forEach { comment ->
                                comments.add(
                                    CommentInfo(
                                        comment,
                                        false, //回复不可能成为目标
                                        subInfo.commentNum
                                    )
                                )
                            }
                        }
                    }
                    commentList.postValue(comments)
                }
                Status.LOADING -> { //加载中
                    showCommentLoading()
                }
                Status.ERROR -> { //失败
                    commentLoading = false
                    hideCommentLoading()
                    showToast(res.message ?: LibApplication.getString(R.string.req_error))
                }
            }
        }
    }

    /**
     * Guard flag read and set by loadCommentList.
     */
    private var commentLoading = false

    /**
     * 加载指定用户信息(回调里头update)
     */
    fun loadUserInfoByUserId(userId: Long) {
        // A cache hit posts at once without a request.
        if (userInfoCache.containsKey(userId)) {
            userInfo.postValue(userInfoCache[userId])
        } else {
            val source = userRepository.getUserInfo(getApplication(), userId)
            installOnceDataSource(userInfo, source) { _, res ->
                when (res.status) {
                    Status.SUCCESS -> {
                        res.data?.let {
                            userInfo.postValue(it)
                            // Only successful results are cached, and an error posts null, so
                            // observers of getUserInfo must handle a null value.
                            userInfoCache[userId] = it
                        }
                    }
                    Status.ERROR -> {
                        userInfo.postValue(null)
                    }
                }
            }
        }
    }

    /**
     * Fetches the first page of replies under a root comment and swaps the displayed replies for
     * at most the first three. syncDelComment uses it to top the preview back up after a reply is
     * deleted.
     */
    private fun pullSubComment(firstComment: CommentInfo) {
        val rootId = firstComment.commentData.userCommentId
        val source = repository.getUserComments(getApplication(), runnerThoughtId, 0, rootId)
        installOnceDataSource(commentList, source) { _, res ->
            if (res.status == Status.SUCCESS) {
                res.data?.let { response ->
                    val index = comments.indexOfFirst { it.commentData.userCommentId == rootId }
                    // If the root is no longer in the list, the response is discarded.
                    if (index > -1) {
                        // The root's index, found above, stays valid after this removal because
                        // its replies always sit after it.
                        comments.removeAll { it.commentData.rootId == rootId }
                        val list = response.commentListList
                            .filterIndexed { i, _ -> i < 3 }
                            .map {
                                CommentInfo(
                                    it,
                                    false,
                                    firstComment.subCommentNum
                                )
                            }
                        comments.addAll(index + 1, list)
                        commentList.postValue(comments)
                    }
                }
            }
        }
    }

    /**
     * item的点赞操作
     */
    fun likeComment(data: CommentInfo) {
        val commentData = data.commentData
        // True when the user has no thumb-up id for this comment yet; it picks both the request
        // and the local update.
        val isLike = commentData.userThumbUpId == 0L //是否喜欢
        //新增点赞id or 更新点赞id
        val re = if (commentData.userThumbUpId > 0) {
            //已点赞->取消点赞
            Race.UpdateThumbRequest.newBuilder().setUserThumbUpId(commentData.userThumbUpId)
        } else {
            //赞我
            Race.UpdateThumbRequest.newBuilder()
                .setEventType(Race.ThumbUpEventType.event_User_comment)
                .setIsThumbed(true).apply {
                    setRaceRunnerThought(commentData.userCommentId)//评论或回复
                    setTargetUserId(commentData.fromUserId)
                }
        }
        val source = repository.updateThumb(getApplication(), re.build())
        installOnceDataSource(commentList, source) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    //点赞不涉及loading
                    var index = -1
                    // Matches with ==, that is, CommentInfo's equals, against the object that was
                    // tapped.
                    for ((idx, info) in comments.withIndex()) {
                        if (info == data) {
                            index = idx
                            break
                        }
                    }
                    var userThumbUpId = 0L
                    if (index >= 0) {
                        val info = comments[index]
                        val builder = info.commentData.toBuilder()
                        if (isLike) {
                            // Only a new like needs the server-issued thumb id, so res.data is
                            // required on this path.
                            userThumbUpId = res.data!!.userThumbUpId
                            builder.setUserThumbUpId(userThumbUpId)
                                .setThumbCount(commentData.thumbCount + 1)
                        } else {
                            builder.setUserThumbUpId(0)
                                .setThumbCount(max(0, commentData.thumbCount - 1))
                        }
                        info.commentData = builder.build()
                        showToast(
                            if (isLike) LibApplication.getString(R.string.has_liked)
                            else LibApplication.getString(R.string.has_liked_cancel)
                        )
                    }
                    // The list is reposted even when the item was not found, so observers redraw
                    // either way.
                    commentList.postValue(comments)
                    // In reply mode the comment id and the new thumb id (0 after an unlike) are
                    // broadcast so that another list can apply them through updateCommentThumb.
                    if (isSubCommentMode()) {
                        LiveDataEventBus.instance.getChannel("RefreshPostCommentListEventChannel")
                            .post(
                                LiveDataEventData(
                                    commentData.userCommentId.toString(),
                                    userThumbUpId
                                )
                            )
                    }
                }
                Status.ERROR -> {
                    showToast(res.message!!)
                }
            }
        }
    }

    /**
     * 判断是回复
     */
    private fun isSubCommentMode(): Boolean = parentCommentId != 0L

    /**
     * A parentCommentId of 0 posts a top-level comment on the post; otherwise it replies under
     * rootId.
     */
    fun postComment(commentText: String, //评论内容
                    targetUserId: Long, //目标用户id
                    targetUserName: String,
                    parentCommentId: Long = 0L, //父评论id
                    rootId: Long = 0L // 根id
    ) {
        val source = repository.operateUserComment(
            getApplication(),
            runnerThoughtId,
            commentText,
            targetUserId,
            parentCommentId,
            rootId
        )
        installOnceDataSource(commentList, source) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    showToast(
                        if (parentCommentId == 0L) LibApplication.getString(R.string.comment_completed)
                        else LibApplication.getString(R.string.reply_completed)
                    )
                    // Builds the new entry locally from the cached current user and the id
                    // returned by the server instead of reloading the list.
                    val commentInfoModel = Race.CommentInfoModel.newBuilder()
                    val userInfo = UserCacheManager.getInstance().userInfo
                    commentInfoModel.setUserIconPath(userInfo.icon.smallPath)
                        .setUserName(UserCacheManager.getInstance().nickName)
                        .setCommentTime(DateUtils.getCurrTime("yyyyMMddHHmm"))
                        .setFromUserId(UserCacheManager.getInstance().userId.toLong())
                        .setContent(commentText)
                        .setTargetUserId(targetUserId)
                        .setTargetUserName(targetUserName)
                        .setUserCommentId(res.data?.userCommentId ?: 0) //生成动态id
                        .setParentCommentId(parentCommentId)
                        .setRootId(rootId) //传当前根id
                    // A new comment starts with no replies; only a top-level comment is flagged as
                    // the parent.
                    val info = CommentInfo(
                        commentInfoModel.build(),
                        parentCommentId == 0L, //是否父动态
                        0
                    )
                    // New top-level comments are added at the end; replies go through
                    // addCommentToList so that they land under their root.
                    if (parentCommentId == 0L) {
                        //新增一级评论
                        comments.add(info)
                        commentList.postValue(comments)
                    } else {
                        //回复
                        addCommentToList(info)
                    }
                    commentPosted.postValue(true)
                }
                Status.ERROR -> {
                    showToast(
                        res.message
                            ?: if (parentCommentId == 0L) LibApplication.getString(R.string.comment_completed_no)
                            else LibApplication.getString(R.string.reply_completed_no)
                    )
                }
            }
        }
    }

    /**
     * In top-level mode the reply is placed under its root, and it is left out when that root is
     * not in the list. In reply mode it is appended and broadcast on PostCommentEventChannel.
     */
    private fun addCommentToList(comment: CommentInfo) {
        if (!isSubCommentMode()) {
            val rootId = comment.commentData.rootId
            val mainComment =
                comments.firstOrNull { it.commentData.userCommentId == rootId }
            if (mainComment != null) {
                insertSubComment(mainComment, rootId, comment)
            }
        } else {
            comments.add(comment)
            commentList.postValue(comments)
            //通知评论界面更新
            LiveDataEventBus.instance.getTypedChannel("PostCommentEventChannel", LiveDataEventData::class.java).post(
                LiveDataEventData("EVENT_BUS_KEY_COMMENT_ADD", comment)
            )
        }
    }

    /**
     * 添加一条评论
     */
    fun addComment(newComment: CommentInfo) {
        // Applies an already-built comment, such as one received from another screen, using the
        // same placement rules as a local post.
        addCommentToList(newComment)
    }

    /**
     * 发表动态(图片、视频)
     *
     * @param feelContent 动态内容
     * @param fileList 本地文件列表
     * @param type 动态类型，图片还是视屏
     */
    fun postMaraInfo(id: Long, feelContent: String, fileList: List<File>, type: Race.EzonMediaType) {
        // The upload's LOADING, SUCCESS and ERROR states drive the uploading dialog through
        // showLoading and hideLoading.
        val source = repository.uploadFeel(getApplication(), id, feelContent, fileList, type)
        installOnceDataSource(postSucceeded, source) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    //新增动态至列表-刷新列表
                    LiveDataEventBus.instance.getChannel("RefreshMaraPostListEventChannel")
                        .post(true)
                    postSucceeded.postValue(res.data)
                }
                Status.LOADING -> {
                    showLoading(LibApplication.getString(R.string.uploading))
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(res.message!!)
                }
            }
        }
    }

    /**
     * This list-loading state is separate from the base class's showLoading dialog, which the
     * upload and delete flows use.
     */
    private fun showCommentLoading() {
        loadingStatus.postValue(LoadingStatus(true))
    }

    private fun hideCommentLoading() {
        loadingStatus.postValue(LoadingStatus(false))
    }

    /**
     * 刷新动态详情
     */
    fun refreshMaraPostDetail() {
        // Looks up a preloaded task by this post's id and casts it to the Resource stream; the
        // result may be null.
        val source = PreLoaderManager.getPreloadTask(
            5,
            runnerThoughtId.toString()
        ) as LiveData<Resource<Race.RunnerThoughtModel>>?
        installOnceDataSource(postDetail, source) { _, resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    hideRefreshLoading()
                    resource.data?.let {
                        postDetail.postValue(it)
                    }
                }
                Status.LOADING -> {
                    showRefreshLoading()
                }
                Status.ERROR -> {
                    hideRefreshLoading()
                    showToast(resource.message!!)
                }
            }
        }
    }

    fun reportPost() {
        // Builds the report text between start and end markers with the post id; no log is
        // uploaded.
        val postId = "raceRunnerThoughtId：$runnerThoughtId [**]"
        FeedBackManager.getInstance().sendFeedback(
            "---------AppReport Start--------- [**]" +
                    postId +
                    "---------AppReport End---------",
            uploadLog = false
        )
    }

    fun reportComment(data: CommentInfo) {
        val commentData = data.commentData
        // A comment report adds both the comment id and its text between the same markers.
        val commentId = "userCommentId：${commentData.userCommentId} [**]"
        val commentContent = "content：${commentData.content} [**]"
        FeedBackManager.getInstance().sendFeedback(
            "---------AppReport Start--------- [**]report reply [**]" +
                    commentId +
                    commentContent +
                    "---------AppReport End---------",
            uploadLog = false
        )
    }

    /**
     * 删除我的动态
     */
    fun delMaraPost() {
        // On success this id is broadcast on DelPostEventChannel before deleteResult is posted.
        val source = repository.fetchRaceFlag(getApplication(), runnerThoughtId)
        installOnceDataSource(deleteResult, source) { _, response ->
            when (response.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    LiveDataEventBus.instance.getTypedChannel("DelPostEventChannel", Long::class.java)
                        .post(getRunnerThoughtId())
                    deleteResult.postValue(response.data)
                }
                Status.LOADING -> {
                    showLoading(LibApplication.getString(R.string.deteting))
                }
                Status.ERROR -> {
                    hideLoading()
                    showToast(response.message!!)
                }
            }
        }
    }

    /**
     * 删除我的评论(回复OR评论),包括父id
     */
    fun deleteComment(data: CommentInfo) {
        val commentData = data.commentData
        // The request takes only the comment's id; what changes locally depends on the mode and on
        // whether the item is a parent.
        val source = repository.fetchRaceStatus(getApplication(), commentData.userCommentId)
        installOnceDataSource(commentList, source) { _, response ->
            when (response.status) {
                Status.SUCCESS -> {
                    showToast(LibApplication.getString(R.string.delete_suc))
                    // In reply mode the deletion is broadcast first. Deleting the parent then sets
                    // subCommentDeleted so the screen can close, and deleting a reply removes it
                    // from the list.
                    if (isSubCommentMode()) {
                        LiveDataEventBus.instance.getTypedChannel("PostCommentEventChannel", LiveDataEventData::class.java)
                            .post(
                                LiveDataEventData(
                                    "EVENT_BUS_KEY_COMMENT_DEL",
                                    data
                                )
                            )
                        if (data.parentData) {
                            //如果是父,让列表退出
                            subCommentDeleted.postValue(true)
                        } else {
                            //如果是回复,删掉评论
                            comments.remove(data)
                            commentList.postValue(comments)
                        }
                    } else {
                        // In top-level mode the local list is edited with the same logic that
                        // handles a broadcast deletion.
                        syncDelComment(data)
                    }
                }
                Status.ERROR -> {
                    showToast(response.message!!)
                }
            }
        }
    }

    /**
     * Deleting a parent removes it together with every item whose rootId is its id. Deleting a
     * reply removes it and decrements the root's reply count, which is copied onto the remaining
     * replies. The root must be in the list, because first throws otherwise.
     */
    fun syncDelComment(data: CommentInfo) {
        if (data.parentData) {
            //删除父及回复
            comments.removeAll(comments.filter {
                it.commentData.rootId == data.commentData.userCommentId
                        || it.commentData.userCommentId == data.commentData.userCommentId
            })
        } else {
            //删除当前id并更新父式统计
            comments.removeAll { it.commentData.userCommentId == data.commentData.userCommentId }
            //重新设置root统计
            comments.first { it.commentData.userCommentId == data.commentData.rootId }.run {
                //父层数
                subCommentNum = subCommentNum - 1
                //非主评论
                val list =
                    comments.filter { comment -> comment.commentData.rootId == data.commentData.rootId }
                list.forEach {
                    //回复层数
                    it.subCommentNum = subCommentNum
                }
                // Example: a root with 5 replies shows 3. Deleting one leaves 2 shown and a count
                // of 4, and since 4 > 3 the preview is refetched. pullSubComment posts the list
                // itself, hence the early return.
                if (list.size < 3 && subCommentNum > 3) {
                    pullSubComment(this)
                    return
                }
            }
        }
        commentList.postValue(comments)
    }

    /**
     * Applies a thumb change broadcast from another list: a nonzero id means liked and adds 1,
     * while 0 means unliked and subtracts 1, floored at 0. thumbCount here is the builder's
     * current value.
     */
    fun updateCommentThumb(commentId: Long, userThumbUpId: Long) {
        val info = comments.find { it.commentData.userCommentId == commentId } ?: return
        info.commentData.toBuilder().run {
            //更新后的userThumbUpId与thumbCount
            if (userThumbUpId != 0L) {
                setUserThumbUpId(userThumbUpId)
                    .setThumbCount(thumbCount + 1)
            } else {
                setUserThumbUpId(0)
                    .setThumbCount(max(0, thumbCount - 1))
            }
            info.commentData = build()
        }.also {
            commentList.postValue(comments)
        }
    }

    fun likeMaraPost() {
        // Nothing happens until the detail has loaded, because the request needs its ids.
        val detail = postDetail.value ?: return
        //新增点赞id or 更新点赞id
        val re = if (detail.isThumbed) {
            Race.UpdateThumbRequest.newBuilder().apply {
                setUserThumbUpId(detail.userThumbUpId)
            }
        } else {
            //赞我
            Race.UpdateThumbRequest.newBuilder().apply {
                setEventType(Race.ThumbUpEventType.event_runner_mien)
                setIsThumbed(true).apply {
                    setRaceRunnerThought(detail.raceRunnerThought)
                    setTargetUserId(detail.userId)
                }
            }
        }
        val source = repository.updateThumb(getApplication(), re.build())
        // On failure the unchanged value is reposted so that observers redraw the like state as it
        // was.
        installOnceDataSource(postDetail, source) { _, res ->
            when (res.status) {
                Status.SUCCESS -> {
                    //同步刷新动态列表
                    val newUserThumbUpId = res.data?.userThumbUpId ?: 0L
                    EZLog.d("newUserThumbUpId :$newUserThumbUpId")
                    LiveDataEventBus.instance.getChannel("PostLikeEventChannel").post(
                        LikeEventData(detail.raceRunnerThought, newUserThumbUpId)
                    )
                    updateThumb(newUserThumbUpId)
                }
                Status.ERROR -> {
                    showToast(res.message!!)
                    postDetail.postValue(postDetail.value)
                }
            }
        }
    }

    /**
     * Rebuilds the detail locally. A like appends the current user's small icon and adds 1, and an
     * unlike drops every icon equal to it and subtracts 1. Example: count 4 with icons [a, b] and
     * a like gives 5 with [a, b, me].
     */
    private fun updateThumb(thumbUpId: Long) {
        val model = postDetail.value ?: return
        val liked = thumbUpId != 0L
        val userInfo = UserCacheManager.getInstance().userInfo
        val newList = mutableListOf<String>().apply {
            if (liked) {
                //喜欢
                model.thumbUserIconList.forEach {
                    add(it)
                }
                add(userInfo.icon.smallPath)
            } else {
                model.thumbUserIconList.forEach {
                    if (userInfo.icon.smallPath != it) {
                        add(it)
                    }
                }
            }
        }
        val thumbCount = if (liked) {
            model.thumbCount + 1
        } else {
            model.thumbCount - 1
        }

        val newModel = model.toBuilder().let {
            it.setIsThumbed(liked)
                .setUserThumbUpId(thumbUpId)
                .setThumbCount(thumbCount)
                .clearThumbUserIcon()
                .addAllThumbUserIcon(newList)
        }
        postDetail.postValue(newModel.build())
    }

    /**
     * Adds a reply under its root while showing at most three. The root's count goes up and is
     * copied to the shown replies. With three or more already shown, only the counts change;
     * otherwise the reply goes after the last shown reply, or right after the root when none are
     * shown.
     */
    private fun insertSubComment(mainComment: CommentInfo, //主评论
                                 rootId: Long, //主评论id
                                 subComment: CommentInfo //子评论
    ) {
        val index: Int
        mainComment.subCommentNum = mainComment.subCommentNum + 1
        val subList = comments.filter { it.commentData.rootId == rootId }
        if (subList.isNotEmpty()) {
            subList.forEach {
                it.subCommentNum = mainComment.subCommentNum
            }
            if (subList.size >= 3) {
                commentList.postValue(comments)
                return
            }
            // Only this branch copies the updated count onto the new reply; after the root alone
            // it keeps the value it arrived with.
            subComment.subCommentNum = mainComment.subCommentNum
            index = comments.indexOfLast { it.commentData.rootId == rootId }
        } else {
            index = comments.indexOfFirst { it.commentData.userCommentId == rootId }
        }
        comments.add(index + 1, subComment)
        commentList.postValue(comments)
    }

}
