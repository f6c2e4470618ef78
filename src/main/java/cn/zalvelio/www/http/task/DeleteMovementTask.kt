/*
 * Collects the server ids of the user's stored movements and sends them in a single delete
 * request, then holds the task until the callback resumes it. When the user has no stored
 * movements, no request is made.
 */
package cn.zalvelio.www.http.task

import cn.zalvelio.www.database.dao.DBDaoFactory
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.Movement
import com.cyrorio.lib.base.app.LibApplication

class DeleteMovementTask(userId: String) : SyncTask(userId) {
    override fun doTaskWork() {
        val list = DBDaoFactory.getSportMovementEntityDao().listByUser(userId)
        val deletedList = ArrayList<Long>()
        // Each stored entity is expected to carry a server id; the !! turns a null id into an
        // exception.
        list.forEach { deletedList.add(it.getServerIdd()!!) }
        if(!deletedList.isNullOrEmpty()){
            val movementDeleteRequest = Movement.MovementDeleteRequest.newBuilder().addAllIdList(deletedList).build()
            EzonHttpApi.deleteMovement(LibApplication.getApplication(), movementDeleteRequest,
                object : ResultCallback<Movement.MovementDeleteResponse> {
                    override fun onResult(code: Int, msg: String?, response: Movement.MovementDeleteResponse?) {
                        // Resumes whatever the code or response, so the result of the delete is
                        // never checked.
                        resumeTask();
                    }
                })
            waitForTask();
        }
    }


    }
