/*
 * Hosts two leaderboard pages in a ViewPager linked to the tab_type strip, each page a
 * FindAgreeRunnerFragment built from one entry of pageTypes. initView must inject the view model
 * before anything reads it, then wires the pager, the tabs and the view-model observers. The right
 * title-bar button opens a confirm dialog whose positive button calls closeFindRunnerSet. The
 * screen does not finish there; it finishes only when the view model's close LiveData emits, so
 * the result comes back through that observer.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.agreerun

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.agreerun.AgreeRunFindViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerAgreeRunComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.AgreeRunViewModelModule
import cn.zalvelio.www.ezonrunning.dialog.PushupDialog
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import kotlinx.android.synthetic.main.activity_agree_runner_list.*
import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.activity_agree_runner_list,titleBarId = R.id.title_bar)
class AgreeRunnerListActivity : BaseActivity(){
    @Inject
    lateinit var viewModel: AgreeRunFindViewModel
    override fun initView(savedInstanceState: Bundle?) {
        // Injection has to come before observeToastAndLoading and the observer below, because
        // viewModel is lateinit and reading it earlier throws
        // UninitializedPropertyAccessException.
        DaggerAgreeRunComponent.builder().module(AgreeRunViewModelModule(this)).build().inject(this)
        viewpager.run {
            this.adapter=FindPageAdapter(supportFragmentManager)

        }
        tab_type.setTextSizes(viewpager.resources.getDimension(R.dimen.size_text_unselected), viewpager.resources.getDimension(R.dimen.size_text_unselected))

        tab_type.setupWithViewPagerNew(viewpager)
        observeToastAndLoading(viewModel)
        // The emitted value is ignored, so any emission closes the screen.
        viewModel.getCloseFindRunnerLiveData().observe(this, Observer {
            finish()
        })
    }

    override fun onRightClick() {
        val dialog=PushupDialog(this)
        dialog.setAutoDismiss(true)
        dialog.setPositiveButton(getString(R.string.text_clean_location)) {
            viewModel.closeFindRunnerSet()
        }
        dialog.setCancelButton(getString(R.string.text_cancel)){
        }
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun show(context: Context) {
            context.startActivity(Intent(context, AgreeRunnerListActivity::class.java))
        }
    }

    /**
     * Index order ties three places together: position 0 is the city distance page titled
     * text_city_runner, and position 1 is the Vdot page titled text_near_stamina_runner.
     */
    private val pageTypes= listOf(
        "LB_Invitation_Same_City_Runner_Distance",
        "LB_Invitation_Same_Level_Vdot_Max"
    )


    private inner class FindPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            // This count has to equal pageTypes.size, because getItem indexes pageTypes by
            // position, and a larger count would throw IndexOutOfBoundsException.
            return 2
        }
        override fun getItem(position: Int): Fragment {
            return FindAgreeRunnerFragment.newInstance(pageTypes[position])
        }
        override fun getPageTitle(position: Int): CharSequence {
            return if (position==1){ getString(R.string.text_near_stamina_runner) }  else{ getString(R.string.text_city_runner)  }
        }

    }
}
