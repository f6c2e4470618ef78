/*
 * Keeps a local copy of the current user's per-movement comments in step with the server and marks
 * comments as read. syncIfStale allows one sync per five minutes and only while no sync is
 * running; syncComments then reads a cursor from the comment DAO on a pooled thread, and
 * requestComments fetches page after page until the server reports the end, inserting each page.
 * The syncing flag and the userId field are shared across these steps, and userId is written into
 * every entity saved. The singleton registers itself as a user-info listener when it is built, and
 * release undoes that.
 */
package cn.zalvelio.www.http;

import android.text.TextUtils;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.CommentEntity;

import com.zalvelio.protocbuf.entity.Comment;
import com.zalvelio.protocbuf.entity.User;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.common.ThreadPoolManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CommentManager implements UserCacheManager.UserInfoListener {
    /**
     * Milliseconds of the last sync that started. It begins at 0, so the first syncIfStale call is
     * far outside the five-minute window and goes ahead.
     */
    private long lastSyncTime = 0;
    /**
     * Set before a sync starts and cleared on every exit of the request chain: empty user id,
     * failed page, or last page.
     */
    private boolean syncing = false;
    /**
     * Current user id, refreshed by syncComments and onUserInfo and stamped on each CommentEntity
     * written here.
     */
    private String userId;
    private static CommentManager instance;
    private List<SyncListener> syncListeners = new ArrayList<SyncListener>();
    private ReadListener readListener;
    /**
     * Held weakly, so the long-lived singleton does not keep the callback alive; once the referent
     * is collected, saveResponse simply skips the notification.
     */
    private WeakReference<CommentCallback> callback;

    /**
     * Runs inside the first getInstance call, so that call also registers with UserCacheManager,
     * which may call onUserInfo right away or start a user-info fetch.
     */
    private CommentManager() {
        register();
    }


    public interface CommentCallback {
        void onCommentChanged(CommentEntity commentEntity);
    }

    @Override
    public void onUserInfo(User.GetUserInfoResponse getUserInfoResponse) {
        if (getUserInfoResponse == null) {
            userId = null;
            return;
        }
        if (!TextUtils.isEmpty(userId) && userId.equals(String.valueOf(getUserInfoResponse.getId()))) {
            return;
        }
        userId = UserCacheManager.getInstance().getUserId();
    }


    public interface ReadListener {
        void onCommentRead(long movementId);
    }

    public void setReadListener(ReadListener readListener) {
        this.readListener = readListener;
    }
    private void markLocalRead(long movementId) {
        // A local row may be missing for this movement; readComment checks that only for non-zero
        // ids.
        CommentEntity commentEntity = DBDaoFactory.getCommentDao().getComment("" + movementId);
        if (commentEntity != null) {
            commentEntity.setIsRead(1);
            List<CommentEntity> entities = new ArrayList<CommentEntity>();
            entities.add(commentEntity);
            DBDaoFactory.getCommentDao().insertComments(entities);
        }
        if (this.readListener != null) {
            this.readListener.onCommentRead(movementId);
        }
        this.notifyListeners();
    }

    public void setCallback(CommentCallback commentCallback) {
        callback = new WeakReference<>(commentCallback);
    }


    /**
     * 保存评论信息
     * @param response response
     */
    public void saveResponse(Comment.UserQuestionResponse response) {
        // convertResponse already marks the entity read and sets userId, so a saved answer never
        // shows as unread.
        CommentEntity commentEntity = this.convertResponse(response);
        commentEntity.setUserId(userId);
        List<CommentEntity> entities = new ArrayList<CommentEntity>();
        entities.add(commentEntity);
        DBDaoFactory.getCommentDao().insertComments(entities);
        if(callback!=null){
            CommentCallback commentCallback = callback.get();
            if (commentCallback != null) {
                commentCallback.onCommentChanged(commentEntity);
            }
        }
    }


    public interface SyncListener {
        /**
         * 评论同步完成
         */
        void onCommentsSynced(boolean hasNewData);
    }


    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }


    private void register() {
        UserCacheManager.getInstance().addUserInfoListener(true, this);
    }

    /**
     * 标记运动的评论已读
     */
    public void readComment(final long movementId) {
        // A movementId of 0 bypasses the local check and always sends the request. A non-zero id
        // with no local row returns without any network call.
        if(movementId!=0&&!this.hasComment(movementId)){
            return;
        }
        Comment.UserReadedRequest request = Comment.UserReadedRequest.newBuilder().setMovementId(movementId).build();
        // Only a zero result code updates the local row; a failed request leaves the local state
        // unchanged.
        EzonHttpApi.markUserReaded(LibApplication.requireApplication(), request, new ResultCallback<Comment.UserReadedResponse>() {
            public void onResult(int resultCode, String errDesc, Comment.UserReadedResponse response) {
                if (resultCode == 0) {
                    markLocalRead(movementId);
                }
            }
        });
    }

    /**
     * Maps a single answer into an entity, storing the status enum by its protobuf number.
     */
    private CommentEntity convertResponse(Comment.UserQuestionResponse questionResponse) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setAnswer(questionResponse.getAnswer());
        commentEntity.setQuestion(questionResponse.getQuestion());
        commentEntity.setComment(questionResponse.getComment());
        commentEntity.setMovementId(questionResponse.getMovementId());
        commentEntity.setUpdateTime(questionResponse.getUpdateTime());
        commentEntity.setIsRead(1);
        commentEntity.setUserId(userId);
        commentEntity.setType(questionResponse.getType().getNumber());
        return commentEntity;
    }

    /**
     * 通知监听用户评论同步是否已经完成
     */
    private void notifyListeners() {
        // For each listener, the movement ids that have comments are re-read and checked against
        // the sport movement DAO, and that boolean is passed as hasNewData. The query repeats once
        // per listener.
        for (int i = 0; i < syncListeners.size(); i++) {
            SyncListener syncListener = syncListeners.get(i);
            // 处理运动数据的变化
            String userId = UserCacheManager.getInstance().getUserId();
            List<Long> idList = DBDaoFactory.getCommentDao().getMovementIds(userId);
            syncListener.onCommentsSynced(DBDaoFactory.getSportMovementEntityDao().hasMovements(idList, this.userId));
        }
    }

    /**
     * 释放此单例
     */
    public void release() {
        UserCacheManager.getInstance().removeUserInfoListener(this);
        syncListeners.clear();
        callback = null;
        userId = null;
        instance = null;
    }

    public boolean hasComment(long movementId) {
        return DBDaoFactory.getCommentDao().getComment(String.valueOf(movementId)) != null;
    }


    /**
     * 判断是否同步
     */
    public void syncIfStale() {
        long currentTime = System.currentTimeMillis();
        // The window is 5 * 60 * 1000 = 300000 ms. For example, a last sync at 1000000 and a
        // current time of 1200000 gives a difference of 200000, so the call returns. Math.abs also
        // blocks the sync when the clock has moved backwards within the window. lastSyncTime is
        // set before the result arrives, so a failed sync also waits out the window.
        if (Math.abs(currentTime - lastSyncTime) < 5 * 60 * 1000) {
            return;
        }
        if (syncing) {
            return;
        }
        lastSyncTime = currentTime;
        this.markSyncing();
        this.syncComments();
    }

    private void markSyncing() {
        this.syncing = true;
    }

    private void clearSyncing() {
        this.syncing = false;
    }

    /**
     * 执行同步
     */
    private void syncComments() {
        // With no user id, the flag is cleared and no sync listener is notified.
        this.userId = UserCacheManager.getInstance().getUserId();
        if(TextUtils.isEmpty(this.userId)){
            clearSyncing();
            return;
        }
        ThreadPoolManager.getInstance().submitCached(new Runnable() {
            @Override
            public void run() {
                // The value returned by getCommentCount is sent as the starting update time for
                // the first page.
                long updateTime = DBDaoFactory.getCommentDao().getCommentCount(userId);
                requestComments(updateTime);
            }
        });
    }

    private void requestComments(final long updateTime) {
        Comment.UserQuestionListRequest questionListRequest = Comment.UserQuestionListRequest.newBuilder().setUpdateTime(updateTime).build();
        EzonHttpApi.getUserQuestionList(LibApplication.requireApplication(), questionListRequest, new ResultCallback<Comment.UserQuestionListResponse>() {
            @Override
            public void onResult(int resultCode, String errDesc, Comment.UserQuestionListResponse response) {
                // Rows from earlier pages stay stored; listeners are told the sync ended.
                if (resultCode != 0 || response == null) {
                    clearSyncing();
                    notifyListeners();
                    return;
                }
                // The cursor becomes the largest updateTime seen, including items that
                // convertQuestion drops. For example, a start of 100 with items at 150 and 120
                // requests the next page from 150.
                long currentUpdateTime = updateTime;
                List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
                for (int i = 0; i < response.getListList().size(); i++) {
                    Comment.UserQuestionInfo userQuestionInfo = response.getList(i);
                    CommentEntity commentEntity = convertQuestion(userQuestionInfo);
                    if (commentEntity != null) {
                        commentEntities.add(commentEntity);
                    }
                    currentUpdateTime = Math.max(userQuestionInfo.getUpdateTime(), currentUpdateTime);
                }
                DBDaoFactory.getCommentDao().insertComments(commentEntities);
                // The next page keeps syncing set to true, so a concurrent syncIfStale call stays
                // blocked across all pages.
                if (!response.getIsEnd()) {
                    // 继续请求
                    requestComments(currentUpdateTime);
                } else {
                    clearSyncing();
                    notifyListeners();
                }
            }
        });
    }

    /**
     * Only the commented, committed and replied statuses are kept; any other status returns null
     * and is left out of the insert.
     */
    private CommentEntity convertQuestion(Comment.UserQuestionInfo userQuestionInfo) {
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setAnswer(userQuestionInfo.getAnswer());
        commentEntity.setQuestion(userQuestionInfo.getQuestion());
        commentEntity.setComment(userQuestionInfo.getComment());
        commentEntity.setIsRead(userQuestionInfo.getIsReaded() ? 1 : 0);
        commentEntity.setMovementId(userQuestionInfo.getMovementId());
        commentEntity.setUserId(userId);
        commentEntity.setUpdateTime(userQuestionInfo.getUpdateTime());
        Comment.CommentStatusType type = userQuestionInfo.getType();
        switch (type) {
            case CST_Commented:
            case CST_Commited:
            case CST_Replied:
                commentEntity.setType(type.getNumber());
                return commentEntity;
            default:
                return null;
        }
    }
}
