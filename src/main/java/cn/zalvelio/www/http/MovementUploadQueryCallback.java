/*
 * Receives the un-uploaded movement rows found for a flow, builds an upload request from the first
 * row, records its flow id as uploading, and sends the request. The server reply goes to
 * UploadResponseCallback, which reads this object's manager, id and callback. When there is
 * nothing to send, it clears the manager's sync state and reports -1.
 */
package cn.zalvelio.www.http;

import cn.zalvelio.www.database.Callback;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.http.task.MetaDataBuilder;

import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.Movement.UploadMetaAppRunRequest;
import com.cyrorio.lib.base.app.LibApplication;

import java.util.List;

/**
     * 数据库查询完成后的回调
     */
class MovementUploadQueryCallback implements Callback<List<SportMovementEntity>> {
    final MovementSyncManager manager;
    /**
     * The flow id the caller asked to upload. It is reported back as the meta id.
     */
    final String dataId;
    final MovementSyncManager.MovementUploadCallback callback;
    
    MovementUploadQueryCallback(MovementSyncManager manager, String dataId, MovementSyncManager.MovementUploadCallback callback) {
        this.manager = manager;
        this.dataId = dataId;
        this.callback = callback;
    }
    
    @Override
    public void onResult(List<SportMovementEntity> entities) {
        if (entities.size() > 0) {
            // Only the first matching row is uploaded.
            SportMovementEntity entity = entities.get(0);
            UploadMetaAppRunRequest.Builder requestBuilder = UploadMetaAppRunRequest.newBuilder();
            
            try {
                String flowId = entity.getFlowId();
                // Skipped when the flow is already uploading, or when no metadata could be built
                // for the row.
                if (!manager.uploadingFlowIds.contains(flowId)) {
                    Movement.MetaAppRun.Builder metaBuilder = new MetaDataBuilder().buildMetaAppRun(entity);
                    if (metaBuilder != null) {
                        requestBuilder.addList(metaBuilder);
                        manager.addUploadingFlowId(flowId);
                    }
                }
            } catch (Exception e) {
                // After an exception the request stays empty, so the not-data branch below clears
                // the state.
                e.printStackTrace();
            }
            
            if (requestBuilder.getListCount() > 0) {
                EzonHttpApi.uploadMovementMeta(LibApplication.requireApplication(), 
                    requestBuilder.build(), 
                    new UploadResponseCallback(this));
            } else {
                manager.clearSyncState();
                if (callback != null) {
                    callback.onUploadResult(-1, LibApplication.getString(R.string.hp_not_data_upload), dataId, 0);
                }
            }
        } else {
            manager.clearSyncState();
            if (callback != null) {
                callback.onUploadResult(-1, LibApplication.getString(R.string.hp_data_not_exist), dataId, 0);
            }
        }
    }
}
