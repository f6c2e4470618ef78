/*
 * Handles taps on the find-runner card. An agreed invitation sends event code 15 to
 * CardFactory.cardActionHandler; otherwise an open-page event is posted on the
 * OpenActivityPageChannel bus.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.view.View

import com.zalvelio.protocbuf.entity.Invitation
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.eventbus.LiveDataEventData

internal class FindRunnerClickListener(private val data: Invitation.GetHomepageInvitationInfoResponse) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (data.isAgreeInvitation) {
            // Nothing happens if cardActionHandler is null, and v!! throws on a null view.
            CardFactory.cardActionHandler?.onEvent(v!!.context, 15, null)
        } else {
            LiveDataEventBus.instance
                .getTypedChannel("OpenActivityPageChannel", LiveDataEventData::class.java).post(
                    LiveDataEventData("EVENT_BUS_KEY_OPEN_FIND_RUNNER")
                )
        }
    }
}
