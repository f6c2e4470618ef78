/*
 * Everything is wired in initView: it fetches the view model, watches updateState to leave once
 * this page's own update succeeds, and fills the three fields from userInfo. When the next button
 * is tapped, it sends the trimmed texts to updatePhysicInfo. The texts go on as unparsed strings;
 * this page checks only that none is empty.
 */
package cn.zalvelio.www.ezonrunning.ui.supportinfo

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.warmup.SupportInfoViewModel
import cn.zalvelio.www.ezonrunning.di.viewmodel.ViewModelModule
import cn.zalvelio.www.ezonrunning.ui.MainActivity
import com.cyrorio.lib.base.app.ActivityStack
import com.cyrorio.lib.base.ui.base.BaseFragment

/**
 * Last page of SupportInfoActivity: height, weight and step length. It shares the activity's
 * SupportInfoViewModel with the basic-info page; a successful update ends the flow on the main
 * screen.
 */
class SupportInfoPhysicsFragment : BaseFragment() {

    companion object {
        fun newInstance(): SupportInfoPhysicsFragment {
            val fragment = SupportInfoPhysicsFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    private lateinit var personInfoViewModel: SupportInfoViewModel

    /**
     * The view model is shared, so its update state may already hold the basic page's success;
     * only an update sent from this page ends the flow.
     */
    private var submitted = false

    override fun fragmentResId(): Int = R.layout.fragment_support_info_physics

    override fun initView(savedInstanceState: Bundle?) {
        // This must come first, because the observers and the click listener below all use
        // personInfoViewModel, and reading the lateinit field earlier would throw.
        personInfoViewModel = ViewModelModule(this).provideSupportInfoViewModel(this, activity)
        personInfoViewModel.updateState.observe(this, Observer { state ->
            if (state && submitted) {
                // The flag is cleared before acting, so a later true from updateState with no new
                // tap leaves the page alone.
                submitted = false
                // The main screen is started only when it is not already in the activity stack;
                // either way this activity then finishes.
                if (!ActivityStack.getInstance().hasActivity(MainActivity::class.java)) {
                    MainActivity.show(requireContext())
                }
                activity?.finish()
            }
        })
        personInfoViewModel.userInfo.observe(this, Observer { info ->
            if (info != null) {
                // A value of zero or less counts as unset and leaves that field as it is, so a
                // height of 0 never shows as "0".
                if (info.height > 0) requireView().findViewById<EditText>(R.id.et_height).setText(info.height.toString())
                if (info.weight > 0) requireView().findViewById<EditText>(R.id.et_weight).setText(info.weight.toString())
                if (info.step > 0) requireView().findViewById<EditText>(R.id.et_step).setText(info.step.toString())
            }
        })
        requireView().findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val height = requireView().findViewById<EditText>(R.id.et_height).text.toString().trim()
            val weight = requireView().findViewById<EditText>(R.id.et_weight).text.toString().trim()
            val step = requireView().findViewById<EditText>(R.id.et_step).text.toString().trim()
            if (height.isEmpty() || weight.isEmpty() || step.isEmpty()) {
                showToast(getString(R.string.text_input_empty))
                return@setOnClickListener
            }
            // Set before the call, so an updateState change raised by this update, even one
            // delivered at once, is taken as this page's.
            submitted = true
            personInfoViewModel.updatePhysicInfo(height, weight, step)
        }
    }
}
