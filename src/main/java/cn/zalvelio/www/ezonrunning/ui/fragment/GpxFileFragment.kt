/*
 * Lists the absolute paths of the entries in the gpxfix folder on external storage and opens
 * TestGpxFixActivity for them. initView fills the shared files list, and the inner adapter and
 * view holder both read it. A row tap sends only that row's path under the "file" extra, while the
 * title bar's right text sends the whole list.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.ui.TestGpxFixActivity
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.widget.TitleTopBar
import java.io.File
import java.io.FilenameFilter

class GpxFileFragment : BaseFragment() {
    lateinit var adapter: GpxFileAdapter
    /**
     * Backing list for the adapter, holding absolute path strings; the adapter's item count and
     * row binding both read it directly.
     */
    val files = ArrayList<String>()
    override fun buildTitleTopBar(bar: TitleTopBar) {
        bar.setBackgroundResource(R.color.bg_white)
        bar.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
        bar.setTitle("转换数据")
        bar.setLeftText("返回")
        bar.getTitleTextView()
            .setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat()
            )
        bar.getTitleTextView().setTextColor(resources.getColor(R.color.title_color))
        bar.getLeftTextView().setTextColor(resources.getColor(R.color.title_color))
        bar.setRightText("全部")
        bar.getRightTextView().setOnClickListener {
            val intent = Intent(context, TestGpxFixActivity::class.java)
            // The whole path list is sent as a serializable ArrayList<String> under the same key
            // that a single row uses.
            intent.putExtra("file",files)
            startActivity(intent)
        }
    }
    override fun fragmentResId(): Int = R.layout.fragment_test

    override fun initView(bundle: Bundle?) {
        adapter = GpxFileAdapter(context!!)
        requireView().findViewById<RecyclerView>(R.id.recycleview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recycleview).layoutManager = LinearLayoutManager(context)
        // If gpxfix is missing or is not a directory, list returns null without calling the
        // filter, so files stays empty and no rows appear.
        var fixDir = File(Environment.getExternalStorageDirectory().toString(), "gpxfix")
        // The filter is only used to collect the absolute paths of the directory's entries
        fixDir.list(FilenameFilter { dir, name ->
            files.add(File(dir, name).absolutePath)
        })
        // The adapter was attached before files was filled, so it has to be told that the data
        // changed.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class GpxFileAdapter(private val context: Context) : RecyclerView.Adapter<GpxFileViewHolder>() {

        override fun onBindViewHolder(viewHolder: GpxFileViewHolder, position: Int) {
           viewHolder.showFileName(files[position])
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GpxFileViewHolder {
            var view = LayoutInflater.from(context).inflate(R.layout.item_log,viewGroup,false)
            return GpxFileViewHolder(view)
        }

        /**
         * Row count follows the fragment's files list, so every path added in initView becomes one
         * row.
         */
        override fun getItemCount(): Int = files.size
    }

    /**
     * Inner, so the click handler can reach the fragment's context and startActivity.
     */
    inner class GpxFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById(R.id.tv_log)
            itemView.setOnClickListener({
                val intent = Intent(context, TestGpxFixActivity::class.java)
                // Wraps the row's displayed path in a one-element list under the same "file" key
                // as the all-files action.
                intent.putExtra("file",arrayListOf(textView.text))
                startActivity(intent)
            })
        }
        fun showFileName(file:String){
            textView.text = file
        }
    }
}
