/*
 * Receives the reply to CommunityRepository.fetchRecommendSpeak and replaces its loading value
 * with success, or with an error carrying msg when the code is non-zero.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository

import androidx.lifecycle.MutableLiveData
import cn.zalvelio.www.ezonrunning.archmvvm.utils.Resource
import cn.zalvelio.www.http.ResultCallback
import com.zalvelio.protocbuf.entity.EzonSpeak

internal class RecommendSpeakCallback (private val liveData : MutableLiveData<Resource<EzonSpeak.RecommendEzonSpeakResponse>>): ResultCallback<EzonSpeak.RecommendEzonSpeakResponse> {
    override fun onResult(code: Int, msg: String?, response: EzonSpeak.RecommendEzonSpeakResponse?) {
        // setValue means onResult must be delivered on the main thread.
        liveData.value = if (code != 0) Resource.error(msg!!) else Resource.success(response)
    }
}
