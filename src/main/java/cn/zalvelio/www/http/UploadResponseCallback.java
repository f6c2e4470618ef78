/*
 * Handles the server reply to a metadata upload. On success it deletes local data for the flow if
 * the server returned an id, clears upload state, refreshes the fit distance, notifies sync
 * listeners and reports 0 with that id. On failure it clears state and reports -1.
 */
package cn.zalvelio.www.http;

import com.zalvelio.protocbuf.entity.Movement.UploadMetaAppRunResponse;

/**
     * 上传响应回调
     */
class UploadResponseCallback implements ResultCallback<UploadMetaAppRunResponse> {
    final MovementUploadQueryCallback queryCallback;
    
    UploadResponseCallback(MovementUploadQueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }
    
    @Override
    public void onResult(int status, String msg, UploadMetaAppRunResponse data) {
        if (status == 0) {
            long serverId = 0;
            // The server id stays 0 when the reply carries no ids.
            if (data.getIdListCount() > 0) {
                serverId = data.getIdList(0);
            }
            
            // Local rows are deleted only when the server returned a nonzero id.
            if (serverId != 0) {
                queryCallback.manager.clearUserDataForId(queryCallback.dataId, serverId);
            }
            
            queryCallback.manager.removeUploadingFlowId(queryCallback.dataId);
            queryCallback.manager.clearSyncState();
            queryCallback.manager.syncFitDistance();
            queryCallback.manager.notifySyncListeners(true, "");
            
            if (queryCallback.callback != null) {
                queryCallback.callback.onUploadResult(0, msg, queryCallback.dataId, serverId);
            }
        } else {
            queryCallback.manager.clearSyncState();
            if (queryCallback.callback != null) {
                queryCallback.callback.onUploadResult(-1, msg, queryCallback.dataId, 0);
            }
        }
    }
}
