/*
 * Job run by the system scheduler that restarts SportService only while SPUtils reports an active
 * sport session, and otherwise does nothing.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.SPUtils;

/**
 * 运动中时重新拉起 SportService 的保活任务
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JobDeamonService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        EZLog.d("SportDeamon JobDeamonService ........onStartJob isSportStatus:"+SPUtils.isSportStatus());
        if(SPUtils.isSportStatus()){
            try{
                // Exceptions from startService, such as a refused background start, are caught so
                // the job still finishes.
                startService(new Intent(this, SportService.class));
            }catch (Exception e){e.printStackTrace();}
        }
        // Returning false tells the scheduler the work is already done, so no jobFinished call
        // follows.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }

}
