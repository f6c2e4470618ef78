/*
 * Runs a group search screen. It injects two view models, wires the search box, the
 * pull-to-refresh layout and the list, then copies each group list emitted by the search view
 * model into a local list that backs the adapter. Pressing the keyboard's search action asks the
 * search view model to search. Clearing the text or pulling to refresh restores its display list,
 * and a refresh also reloads the home view model's groups. Each row is bound by the inner view
 * holder, which colours the first match of the search text inside a group's name.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.adapter.BaseViewHolder
import cn.zalvelio.www.ezonrunning.adapter.FactoryListAdapter
import cn.zalvelio.www.ezonrunning.adapter.ItemAdapter
import cn.zalvelio.www.ezonrunning.archmvvm.entity.EzonGroupModelStruct
import cn.zalvelio.www.ezonrunning.archmvvm.utils.ExpandScrollListener
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamHomeViewModel
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.ezonteam.EzonTeamSearchViewModel
import cn.zalvelio.www.ezonrunning.di.component.DaggerEzonTeamComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.EzonTeamViewModelModule
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewMarker
import cn.zalvelio.www.ezonrunning.view.ClearEditText

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.cyrorio.lib.base.eventbus.LiveDataEventBus
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity
import com.cyrorio.lib.base.ui.base.InitLayoutRes
import com.cyrorio.lib.base.utils.NumberUtils

import javax.inject.Inject

@InitLayoutRes(layoutId = R.layout.activity_ezon_team_search)
class EzonTeamSearchFragment : BaseFragment() {
    /**
     * Comes from the same injection as the search view model below and is used only for refresh
     * and its toast channel.
     */
    @Inject
    lateinit var ezonTeamHomeViewModel: EzonTeamHomeViewModel

    @Inject
    lateinit var viewModel: EzonTeamSearchViewModel
    /**
     * The adapter keeps this exact list instance, so new results are written into it in place and
     * never assigned as a new list.
     */
    private val ezonGroupList = mutableListOf<EzonGroupModelStruct>()
    private lateinit var ezonGroupAdapter: FactoryListAdapter<EzonGroupModelStruct>

    override fun initView(savedInstanceState: Bundle?) {
        // The module receives the parent fragment when this fragment is nested, otherwise the host
        // activity, so the view models are tied to whichever owner it receives.
        val module = parentFragment?.let { EzonTeamViewModelModule(it) }
            ?: EzonTeamViewModelModule(requireActivity())
        // Injection must come before anything touches the lateinit view models below; reading them
        // earlier throws UninitializedPropertyAccessException.
        DaggerEzonTeamComponent.builder()
            .setEzonTeamModule(module)
            .build()
            .injectTeamSearchFragment(this)

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            finish()
        }
        // The listener returns true for every action, so the editor event is consumed even when
        // the action is not a search.
        requireView().findViewById<ClearEditText>(R.id.et_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = requireView().findViewById<ClearEditText>(R.id.et_search).text.toString().trim()
                // An empty keyword only moves focus back to the field; the search call on the next
                // line still runs with the empty string.
                if (TextUtils.isEmpty(keyword))
                    requireView().findViewById<ClearEditText>(R.id.et_search).requestFocus()
                viewModel.searchGroups(keyword)
            }
            return@setOnEditorActionListener true
        }
        requireView().findViewById<ClearEditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Reacting here means that emptying the field, for example with its clear button,
            // brings back the default list without a search press.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s))
                    viewModel.restoreDisplayList()
            }

        })
        ezonGroupAdapter = FactoryListAdapter(ezonGroupList, object : ItemAdapter<EzonGroupModelStruct>() {
            override fun createViewHolder(itemView: View, viewType: Int): BaseViewHolder<EzonGroupModelStruct> {
                return EzonGroupViewHolder(itemView)
            }

            override fun layoutId(viewType: Int): Int {
                return R.layout.item_view_ezon_group_info
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            adapter = ezonGroupAdapter
            layoutManager = LinearLayoutManager(context)
            // The scroll listener is added only when the host activity implements
            // ImagePreviewMarker; it posts each expand change to the named event bus channel.
            if (activity is ImagePreviewMarker) {
                addOnScrollListener(ExpandScrollListener(object : ExpandScrollListener.ExpandChangeListener {
                    override fun onExpandChaned(expand: Boolean) {
                        LiveDataEventBus.instance.getChannel("MainActivityBottomBarExpEventChannel").post(expand)
                    }
                }))
            }
        }
        // A refresh first restores the search view model's display list and then asks the home
        // view model to reload with false.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener {
            viewModel.restoreDisplayList()
            ezonTeamHomeViewModel.loadMineGroups(false)
        }
        obseverLiveData()
    }

    private fun obseverLiveData() {
        ezonTeamHomeViewModel.toastLiveData.observe(this, Observer {

        })
        // Only an emission with isLoading false stops the swipe spinner, so the spinner stays up
        // until the load reports that it has finished.
        viewModel.loaddingLiveData.observe(this, Observer {
            it?.let {
                if (it.isLoading) {
                    showLoading()
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setRefreshing(false)
                    hideLoading()
                }
            }
        })
        viewModel.toastLiveData.observe(this, Observer {
            showToast(it)
        })
        // Each non-null emission replaces the whole list, and notifyDataSetChanged redraws every
        // row rather than only the changed ones.
        viewModel.getGroupList().observe(this, Observer {
            it?.let {
                ezonGroupList.clear()
                ezonGroupList.addAll(it)
                ezonGroupAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Inner so that it can call the fragment's getString and hand the fragment to Glide, which
     * ties image loads to the fragment's lifecycle.
     */
    private inner class EzonGroupViewHolder(itemView: View) : BaseViewHolder<EzonGroupModelStruct>(itemView) {
        private val layout_ezon_team: View = itemView.findViewById(R.id.layout_ezon_team)
        private val iv_avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        private val tv_ezon_group_source = itemView.findViewById<TextView>(R.id.tv_ezon_group_source)
        private val tv_group_name = itemView.findViewById<TextView>(cn.zalvelio.www.ezonrunning.common.R.id.tv_group_name)
        private val tv_males_num: TextView = itemView.findViewById(R.id.tv_males_num)
        private val tv_females_num: TextView = itemView.findViewById(R.id.tv_females_num)
        private val tv_group_age = itemView.findViewById<TextView>(R.id.tv_group_age)
        private val parent_loc_distance: View = itemView.findViewById(R.id.parent_loc_distance)
        private val tv_loc_distance: TextView = itemView.findViewById(R.id.tv_loc_distance)
        private val tv_loc_city: TextView = itemView.findViewById(R.id.tv_loc_city)
        private val tv_sum_distance = itemView.findViewById<TextView>(R.id.tv_sum_distance)
        @SuppressLint("SetTextI18n")
        override fun bindView(data: EzonGroupModelStruct, position: Int) {
            // The source label appears only above the first row, and its wording follows that
            // row's isSearch flag: search result or for-you tip.
            tv_ezon_group_source.visibility = if (position == 0) View.VISIBLE else View.GONE
            tv_ezon_group_source.text = getString(if (data.isSearch) R.string.search_result else R.string.for_you_tip)
            // The logo URI is decoded as a bitmap with 8 px rounded corners and sized to 120 by
            // 120 before it is set on the avatar.
            Glide.with(this@EzonTeamSearchFragment).asBitmap()
                .load(Uri.parse(data.model.logoPath))
                .apply(RequestOptions.bitmapTransform(RoundedCorners(8)).override(120, 120))
                .into(iv_avatar)
            if (data.isSearch) {
                val text = SpannableString(data.model.name)
                // indexOf finds only the first, case-sensitive occurrence: name "Night Runners"
                // with search text "Run" gives index 6, so the colour covers characters 6 to 8.
                val index = data.model.name.indexOf(data.searchText)
                if (index != -1) {
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.night_line_item_view_right_text_color))
                    text.setSpan(colorSpan, index, index + data.searchText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                tv_group_name.text = text
            } else {
                tv_group_name.text = data.model.name
            }
            tv_males_num.text = data.model.maleNum.toString()
            tv_females_num.text = data.model.femaleNum.toString()
            // The group age is placed into the num_month string resource as its format argument.
            tv_group_age.text = getString(R.string.num_month, data.model.groupAge)
            // The distance row is hidden unless the model asks for it, but its text is still
            // filled in below either way.
            parent_loc_distance.visibility = if (data.model.isShowDistance) View.VISIBLE else View.GONE
            // The distance is cut to an Int before it is formatted, so any fraction is dropped
            // first, and "km" is appended to the result.
            tv_loc_distance.text = (NumberUtils.formatKMKeepTwoNumber(data.model.distance.toInt()) + "km")
            // Province and city are joined with a middle dot, for example "A·B".
            tv_loc_city.text = (data.model.provinceName + "·" + data.model.cityName)
            tv_sum_distance.text = NumberUtils.formatKMKeepZeroNumber(data.model.monthMetres)
            // Tapping the row opens that group's home page by its id, using the clicked view's
            // context.
            layout_ezon_team.setOnClickListener {
                EzonTeamHomePageFragment.show(it.context, data.model.ezonGroupId)
            }
        }
    }

    companion object {
        /**
         * Opens this screen through the loader activity under its fragment key; the slide-in
         * transition is applied only when the context is an Activity.
         */
        @JvmStatic
        fun show(context: Context) {
            FragmentLoaderActivity.show(context, "FRAGMENT_EZON_TEAM_SEARCH")
            if (context is Activity) {
                context.overridePendingTransition(R.anim.right_in, R.anim.left_out)
            }
        }
    }
}
