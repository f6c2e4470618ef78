/*
 * Holds one banner card's image and text views and fills them from an activity entry. If the entry
 * has a usable image URL, its description is shown and the image is loaded. Otherwise the title is
 * shown in large bold text and the image is cleared. With no entry, the text view shows a fixed
 * placeholder string.
 */
package cn.zalvelio.www.ezonrunning.view.adbanner

import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.zalvelio.www.ezonrunning.common.R

import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ResourceUtil

import org.jetbrains.anko.setTextSizeDimen
import cn.zalvelio.www.ezonrunning.view.activities.ActivitiesEntity

class BannerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.iv_activities)
    private val textView: TextView = itemView.findViewById(R.id.tv_activities)

    fun bind(entity: ActivitiesEntity? = null) {
        if (entity != null) {
            textView.visibility = View.VISIBLE
            val ivPhoto = imageView.findViewById<ImageView>(R.id.iv_activities)
            // No usable image: show the entity's text in bold instead
            if (TextUtils.isEmpty(entity.imgUrl) || entity.imgUrl.endsWith("path=")) {
                textView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                textView.setTextSizeDimen(R.dimen.dp24)
                textView.typeface = Typeface.DEFAULT_BOLD
                textView.text = entity.title ?: ""
                // Resource id 0 clears the image, so a recycled holder does not keep a previous
                // picture.
                ivPhoto.setImageResource(0)
                return
            }
            textView.text = entity.description ?: ""
            // Loads asynchronously through Universal Image Loader with the shared no-fade display
            // options.
            ImageLoader.getInstance().displayImage(entity.imgUrl, ivPhoto, ResourceUtil.getDefaultNoFadeAnimDisplayImageOptions())
        } else {
            // No entry: a fixed resource string fills the text view.
            textView.text = LibApplication.getResString(R.string.com_gen_text446)
            textView.visibility = View.VISIBLE
        }
    }

}
