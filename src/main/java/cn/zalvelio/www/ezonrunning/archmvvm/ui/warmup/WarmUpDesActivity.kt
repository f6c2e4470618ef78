/*
 * Shows a swipeable pager of warm-up pages that opens at a chosen index, with an "n/total" counter
 * that follows the selected page. Callers use the companion show function, which puts the string
 * list and start index into intent extras, and initView reads them back to build the adapter and
 * counter.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.warmup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.PageChangeListener
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import kotlinx.android.synthetic.main.activity_warmup_des.*

@InitLayoutRes(layoutId = R.layout.activity_warmup_des, titleBarId = R.id.title_bar)
class WarmUpDesActivity: BaseActivity(){

    override fun initView(savedInstanceState: Bundle?) {
        // If the list extra is missing, data is null, so the pager gets no adapter and the counter
        // stays unset; the position defaults to 0.
        val data = intent.getStringArrayListExtra(keyData)
        val position = intent.getIntExtra(keyPosition, 0)
        data?.let {
            // The counter is one-based: index 0 of a ten-item list reads "1/10".
            tvPosition.text = "${position + 1}/${it.size}"
        }
        viewPager.adapter = data?.let {
            WarmUpItemAdapter(supportFragmentManager, it)
        }
        viewPager.currentItem = position
        viewPager.addOnPageChangeListener(object : PageChangeListener() {
            override fun onPageSelected(position: Int) {
                data?.let {
                    tvPosition.text = "${position + 1}/${it.size}"
                }
            }
        })
    }
    companion object {
        private const val keyData ="data"
        private const val keyPosition ="position"
        fun show(context: Context, data: List<String>, position: Int = 0) {
            val intent = Intent(context, WarmUpDesActivity::class.java)
            // The list is copied into an ArrayList because putStringArrayListExtra only accepts
            // ArrayList.
            intent.putStringArrayListExtra(keyData, ArrayList(data))
            intent.putExtra(keyPosition, position)
            context.startActivity(intent)
        }

    }
}
