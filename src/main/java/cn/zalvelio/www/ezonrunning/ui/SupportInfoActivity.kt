/*
 * Hosts a three-page support-info flow in a custom pager: a photo upload page, then two info
 * pages. The shown page index is kept in currentPage, which is set through setCurrentPage, stepped
 * back by the back button and saved across recreation together with the upload fragment. Activity
 * results and permission results are forwarded to that upload fragment, and strings posted on an
 * event-bus channel appear as toasts.
 */
package cn.zalvelio.www.ezonrunning.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.ui.adapter.FragmentListPagerAdapter
import cn.zalvelio.www.ezonrunning.ui.supportinfo.PhotoUploadFragment
import cn.zalvelio.www.ezonrunning.ui.supportinfo.SupportInfoFragment
import cn.zalvelio.www.ezonrunning.ui.supportinfo.SupportInfoPhysicsFragment
import cn.zalvelio.www.ezonrunning.view.InterceptViewPager
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.BaseActivity

class SupportInfoActivity : BaseActivity() {

    private val fragments = ArrayList<Fragment>()
    /**
     * Replaced by the saved instance on recreation, so results forwarded in onActivityResult and
     * onRequestPermissionsResult reach the restored fragment rather than a fresh, unattached one.
     */
    private var infoFragment = PhotoUploadFragment.newInstance()
    /**
     * Index of the shown page, 0 to 2, changed by setCurrentPage, onBackPressed and state restore.
     */
    private var currentPage = 0

    /**
     * Updates both the field and the pager, so a later back press steps back from this page.
     */
    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
        findViewById<InterceptViewPager>(R.id.vp_content).currentItem = this.currentPage
    }

    override fun activityResId(): Int = R.layout.activity_support_info

    override fun initView(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            currentPage = it.getInt(KEY_CURRENT_PAGE, 0)
            // Keeps the fresh instance if nothing was saved under the key or the saved fragment is
            // not a PhotoUploadFragment.
            infoFragment = supportFragmentManager.getFragment(it, KEY_INFO_FRAGMENT) as? PhotoUploadFragment ?: infoFragment
        }
        // The insertion order fixes the page indices: 0 is the upload page, and 1 and 2 are the
        // info pages, matching the three indicator views below.
        fragments.run {
            add(infoFragment)
            add(SupportInfoFragment.newInstance())
            add(SupportInfoPhysicsFragment.newInstance())
        }
        findViewById<InterceptViewPager>(R.id.vp_content).apply {
            setIntercept(true)
            adapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    // Only the indicator for the selected position turns blue; for example,
                    // position 1 makes v_two blue and leaves v_one and v_three gray.
                    this@SupportInfoActivity.findViewById<View>(R.id.v_one).setBackgroundResource(if (position == 0) R.color.bg_blue else R.color.bg_gray_77)
                    this@SupportInfoActivity.findViewById<View>(R.id.v_two).setBackgroundResource(if (position == 1) R.color.bg_blue else R.color.bg_gray_77)
                    this@SupportInfoActivity.findViewById<View>(R.id.v_three).setBackgroundResource(if (position == 2) R.color.bg_blue else R.color.bg_gray_77)
                }
            })
        }
        observeLiveData()
    }

    fun observeLiveData() {
        // Each string posted on this channel is shown as a toast, and the observer is bound to
        // this activity's lifecycle.
        LiveDataEventBus.instance.getTypedChannel("ShowToastChannel", String::class.java).observe(this, Observer {
            showToast(it)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        infoFragment.handleActivityResult(requestCode, resultCode, data)
    }


    /**
     * From page 2, the back button goes to page 1 and then to page 0; only on page 0 does it close
     * the activity.
     */
    override fun onBackPressed() {
        // Step back through the pages before leaving the screen
        if (currentPage != 0) {
            currentPage--
            findViewById<InterceptViewPager>(R.id.vp_content).currentItem = currentPage
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CURRENT_PAGE, currentPage)
        // putFragment throws for a fragment the manager does not hold, so the fragment is saved
        // only once it is added or detached.
        if (infoFragment.isAdded || infoFragment.isDetached) {
            supportFragmentManager.putFragment(outState, KEY_INFO_FRAGMENT, infoFragment)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        infoFragment.handleRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        private const val KEY_CURRENT_PAGE = "current_page"
        private const val KEY_INFO_FRAGMENT = "info_fragment"

        /**
         * Alias of launch, kept for callers that use either name.
         */
        @JvmStatic
        fun start(context: Context) = launch(context)

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, SupportInfoActivity::class.java))
        }
    }
}
