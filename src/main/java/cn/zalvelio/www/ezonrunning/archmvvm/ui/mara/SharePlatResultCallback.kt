/*
 * Handles the share request's result by hiding the loading indicator first. On code 0 it shares
 * the returned image, titles and animation URL to the named platform, using SharePlatProcessor for
 * the thumbnail.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.mara

import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.http.ResultCallback

import com.zalvelio.protocbuf.entity.WechatShare

class SharePlatResultCallback(private val activity: MaraPostAnimActivity, private val platName: String) : ResultCallback<WechatShare.WechatShareResponse> {
    override fun onResult(code: Int, message: String?, response: WechatShare.WechatShareResponse?) {
        activity.hideLoading()
        // For any nonzero code, loading is hidden and nothing is shared.
        if(code == 0){
            ShareManager.getInstance().shareWithProcessor(platName, response!!.imgurl,response.mtitle,response.stitle,response.gpsAnimationUrl, SharePlatProcessor(activity))
        }
    }

}
