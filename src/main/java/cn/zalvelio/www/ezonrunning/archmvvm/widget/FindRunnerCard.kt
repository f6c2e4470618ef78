/*
 * Shows a home-screen card with one of two panels: the user's same-city and VO2max rank, or, when
 * the invitation is not agreed, a find-runner panel with three pulsing rings. bind picks the panel
 * from the GetHomepageInvitationInfoResponse and starts or stops a main-looper Handler loop. The
 * attach-state listener set in onViewCreated stops the loop on detach and restarts it on reattach
 * only if the find-runner panel is visible. Every loop message uses code 0, so removeMessages(0)
 * is what ends the loop.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.widget

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.R

import com.zalvelio.protocbuf.entity.Invitation

class FindRunnerCard : CardViewHolder("FindRunnerCard") {
    override fun createView(parent_card: ViewGroup): View {
        return layoutInflater.inflate(R.layout.home_card_find_runner, parent_card, false)
    }

    /**
     * These views are set in onViewCreated and used by bind and animateRings, so both of those
     * must run after it.
     */
    private lateinit var currentRankText: TextView
    private lateinit var staminaRankText: TextView
    private lateinit var innerRing: View
    private lateinit var midRing: View
    private lateinit var outerRing: View
    private var refreshHandler: Handler? = null
    /**
     * Current phase of the ring cycle, kept within 0..3.
     */
    private var animStep = 0


    override fun createLayoutParams(): LinearLayout.LayoutParams {

        // Full width, a fixed height from dp110, and a dp10 gap below the card.
        val itemParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.dp110))
        itemParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.dp10)
        return itemParams
    }

    override fun onViewCreated(view: View)  {
        currentRankText = view.findViewById(R.id.tv_current_rank) as TextView
        staminaRankText = view.findViewById(R.id.tv_stamina_rank) as TextView
        innerRing = view.findViewById(R.id.view_inner) as View
        midRing = view.findViewById(R.id.view_mid) as View
        outerRing = view.findViewById(R.id.view_outer) as View
        // steps the ring highlight every 700 ms until the messages are removed
        refreshHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                animateRings()
                sendEmptyMessageDelayed(0, 700)
            }
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Clearing first stops repeated attaches from stacking two loops.
                refreshHandler?.removeMessages(0)
                if ((v.findViewById(R.id.parent_find_runner) as View).visibility == View.VISIBLE) {
                    refreshHandler?.sendEmptyMessage(0)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                refreshHandler?.removeMessages(0)
            }
        })
    }

    /**
     * Phase 0 dims all rings to 0.2, phase 1 lights the inner ring at 0.6, phase 2 the middle one
     * and phase 3 the outer one, then the phase wraps to 0. At 700 ms per step, one full sweep
     * takes 2.8 s.
     */
    private fun animateRings() {
        when (this.animStep) {
            0 -> {
                innerRing.alpha = 0.2f
                midRing.alpha = 0.2f
                outerRing.alpha = 0.2f
            }
            1 -> {
                innerRing.alpha = 0.6f
                midRing.alpha = 0.2f
                outerRing.alpha = 0.2f
            }
            2 -> {
                innerRing.alpha = 0.2f
                midRing.alpha = 0.6f
                outerRing.alpha = 0.2f
            }
            3 -> {
                innerRing.alpha = 0.2f
                midRing.alpha = 0.2f
                outerRing.alpha = 0.6f
            }
        }
        animStep++
        if (this.animStep > 3) {
            this.animStep = 0
        }
    }

    override fun bind() {
        val data = anyData as Invitation.GetHomepageInvitationInfoResponse
        // Stops any running loop before deciding whether the new data needs it.
        refreshHandler?.removeMessages(0)
        if (data.isAgreeInvitation) {
            // Fills the format strings with the same-city count, the VO2max value and its index;
            // no ring animation runs in this branch.
            currentRankText.text =
                context.getString(R.string.text_find_runner_rank_format, data.sameCityNum.toInt())
            staminaRankText.text = context.getString(
                R.string.text_find_runner_vo2max_rank_format,
                data.vo2Max,
                data.vo2MaxIdx.toInt()
            )
            (view.findViewById(R.id.parent_rank) as View).visibility = View.VISIBLE
            (view.findViewById(R.id.parent_find_runner) as View).visibility = View.GONE
        } else {
            // Starts the ring loop again because the find-runner panel is about to be shown.
            refreshHandler?.sendEmptyMessage(0)
            (view.findViewById(R.id.parent_rank) as View).visibility = View.GONE
            (view.findViewById(R.id.parent_find_runner) as View).visibility = View.VISIBLE
        }

        // A new listener is made on every bind so that clicks act on the latest response.
        view.setOnClickListener(
            FindRunnerClickListener(
                data
            )
        )
    }
}
