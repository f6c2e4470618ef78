/*
 * Shows three membership privilege pages in a pager that stays in step with a row of tab radio
 * buttons and an indicator row, with a bottom pay button driven by a view model. The companion
 * show opens it with a starting page index. initView injects the view model, passes it that index,
 * links the pager and the tab listeners, then subscribes to the live data. The pager adapter is
 * attached only when the loading-state stream emits, and that value selects the first checked tab,
 * which moves the pager. A non-null pay result asks the view model to reload the user cache, and a
 * first-flag emission opens the buy screen with the cached user's small icon path.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserVipComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserVipModule
import cn.zalvelio.www.ezonrunning.view.ScaleAlphaPageTransformer
import cn.zalvelio.www.http.UserCacheManager

import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.widget.ToastUtils

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_user_vip_privilege.*

class UserVipPrivilegeAvtivity : BaseActivity(), ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    // Filled by the Dagger component in initView, so nothing may use it before that call.
    @Inject
    lateinit var userVipModel : UserVipModel
    private val adapter = PrivilegeAdapter()

    companion object{
        private var KEY_POSITION = "KEY_POSITION"
        // initView reads the extra back with a default of 0, so a missing extra selects the first
        // page. The value indexes the pager and both radio groups, so it should be 0 to 2.
        fun show(context : Context, position : Int){
            val intent = Intent(context, UserVipPrivilegeAvtivity::class.java)
            intent.putExtra(KEY_POSITION, position)
            context.startActivity(intent)
        }
    }

    private fun observeLiveData() {
        userVipModel.getUserInfo().observe(this, Observer {
            // Null user info leaves the button as it is. A non-empty VIP end time hides the
            // button, while a null or empty one shows it with the join_exp text.
            if(it != null){
                if (!TextUtils.isEmpty(it.ezonVipEndTime)) {
                    tv_bottom_btn.visibility = View.GONE
                } else {
                    tv_bottom_btn.text = getString(R.string.join_exp)
                    tv_bottom_btn.visibility = View.VISIBLE
                }
            }
        })

        userVipModel.toastLiveData.observe(this, Observer {
            ToastUtils.show(it)
        })

        // Ignores null; true shows the loading view and false forces it hidden.
        userVipModel.loaddingLiveData.observe(this, Observer {
            if(it != null){
                if(it.isLoading) showLoading() else hideLoadingForce()
            }
        })

        userVipModel.getPayResult().observe(this, Observer {
            if(it != null){
                userVipModel.reloadUserCache()
            }
        })


        // The adapter and transformer are set only here, so the pager stays empty until this
        // emits. The value is used as a child index of rg_privilege and must be a valid index;
        // checking that tab fires onCheckedChanged, which moves the pager and the indicator.
        userVipModel.getLoadingState().observe(this, Observer { it ->
            if(it != null){
                //页面
                vp_privilege.adapter = adapter
                vp_privilege.setPageTransformer(true, ScaleAlphaPageTransformer())
                vp_privilege.pageMargin = 0
                // With a limit of 3 and only three pages, every page stays attached once created.
                vp_privilege.offscreenPageLimit = 3
                rg_privilege.check(rg_privilege.getChildAt(it).id)
            }
        })

        userVipModel.getFirstFlag().observe(this, Observer { it ->
            if(it != null){
                // Reads the icon from the user cache, not from the view model's user info.
                var userInfo = UserCacheManager.getInstance().getUserInfo()
                val icon = userInfo.icon.smallPath
                UserVipBuyActivity.show(this, icon)
            }
        })
    }

    override fun activityResId(): Int {
        return R.layout.activity_user_vip_privilege
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must come first, because setPageIndex and observeLiveData both use userVipModel.
        DaggerUserVipComponent.builder().setModule(UserVipModule(this)).build().injectMembers(this)


        //初始值(美观的移动到需要的页)
        val pos = intent.getIntExtra(KEY_POSITION, 0)
        // The index goes to the view model instead of to the pager, which has no adapter yet.
        userVipModel.setPageIndex(pos)

        vp_privilege.addOnPageChangeListener(this)
        rg_privilege.setOnCheckedChangeListener(this)
        // Touches anywhere on the parent area are forwarded to the pager, so swipes beside the
        // visible page still scroll it. The pager's return value is reported as the consumed flag.
        vp_privilege_parent.setOnTouchListener { v, event ->
           vp_privilege.dispatchTouchEvent(event)
        }

        observeLiveData()
    }

    // Finds the index of the checked child, moves the pager and the indicator to it, and bolds
    // only the checked tab's text. Every child is cast to RadioButton. Setting currentItem fires
    // onPageSelected, which re-checks the same id; RadioGroup ignores a check of the id that is
    // already checked, so the two listeners do not loop.
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        group.let { radioGroup ->
            (0..radioGroup.childCount-1).forEach {
                if(radioGroup.getChildAt(it).id == checkedId){
                    vp_privilege.currentItem = it
                    rg_indicator_privilege.check(rg_indicator_privilege.getChildAt(it).id)
                }
                val radioButton = radioGroup.getChildAt(it) as RadioButton
                val textPaint = radioButton.paint
                textPaint.isFakeBoldText = radioButton.isChecked
            }
        }
    }

    @OnClick(R.id.tv_bottom_btn)
    fun onClick(view : View){
        // Starts payment. The pay-result observer above reloads the user cache when a non-null
        // result arrives.
        userVipModel.submitPay()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Keeps the tabs and the indicator in step when the user swipes.
    override fun onPageSelected(position: Int) {
        //页变化
        rg_privilege.check(rg_privilege.getChildAt(position).id)
        rg_indicator_privilege.check(rg_indicator_privilege.getChildAt(position).id)
    }

    override fun topBarId(): Int {
        return cn.zalvelio.www.http.R.id.title_bar
    }

    inner class PrivilegeAdapter : PagerAdapter(){
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // obj is the page view that instantiateItem returned.
            container.removeView(obj as View)
        }

        /**
         * Fixed at three, matching the tab and indicator children by index.
         */
        override fun getCount(): Int {
            return 3
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view : View ?= null
            // These are height-to-width multipliers, truncated by toInt. For example, a 360 px
            // wide image gets 639 px (360 × 1.7768595 = 639.67), and a 500 px wide one gets 436 px
            // with def3.
            val def = 1.7768595f
            val def3 = 0.8735849f
            when(position){
                0 -> {
                    view = layoutInflater.inflate(R.layout.item_privilege_sport_analyze, container, false)
                    container.addView(view)
                    val iv = view.findViewById<ImageView>(R.id.iv_privilege_analyze)
                    // Height can only be derived after measuring, so it is set in a one-shot
                    // layout listener; the width is MATCH_PARENT and the height is twice the
                    // measured width, e.g. 400 px wide gives 800 px tall.
                    iv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            iv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            iv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iv.measuredWidth*2)
                        }
                    })
                }
                1 -> {
                    // This page is inflated without a parent, so container.addView gives it
                    // default layout params.
                    view = layoutInflater.inflate(R.layout.item_privilege_sport_quato, null)
                    container.addView(view)
                    val iv1 = container.findViewById<ImageView>(R.id.iv_privilege_quato_left)
                    val iv2 = container.findViewById<ImageView>(R.id.iv_privilege_quato_right)
                    // A single listener on the left image sizes both images, each from its own
                    // measured width times def, and gives them equal weights.
                    iv1.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            iv1.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (iv1.measuredWidth*def).toInt())
                            layoutParams.weight = 1f
                            iv1.layoutParams = layoutParams
                            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (iv2.measuredWidth*def).toInt())
                            layoutParams.weight = 1f
                            iv2.layoutParams = layoutParams
                        }
                    })
                }
                2 -> {
                    view = layoutInflater.inflate(R.layout.item_privilege_sport_train_plan, null)
                    container.addView(view)
                    val iv = container.findViewById<ImageView>(R.id.iv_privilege_trainplan)
                    iv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            iv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            iv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (iv.measuredWidth*def3).toInt())
                        }
                    })
                }
                else -> {
                    // Same layout and sizing as page 0. It is reached only for positions above 2,
                    // which getCount does not produce.
                    view = layoutInflater.inflate(R.layout.item_privilege_sport_analyze, container, false)
                    container.addView(view)
                    val iv = view.findViewById<ImageView>(R.id.iv_privilege_analyze)
                    iv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            iv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            iv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, iv.measuredWidth*2)
                        }
                    })
                }
            }

            // Every branch assigns view, so the non-null assertion holds.
            return view!!
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself as the key, so an identity-style
            // comparison is enough.
            return view == obj
        }
    }
}
