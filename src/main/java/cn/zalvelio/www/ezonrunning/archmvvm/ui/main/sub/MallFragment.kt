/*
 * Shows a web page inside a nested web view and links its scrolling and history to the shared
 * expand flag in FindSubViewModel. initView injects the view model first, then loads the page and
 * registers this fragment for load and scroll callbacks. Scroll deltas add up in scrollY until the
 * scroll goes idle, and crossing ±30 collapses or expands. Web back history drives the back
 * arrow's visibility, the hardware back key and the expand state when the fragment is shown again.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.main.sub

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub.FindSubViewModel
import cn.zalvelio.www.ezonrunning.component.sub.MarathonComponentImpl
import cn.zalvelio.www.ezonrunning.di.viewmodel.factory.FragmentModule
import cn.zalvelio.www.ezonrunning.view.NestedWebView
import cn.zalvelio.www.ezonrunning.view.UnRefreshCtrlbarWebView
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.EZLog
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_mall.*

class MallFragment : BaseFragment(), UnRefreshCtrlbarWebView.LoadProgressListener, NestedWebView.OnWebScrollListener {

    // Set by the component inside initView, so it must not be read before initView has run.
    @Inject
    lateinit var subViewModel: FindSubViewModel

    // Running sum of dy since the last idle scroll state; onScrollStateChanged resets it to 0.
    private var scrollY: Int = 0

    override fun fragmentResId(): Int = R.layout.fragment_mall

    companion object {
        fun newInstance(): MallFragment {
            return MallFragment()
        }
    }

    // parentFragment!! throws if this fragment is not nested in another one, because the module is
    // built on the parent.
    override fun initView(savedInstanceState: Bundle?) {
        MarathonComponentImpl
            .builder()
            .setModule(FragmentModule(parentFragment!!))
            .build()
            .injectMallFragment(this)

        webView.loadPageUrl("https://store.example")
        webView.setOnLoadProgressListener(this)
        webView.setOnWebScrollListener(this)
        // Steps back one page in the web history rather than leaving the fragment.
        parent_left.setOnClickListener {
            webView.goBackInPage()
        }
    }

    override fun onDestroyView() {
        webView?.releaseWebView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        webView?.releaseWebView()
        super.onDestroy()
    }

    // On becoming visible, expand only if the web view is at a page with no back history.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            subViewModel.setSwitchExpand(!webView.hasBackHistory())
        }
    }

    // The back key is consumed only while web history exists; otherwise the base class handles it.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.hasBackHistory()) {
            webView.goBackInPage()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onLoadStarted() {
    }

    override fun onLoadEnded() {
        // INVISIBLE rather than GONE keeps the arrow's layout space while it is hidden.
        parent_left.visibility = if (webView.hasBackHistory()) View.VISIBLE else View.INVISIBLE
    }

    override fun onLoadFailed() {
        parent_left.visibility = if (webView.hasBackHistory()) View.VISIBLE else View.INVISIBLE
    }

    // Paired with resumeWeb in onResume so the web view's activity follows the fragment's
    // lifecycle.
    override fun onPause() {
        super.onPause()
        webView.pauseWeb()
    }

    override fun onProgress(progress: Int) {
    }

    override fun onResume() {
        super.onResume()
        webView.resumeWeb()
    }


    override fun onScrolled(nestedWebView: NestedWebView, dx: Int, dy: Int, currY: Int) {
        EZLog.d("onScrolled dx:$dx  , dy :$dy")
        // Collapse or expand once the accumulated scroll passes 30 in either direction
        scrollY += (dy)
        // Example: dy of 12, 12 and 10 gives 34, which collapses; a sum of exactly 30 or -30
        // changes nothing, and every later event past the threshold sends the same value again.
        if (scrollY > 30) {
            subViewModel.setSwitchExpand(false)
        } else if (scrollY < -30) {
            subViewModel.setSwitchExpand(true)
        }
    }

    override fun onScrollStateChanged(nestedWebView: NestedWebView, newState: Int) {
        // Resetting only on idle makes each gesture count from zero.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollY = 0
        }
    }


}
