/*
 * Inflates one training-camp item layout into this LinearLayout and fills it from a camp summary
 * model. The camp name goes to the title, the member count is inserted into a formatted string
 * resource, and the background picture is loaded into the image view through Universal Image
 * Loader's shared instance.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.common.R
import com.zalvelio.protocbuf.entity.TrainingCamp
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.ResourceUtil

/**训练营信息
 */
class TrainingCampInfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Inflated without attaching, then added in init; the child views below are looked up from
     * itemView during property initialisation, which runs before init.
     */
    private val itemView = LayoutInflater.from(context).inflate(R.layout.item_training_camp, this, false)
    private val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    private val memberView = itemView.findViewById<TextView>(R.id.tv_member)
    private val backgroundImage = itemView.findViewById<ImageView>(R.id.iv_camp_bg)

    init {
        addView(itemView)
    }


    /**
     * Can be called repeatedly; each call overwrites both texts and starts a new image load into
     * the same view.
     */
    fun bindSummary(trainingCampSummary: TrainingCamp.TrainingCampSummaryModel) {
        titleView.text = trainingCampSummary.campName
        // campNum is passed as the format argument of the string resource.
        memberView.text = LibApplication.getString(R.string.com_gen_text490, trainingCampSummary.campNum)
        ImageLoader.getInstance().displayImage(
                trainingCampSummary.backgroundPic,
                backgroundImage,
                ResourceUtil.getDefaultNotLoadingDisplayImageOptions())
    }


}
