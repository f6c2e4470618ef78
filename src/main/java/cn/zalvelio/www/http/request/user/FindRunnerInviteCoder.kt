/*
 * Fetches /invitation/getHomepageInvitationInfo and decodes the reply into a
 * GetHomepageInvitationInfoResponse that is returned whole. The constructor is private, so
 * createFindRunnerInviteCoder is the entry point. No body builder or error-toast override appears,
 * so both stay as the base coder defines them.
 */
package cn.zalvelio.www.http.request.user

import android.content.Context

import cn.zalvelio.www.http.request.BaseBusinessCoder

import com.zalvelio.protocbuf.entity.Invitation

/**
 * route="/invitation/getHomepageInvitationInfo"
 */
class FindRunnerInviteCoder private constructor(context: Context) : BaseBusinessCoder<Invitation.GetHomepageInvitationInfoResponse>(context) {

    init {
        setInterfaceName("/invitation/getHomepageInvitationInfo")
    }

    companion object Factory {
        fun createFindRunnerInviteCoder(context: Context): FindRunnerInviteCoder {
            return FindRunnerInviteCoder(
                    context
            )
        }
    }

    override fun parseData(data: ByteArray): Invitation.GetHomepageInvitationInfoResponse {
        return Invitation.GetHomepageInvitationInfoResponse.parseFrom(data)
    }
}
