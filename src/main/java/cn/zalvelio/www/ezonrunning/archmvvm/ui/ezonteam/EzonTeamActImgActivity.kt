/*
 * Lets the user pick one of three bundled background images and returns the chosen image's cached
 * file path to the caller. On start, loadFile copies each missing asset image into the bitmap
 * cache directory on an IO coroutine. It then hides the loading indicator on the main thread and
 * builds the list. Selection lives in the shared FileInfo entries: tapping a row checks it, and
 * the right top-bar action returns the checked path with RESULT_OK.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.ezonteam

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.app.launchGlobal
import cn.zalvelio.www.ezonrunning.app.withMainContext
import cn.zalvelio.www.ezonrunning.ui.adapter.decoration.ThicknessDividerItemDecoration
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.FileUtil
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.ToastUtils
import android.graphics.BitmapFactory
import java.io.File

class EzonTeamActImgActivity : BaseActivity() {
    /**
     * Each entry pairs a target path in the cache directory with the asset it is copied from. Once
     * a row has been tapped, exactly one entry is checked.
     */
    val list: ArrayList<FileInfo> = arrayListOf(
        FileInfo(
            ConstantValue.DIR_BITMAP_CACHES + File.separator + "img1.png",
            "img/bg_ezon_act_bg1.webp"
        ),
        FileInfo(
            ConstantValue.DIR_BITMAP_CACHES + File.separator + "img2.png",
            "img/bg_ezon_act_bg2.webp"
        ),
        FileInfo(
            ConstantValue.DIR_BITMAP_CACHES + File.separator + "img3.png",
            "img/bg_ezon_act_bg3.webp"
        ),
    )

    override fun activityResId(): Int = R.layout.activity_ezon_team_act_bg

    override fun onRightClick() {
        // With nothing selected the user gets a toast and the screen stays open. Otherwise the
        // first checked entry is returned.
        val info = list.firstOrNull { it.isChecked }
        if (info == null) {
            ToastUtils.showToast(getString(R.string.not_chose_pic))
            return
        }
        val intent = Intent()
        // The caller reads the cached path under SELECT_PATH, not the asset path.
        intent.putExtra(
            SELECT_PATH,
            info.fileName
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadFile()
    }

    override fun topBarId(): Int = cn.zalvelio.www.http.R.id.title_bar

    // Copies the bundled asset images into the cache directory when they are missing
    private fun loadFile() {
        showLoading()
        // Decoding and saving run off the main thread, and the adapter is attached only after
        // every copy has finished.
        launchGlobal(Dispatchers.IO) {
            list.forEach {
                // Existing files are kept, so an image is copied only when its cached file is
                // absent.
                if (!FileUtil.existPathFile(it.fileName)) {
                    val stream = resources.assets.open(it.srcFileName)
                    val bitmap = BitmapFactory.decodeStream(stream)
                    BitmapUtils.saveImage(bitmap, it.fileName)
                }
            }
            // Hiding the loader and touching views must happen back on the main thread.
            withMainContext {
                hideLoadingForce()
                initReView()
            }
        }
    }

    fun initReView() {
        val recycleview = findViewById<RecyclerView>(R.id.recycleview)
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.addItemDecoration(
            ThicknessDividerItemDecoration(
                10,
                recycleview.resources.getColor(R.color.tran),
                recycleview.resources.getDimensionPixelSize(R.dimen.dp15)
            )
        )
        recycleview.adapter = MyAdapter()
    }

    private inner class MyAdapter : RecyclerView.Adapter<ImgViewHolder>() {
        override fun getItemCount(): Int = list.size
        override fun onBindViewHolder(viewHolder: ImgViewHolder, position: Int) {
            viewHolder.bindData(list[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, type: Int): ImgViewHolder {
            val view = layoutInflater.inflate(R.layout.item_act_bg, parent, false)
            return ImgViewHolder(view)
        }

    }

    inner class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        val iv_select: ImageView = itemView.findViewById(R.id.iv_select)
        fun bindData(fileInfo: FileInfo) {
            itemView.setOnClickListener {
                // Entries are matched by srcFileName, so every other entry is cleared. For
                // example, tapping img2 after img1 leaves img1 false and img2 true, and the full
                // refresh redraws the old row's indicator too.
                list.filter { info -> info.srcFileName != fileInfo.srcFileName }.forEach {
                    it.isChecked = false
                }
                fileInfo.isChecked = true
                findViewById<RecyclerView>(R.id.recycleview).adapter?.notifyDataSetChanged()
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does not
            // shift when the selection changes.
            iv_select.visibility = if (fileInfo.isChecked) View.VISIBLE else View.INVISIBLE
            // Shows the cached copy written by loadFile, not the asset.
            ImageLoader.getInstance().displayImage(
                fileInfo.fileName, iv_img,
                ResourceUtil.getDefaultNotLoadingFadeinDisplayImageOptions()
            )

        }

    }

    /**
     * fileName is the path returned to the caller. srcFileName is the asset path, and it also
     * serves as the row's identity when selecting.
     */
    data class FileInfo constructor(
        val fileName: String, val srcFileName: String,
        var isChecked: Boolean = false
    )

    companion object {
        /**
         * Intent extra key that callers use to read the selected path.
         */
        const val SELECT_PATH = "SELECT_PATH"
    }
}
