/*
 * Searches points of interest in one city through the map library's PoiSearch and returns the
 * coordinate the user picks. show starts the screen for a result with a city code. initView builds
 * the search object and wires the list and both input paths. Every search replaces the query at
 * page 0 and runs asynchronously; onPoiSearched then either replaces or appends rows depending on
 * isLoadingMore. A footer row drives paging through searchNextPage, and tapping a result row sends
 * its coordinate back and closes the screen.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.dialog.DialogUtils
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.EZLog
import kotlinx.android.synthetic.main.activity_location_search.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.Serializable

class LocationSearchActivity : BaseActivity() , PoiSearch.OnPoiSearchListener {

    companion object {

        const val CITY_CODE: String = "CITY_CODE"

        const val LOC_SELECTED: String = "LOC_SELECTED"

        @JvmStatic
        fun show(context: Activity, cityCode: String, requestCode: Int) {
            val intent = Intent(context, LocationSearchActivity::class.java)
            intent.putExtra(CITY_CODE, cityCode)
            context.startActivityForResult(intent, requestCode)
        }
    }

    private lateinit var poiSearch: PoiSearch
    private var query: PoiSearch.Query? = null
    /**
     * Resolved through the application when the activity object is constructed, and passed as the
     * category argument of every query built here.
     */
    private val type: String = LibApplication.getResString(R.string.location_tip)
    /**
     * Backs the adapter. Rows 0 to size-1 are results and index size is the footer, so it is
     * shared by the callbacks, the adapter and the view holders.
     */
    private val data = arrayListOf<LocData>()

    override fun activityResId(): Int {
        return R.layout.activity_location_search
    }

    override fun topBarId(): Int {
        return 0
    }

    override fun initView(savedInstanceState: Bundle?) {
        val cityCode = intent.getStringExtra(CITY_CODE)
        EZLog.d("CITY_CODE :${cityCode}")
        // A placeholder query with an empty keyword. No search runs until a listener replaces it,
        // and a null city code becomes an empty string.
        query = PoiSearch.Query("", type, cityCode ?: "")
        poiSearch = PoiSearch(this, query)
        poiSearch.setOnPoiSearchListener(this)

        parent_back.setOnClickListener {
            finish()
        }

        recycleview_loc_result.adapter = LocAdapter()
        recycleview_loc_result.layoutManager = LinearLayoutManager(this)
        recycleview_loc_result.addItemDecoration(
            ThicknessDividerItemDecoration(
                recycleview_loc_result.resources.getDimensionPixelSize(
                    R.dimen.dp15
                ), getColorFromAttr(R.attr.ezon_bg_system_gray),
                recycleview_loc_result.resources.getDimensionPixelSize(R.dimen.dp1)
            )
        )

        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Fires on every edit, including one that empties the field. Unlike the IME path
                // below, an empty keyword is not filtered out here.
                query = PoiSearch.Query(s.toString(), type, cityCode ?: "")
                poiSearch.query = query
                query?.apply {
                    pageSize = 10 // 设置每页最多返回多少条poiitem
                    pageNum = 0
                }
                performSearch()
            }

        })

        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 第一步：判断是否触发搜索框（判断输入法的搜索动作是否被触发）
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val key: String = et_search.getText().toString()

                    // 第二步：Key不能为空
                    if (!TextUtils.isEmpty(key)) {
                        // Builds the same fresh page-0 query as the text watcher, but only for a
                        // non-empty keyword.
                        query = PoiSearch.Query(key, type, cityCode ?: "")
                        poiSearch.query = query
                        query?.apply {
                            pageSize = 10 // 设置每页最多返回多少条poiitem
                            pageNum = 0
                        }
                        performSearch()
                    }
                }
                return true // 返回false则输入法自动关闭，一般都返回true，让输入法不关闭
            }
        })
    }

    // 实际搜索的操作，提取，方便调用
    private fun performSearch() {
        // Reassigning picks up the current query object, including a page number bumped by
        // searchNextPage.
        poiSearch.query = query
        // 发起异步搜索
        poiSearch.searchPOIAsyn()
    }

    override fun onPoiItemSearched(poiItem: PoiItem?, errcode: Int) {

    }

    /**
     * True while a next-page request is pending. It switches onPoiSearched from replace to append
     * and the footer text to loading.
     */
    private var isLoadingMore = false
    private var loadingJob: Job? = null
    private fun resetLoadingStatus() {
        isLoadingMore = false
        // Cancelling stops the 15-second timeout from clearing the flag again later.
        loadingJob?.cancel()

    }

    /**
     * Example: page 0 returns 10 POIs, so data holds 10 and the adapter shows 11 rows. After a
     * footer tap, page 1 appends 10 more, giving 20 and 21. A null result on a fresh search leaves
     * data empty, so no rows and no footer are shown.
     */
    override fun onPoiSearched(result: PoiResult?, errcode: Int) {
        // 搜索poi的结果
        if (!isLoadingMore) {
            data.clear()
        }
        result?.apply {
            data.addAll(pois.map {
                LocData(it.latLonPoint, it.title, it.snippet)
            })
        }
        recycleview_loc_result.adapter?.notifyDataSetChanged()
        resetLoadingStatus()
    }

    internal fun searchNextPage() {
        // Set before notifying so the footer rebinds with the loading text and ignores taps.
        isLoadingMore = true
        recycleview_loc_result.adapter?.notifyDataSetChanged()
        query?.apply {
            pageSize = 10
            // Advances the existing query; a new keyword search starts again at page 0 with a new
            // query.
            pageNum = pageNum + 1
        }

        performSearch()

        loadingJob?.cancel()
        // If no callback arrives within 15000 ms, the flag is cleared on a global coroutine and
        // the footer is redrawn on the main thread so the user can tap again. The page number
        // stays advanced, so a retry requests the following page.
        loadingJob = launchGlobal {
            delay(15000)
            isLoadingMore = false
            withMainContext {
                recycleview_loc_result.adapter?.notifyDataSetChanged()
            }
        }

    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        private val tv_des: TextView = itemView.findViewById(R.id.tv_des)
        private val iv_select: ImageView = itemView.findViewById(R.id.iv_select)

        fun bindData(position: Int) {
            // The extra position past the data is the footer row.
            if (position == data.size) {
                tv_name.text = getString(if (isLoadingMore) R.string.loadding else R.string.click_load_more)
                tv_name.gravity = Gravity.CENTER
                iv_select.visibility = View.GONE
                tv_des.visibility = View.GONE
                iv_select.visibility = View.GONE

                itemView.setOnClickListener {
                    // A tap while a page is loading does nothing, which stops a second request
                    // from being sent.
                    if (isLoadingMore) {
                        return@setOnClickListener
                    }
                    searchNextPage()
                }
            } else {
                val item = data[position]
                tv_name.gravity = Gravity.LEFT
                tv_name.text = item.name
                tv_des.text = item.des
                iv_select.visibility = View.GONE
                tv_des.visibility = View.VISIBLE
                // A result row returns its point to the caller and closes the screen.
                itemView.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra(LOC_SELECTED, item.latLng as Parcelable)
                    setResult(Activity.RESULT_OK, intent)
                    DialogUtils.hideLoadingDialog(this@LocationSearchActivity)
                    finish()
                }
            }

        }

    }

    private inner class LocAdapter : RecyclerView.Adapter<ItemViewHolder>() {

        override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
            viewHolder.bindData(position)
        }

        override fun getItemCount(): Int {
            // The footer is added only when results exist, so an empty list shows no rows at all.
            return if (data.size > 0) data.size + 1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): ItemViewHolder {
            return ItemViewHolder(
                layoutInflater.inflate(R.layout.item_loc_text, parent, false)
            )
        }

    }

    /**
     * Holds a POI's coordinate, title and snippet, which are shown as the name and description
     * text.
     */
    internal data class LocData(val latLng: LatLonPoint, val name:String, val des:String): Serializable {}

}
