/*
 * Runs the VIP purchase screen: it lists purchasable goods, lets the user pick a pay channel and a
 * good, and submits payment through the injected UserVipModel. Data moves one way, from the
 * model's LiveData into the observers set up in observeLiveData, which fill the goods list, the
 * price panel, the user's VIP state and a payment-result dialog. Selection goes back to the model
 * through row binding: binding the row at selectIndex calls selectGoods, and that triggers the
 * selected-goods observer. Dagger injection in initView has to come before any other use of
 * userVipModel.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.uservip

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.UserVipModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerUserVipComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.UserVipModule
import cn.zalvelio.www.ezonrunning.dialog.ActionListener
import cn.zalvelio.www.ezonrunning.dialog.MessageDialog
import cn.zalvelio.www.ezonrunning.view.SpaceItemDecoration
import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.UserCacheManager

import com.zalvelio.protocbuf.entity.Pay
import com.zalvelio.protocbuf.entity.User
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.widget.ToastUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_user_vip_buy.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColorResource

@InitLayoutRes(layoutId = R.layout.activity_user_vip_buy, titleBarId = R.id.title_bar)
class UserVipBuyActivity : BaseActivity() {
    /**
     * Set by the Dagger component at the start of initView; it is lateinit, so any access before
     * injection throws.
     */
    @Inject
    lateinit var userVipModel: UserVipModel

    /**
     * Backing list for GoodsAdapter; each goods-list emission replaces its whole content and sorts
     * it by sequence.
     */
    private val goodsData = ArrayList<Pay.Goods>()
    /**
     * Channel codes compared in changePayChannel: 0 means WeChat Pay and 1 means Alipay.
     */
    private var weChatPay = 0
    private val aliPay = 1
    private var isPaying = false
    /**
     * Only its pattern is used, as the input pattern given to DateUtils for fourteen-digit VIP
     * end-time strings; outDateFormat supplies the output pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
    private val outDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)

    /**
     * Runs only while the price panel is GONE, so the first selection animates it open and later
     * selections leave it alone. Each frame sets the width to maxWidth times the fraction, for
     * example 300px at fraction 0.5 gives 150px, over 600 ms.
     */
    private fun animGoodsPrice() {
        if (parent_select_goods.visibility == View.GONE) {
            // Width starts at zero before the panel becomes visible, so it never shows at full
            // width before the animation.
            parent_select_goods.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            parent_select_goods.visibility = View.VISIBLE
            val maxWidth = resources.getDimensionPixelSize(R.dimen.dp100)

            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Sets exactly maxWidth at the end, so the last width does not rely on the
                    // final rounded frame.
                    parent_select_goods.layoutParams = LinearLayout.LayoutParams(maxWidth, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            })

            valueAnimator.addUpdateListener { animator ->
                val value = animator.animatedFraction
                val pCent = maxWidth * value
                parent_select_goods.layoutParams = LinearLayout.LayoutParams(pCent.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            }

            valueAnimator.interpolator = AccelerateDecelerateInterpolator()
            valueAnimator.duration = 600
            valueAnimator.start()
        }
    }

    /**
     * Both boxes are cleared and then only the chosen one is checked. Checking a box fires its
     * checked listener, which calls back into this method, so the model can receive the same
     * channel more than once for one selection.
     */
    private fun changePayChannel(pay: Int) {
        cb_pay_we.isChecked = false
        cb_pay_ali.isChecked = false
        // The model gets only a boolean: true for Alipay, false for any other code.
        userVipModel.selectPayChannel(pay == aliPay)
        when (pay) {
            weChatPay -> cb_pay_we.isChecked = true
            aliPay -> cb_pay_ali.isChecked = true
            else -> {
            }
        }
    }

    /**
     * Turns the bottom button on or off and switches its label between buy and paying.
     */
    private fun enableBuyButton(isEnable: Boolean) {
        tv_bottom_btn.isEnabled = isEnable
        tv_bottom_btn.text = getString(if (isEnable) R.string.buy else R.string.paying)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Must stay first, because every later step reads userVipModel.
        DaggerUserVipComponent.builder().setModule(UserVipModule(this)).build().injectMembers(this)
        EZLog.d("UserVipBuyFragment userVipModel:$userVipModel")
        if (intent.hasExtra("userUrl")) {
            val userUrl = intent.getStringExtra("userUrl")
            // The payment URL reaches the model only when the extra is non-empty; otherwise the
            // model keeps its own value.
            if (!userUrl.isNullOrEmpty()) {
                userVipModel.setPayUrl(userUrl ?: "")
            }
        }
        layout_pay_we.setOnClickListener {
            changePayChannel(weChatPay)
        }
        cb_pay_we.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                changePayChannel(weChatPay)
            }
        }
        cb_pay_ali.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                changePayChannel(aliPay)
            }
        }
        layout_pay_ali.setOnClickListener { changePayChannel(aliPay) }
        // Tapping the error view reloads the goods.
        view_goods_error.setOnClickListener { userVipModel.loadGoodsList() }
        tv_bottom_btn.setOnClickListener { userVipModel.submitPay() }
        val manager = LinearLayoutManager(this)
        manager.isAutoMeasureEnabled = true
        manager.isSmoothScrollbarEnabled = true
        list_goods.layoutManager = manager
        list_goods.itemAnimator = DefaultItemAnimator()
        list_goods.adapter = goodsAdapter
        list_goods.isNestedScrollingEnabled = false
        list_goods.setHasFixedSize(false)
        list_goods.addItemDecoration(SpaceItemDecoration(0, list_goods.resources.getDimensionPixelSize(R.dimen.dp7), 0, list_goods.resources.getDimensionPixelSize(R.dimen.dp7)))
        // 真实数据从视图模型获取
        observeLiveData()
        // Observers are registered before this click and the first load, so the emissions they
        // cause are seen. The click toggles the Alipay box and, through its listener, makes Alipay
        // the starting channel.
        cb_pay_ali.performClick()
        userVipModel.loadGoodsList()
    }


    /**
     * Every observer is tied to this activity's lifecycle. getUserInfo is observed twice: once for
     * the avatar and once for the nickname and VIP state.
     */
    private fun observeLiveData() {
        userVipModel.getUserInfo().observe(this, Observer {
            if ((it != null)) {
                EzonHttpApi.loadCircleUserIcon(it.icon.smallPath, iv_photo)
            }
        })
        userVipModel.getGoodsList().observe(this, Observer {
            if (it != null) {
                goodsData.clear()
                goodsData.addAll(it)
                // Ascending by sequence, for example sequences 3, 1, 2 become 1, 2, 3.
                goodsData.sortWith(Comparator<Pay.Goods> { o1, o2 -> o1.sequence - o2.sequence })
                // Announces the rows of the new list starting at position 0.
                goodsAdapter.notifyItemRangeInserted(0, it.size)
            }
        })
        // A null or empty message shows the list; any other text hides it and shows the retry view
        // with the message inserted into click_retry.
        userVipModel.getErrorMessage().observe(this, Observer {
            if (it.isNullOrEmpty()) {
                list_goods.visibility = View.VISIBLE
                view_goods_error.visibility = View.GONE
            } else {
                list_goods.visibility = View.GONE
                view_goods_error.visibility = View.VISIBLE
                view_goods_error.text = getString(R.string.click_retry, it)
            }
        })

        userVipModel.getUserInfo().observe(this, Observer {
            it ?: return@Observer
            tv_nickname.text = it.nickName
            showVipTime(it)
        })

        userVipModel.toastLiveData.observe(this, Observer {
            ToastUtils.show(it)
        })

        // Fires whenever the model's selected good changes, which happens on each rebind of the
        // selected row.
        userVipModel.getSelectedGoods().observe(this, Observer {
            animGoodsPrice()
            val userCache = UserCacheManager.getInstance()
            if (userCache.hasUserInfo()) {
                // Chooses the day count from the goods name, testing "12" before "3": a name
                // containing "12" gives 366, then "3" gives 91, and anything else gives 31. The
                // count and the cached VIP end time go to DateUtils for the renewal text.
                val dayNumber =
                        if (it.name.contains("12")) 366 else if (it.name.contains("3")) 91 else 31
                tv_description2.text = getString(
                        R.string.after_renewal,
                        DateUtils.formatTime(UserCacheManager.getInstance().userInfo.ezonVipEndTime, dayNumber, dateFormat.toPattern(), outDateFormat.toPattern())
                )
                tv_description2.visibility = View.VISIBLE
            }
            // Shows the discount price with a yuan sign, and the original price struck through
            // over its whole length.
            tv_discount_price.text = "￥ ${it.discountPrice}"
            val priceSpanStr = SpannableString(getString(R.string.price_yuan, it.price))
            priceSpanStr.setSpan(StrikethroughSpan(), 0, priceSpanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            tv_price.text = priceSpanStr
        })

        // Null emissions are ignored; otherwise isLoading decides between showing the loading view
        // and force-hiding it.
        userVipModel.loaddingLiveData.observe(this, Observer {
            if (it != null) {
                if (it.isLoading) {
                    showLoading()
                } else {
                    hideLoadingForce()
                }
            }
        })
        userVipModel.getPayResult().observe(this, Observer {
            // The dialog is built once and reused. Its listeners come from whichever path builds
            // it first: here, onEnter reloads the user cache, while the onResume path leaves
            // onEnter empty.
            if (payResultDialg == null) {
                payResultDialg = MessageDialog(this)
                payResultDialg?.setListener(object : ActionListener {
                    override fun onCancel() {
                        userVipModel.reloadUserCache()
                        finish()
                    }

                    override fun onEnter() {
                        userVipModel.reloadUserCache()
                    }
                })
            }
            val info = it.payInfo
            val spanStr = SpannableString(info)
            payResultDialg?.apply {
                // On success the cancel button is hidden and the success icon is shown. On failure
                // the OK label comes from the result's btnText and cancel offers cancel_pay.
                if (it.isSuccess) {
                    setHideCancel(true)
                    setYellowButton(true)
                    setIconRes(R.mipmap.img_pay_success)
                    setOkText(getString(R.string.text_sure))
                } else {
                    setHideCancel(false)
                    setYellowButton(true)
                    setOkText(it.btnText)
                    setCancelText(getString(R.string.cancel_pay))
                }

                // The whole message is enlarged 1.5x and tinted with title_color.
                spanStr.setSpan(RelativeSizeSpan(1.5f), 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.title_color)), 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                setMessage(spanStr)
            }
            payResultDialg?.let {
                // A dialog that is already showing is not shown again, so repeated results update
                // its content in place.
                if (!it.isShowing) {
                    it.show()
                }
            }
        })
    }

    /**
     * Truncates both the end time and now to the start of their day, then returns true when less
     * than 10 days (864,000,000 ms) remain, including past dates. For example, an end time 5 days
     * ahead gives 432,000,000 ms, so it returns true. A parse failure also returns true.
     */
    private fun isVipWillEnd(time: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
        val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
        try {
            val time1 = dateFormat.parse(time)
            val monthDateTime = dayFormat.parse(dayFormat.format(time1.time))
            val vipEndTime = monthDateTime.time
            val currentDateTime = dayFormat.parse(dayFormat.format(Date()))
            val currentTime = currentDateTime.time
            val delta = vipEndTime - currentTime
            return (delta < 10 * 24 * 3600 * 1000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Created when the activity is constructed; initView attaches it to list_goods.
     */
    private val goodsAdapter = GoodsAdapter()
    private inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>(){

        override fun getItemCount(): Int {
            return goodsData.size
        }

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
           holder.bindData(goodsData[position],position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): GoodsViewHolder {
            val view=layoutInflater.inflate(R.layout.item_goods_info,parent,false)

            return GoodsViewHolder(view)
        }

    }

    /**
     * Position of the highlighted row, the first row by default; only clicks on a row change it.
     */
    private var selectIndex = 0

    private var payResultDialg: MessageDialog? = null

    private inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val goodsName = itemView.findViewById<View>(R.id.tv_goods_name) as TextView
        private val discountPrice = itemView.findViewById<View>(R.id.tv_item_discount_price) as TextView
        private val price = itemView.findViewById<View>(R.id.tv_item_price) as TextView
        /**
         * Binds one row and, for the row at selectIndex, reports the good to the model as
         * selected.
         */
        fun bindData(goods: Pay.Goods, position: Int) {
            goodsName.text = goods.name
            val discountContent = goods.discountPrice.toString()
            val discountPriceSpanStr = SpannableString(getString(R.string.act_price_yuan, goods.discountPrice))
            // Assumes the formatted act_price_yuan text puts the number at index 3. For a discount
            // price of 98 the string "98" has length 2, so characters 3 to 5 are enlarged 1.7x.
            discountPriceSpanStr.setSpan(RelativeSizeSpan(1.7f), 3, 3 + discountContent.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            discountPrice.text = discountPriceSpanStr
            val priceSpanStr = SpannableString(getString(R.string.price_yuan, goods.price))
            priceSpanStr.setSpan(StrikethroughSpan(), 0, priceSpanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            price.text = priceSpanStr
            val isSelect = position == selectIndex
            if (isSelect) {
                // Runs on every bind of the selected row, including rebinds after
                // notifyDataSetChanged, so the selected-goods observer can fire again for the same
                // good.
                userVipModel.selectGoods(goods)
            }
            itemView.backgroundResource = if (isSelect) R.drawable.bg_goods_yellow_click else R.drawable.bg_goods_white_click
            goodsName.textColorResource = if (isSelect) R.color.white else R.color.text_gray
            discountPrice.textColorResource = if (isSelect) R.color.white else R.color.yellow_vip
            price.textColorResource = if (isSelect) R.color.white else R.color.text_gray
            // Stores the clicked position and rebinds every row; the rebind of the new row is what
            // passes the new selection to the model.
            itemView.setOnClickListener {
                selectIndex = position
                goodsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * For VIPs it shows the yellow badge and the end date, shows that date in red only within 10
     * days of expiry, and disables the buy button. For others, the button is enabled with
     * click_vip_ser only when there is no end time; an existing end time means an ended
     * membership, so the button is disabled with ser_vip_fin.
     */
    private fun showVipTime(info: User.GetUserInfoResponse) {
        if (info.isEzonVip) {
            iv_vip_sign_max.setImageResource(R.mipmap.icon_vip_max_yellow)
            val endTimeStr = "你的会员" + DateUtils.formatTime(info.ezonVipEndTime, -1, dateFormat.toPattern(), outDateFormat.toPattern()) + "到期"
            tv_description.text = endTimeStr
            val willEnd = isVipWillEnd(info.ezonVipEndTime)
            if (willEnd) {
                tv_description.visibility = View.VISIBLE
                tv_description.setTextColor(Color.RED)
            } else {
                tv_description.visibility = View.GONE
            }
            tv_bottom_btn.text = getString(R.string.regular_body)
            tv_bottom_btn.isEnabled = false
        } else {
            tv_bottom_btn.text = getString(if (info.ezonVipEndTime.isNullOrEmpty()) R.string.click_vip_ser else R.string.ser_vip_fin)
            tv_bottom_btn.isEnabled = info.ezonVipEndTime.isNullOrEmpty()
            iv_vip_sign_max.setImageResource(R.mipmap.icon_vip_max_gray)
            tv_description.text = getString(R.string.vip_yet)
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, url: String) {
            if (UserCacheManager.getInstance().hasMobile()) {
                val i = Intent(context, UserVipBuyActivity::class.java)
                i.putExtra("hasAnim", false)
                i.putExtra("userUrl", url)
                context.startActivity(i)
            } else {
                val bundle = Bundle()
                bundle.putString("title", LibApplication.getResString(R.string.tips_reg_new))
                bundle.putBoolean("checkPhoneExist", true)
                FragmentLoaderActivity.show(context, "FRAGMENT_BIND_INPUT_MOBILE", bundle)
            }
        }
    }

    /**
     * While isPaying is true, each resume re-enables the buy button and shows a pending-order
     * dialog offering keep_paying or cancel_pay. Cancel reloads the user cache and closes the
     * screen.
     */
    override fun onResume() {
        if (isPaying) {
            val infoPendingStr = getString(R.string.order_pending)
            val spanStr = SpannableString(infoPendingStr)
            spanStr.setSpan(RelativeSizeSpan(1.5f), 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.title_color)), 0, spanStr.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            enableBuyButton(true)
            if (payResultDialg == null) {
                payResultDialg = MessageDialog(this)
                payResultDialg?.setListener(object : ActionListener {
                    override fun onCancel() {
                        userVipModel.reloadUserCache()
                        finish()
                    }

                    override fun onEnter() {
                    }
                })
            }
            payResultDialg?.apply {
                setHideCancel(false)
                setYellowButton(true)
                setOkText(getString(R.string.keep_paying))
                setCancelText(getString(R.string.cancel_pay))
                setMessage(getString(R.string.order_pending))
            }
            payResultDialg?.let {
                if (!it.isShowing) {
                    it.show()
                }
            }
        }

        // The base onResume runs after the pending-order handling.
        super.onResume()
    }

}
