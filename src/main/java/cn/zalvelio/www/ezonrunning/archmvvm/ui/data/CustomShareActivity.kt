/*
 * An activity that shows a shareable card for one workout, taking the workout entity from the
 * launching intent. The view model's LiveData can then replace the entity, and showData fills the
 * distance, duration and pace texts from it. The user may put a picked photo behind the card.
 * Share draws the card into a bitmap, writes it to a file named after the workout and opens
 * ShareDialog. The dialog's chosen target is passed with that file path to ShareManager.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.data

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zalvelio.www.database.entity.SportMovementEntity
import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.data.SportDataViewModel
import cn.zalvelio.www.ezonrunning.dialog.ShareDialog
import cn.zalvelio.www.ezonrunning.di.component.DaggerDataComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.SportViewModelModule
import cn.zalvelio.www.ezonrunning.proxy.ImagePickProxy
import cn.zalvelio.www.ezonrunning.proxy.PickListener
import cn.zalvelio.www.ezonrunning.share.ShareManager
import cn.zalvelio.www.ezonrunning.utils.PaceUtils
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.BitmapUtils
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.utils.DateUtils
import com.cyrorio.lib.base.utils.NumberUtils
import java.io.File
import javax.inject.Inject

/**
 * 自定义分享 (the share picker's "custom" entry): a card with a photo the user picks under the
 * workout's distance, duration and pace; share saves the card as an image and hands it to the
 * chosen platform.
 */
class CustomShareActivity : BaseActivity() {
    @Inject
    lateinit var viewModel: SportDataViewModel

    /**
     * This stays null until the intent extra or the LiveData supplies a value. While it is null,
     * showData draws nothing.
     */
    private var entity: SportMovementEntity? = null

    override fun activityResId(): Int = R.layout.activity_custom_share

    override fun topBarId(): Int = R.id.title_bar

    override fun initView(savedInstanceState: Bundle?) {
        // Injection must happen before the observe call below, or the lateinit view model throws.
        DaggerDataComponent.newBuilder().setModule(SportViewModelModule(this)).build().inject(this)
        titleTopBar?.setTitle(getString(R.string.custom_share_title))
        // The intent value is shown first, so the card is filled before the LiveData delivers
        // anything.
        entity = intent.getParcelableExtra(KEY_SPORT_MOVEMENT_ENTITY)
        showData()
        // Each emission replaces the intent's entity and redraws the three texts.
        viewModel.getSportMovementLiveData().observe(this, Observer {
            entity = it
            showData()
        })
        findViewById<View>(R.id.tv_pick_photo).setOnClickListener { pickPhoto() }
        findViewById<View>(R.id.tv_share).setOnClickListener { share() }
    }

    private fun showData() {
        val data = entity ?: return
        findViewById<TextView>(R.id.tv_share_distance).text =
            NumberUtils.formatKeepTwoNumber(data.totalMetres ?: 0) + " " + getString(R.string.distance_unit)
        findViewById<TextView>(R.id.tv_share_duration).text = DateUtils.convertTime(data.duration ?: 0, true)
        // A null average pace is formatted as 0, after conversion to Float for PaceUtils.
        findViewById<TextView>(R.id.tv_share_pace).text = PaceUtils.formatPaceString((data.getAvgPace() ?: 0).toFloat())
    }

    private fun pickPhoto() {
        ImagePickProxy.instance.pickWithOptions(this, object : PickListener {
            override fun onPick(paths: List<String>, success: Boolean) {
                // Only the first path is used. An empty list leaves the current background as it
                // is.
                if (paths.isNotEmpty()) {
                    findViewById<ImageView>(R.id.iv_share_bg).setImageBitmap(BitmapFactory.decodeFile(paths[0]))
                }
            }
        }, 1)
    }

    private fun share() {
        val card = findViewById<View>(R.id.parent_share_card)
        // A card that has not been laid out yet has zero size. createBitmap would throw on that,
        // so share does nothing.
        if (card.width == 0 || card.height == 0) return
        val bitmap = Bitmap.createBitmap(card.width, card.height, Bitmap.Config.ARGB_8888)
        // This renders the card as it currently looks, including the picked photo and texts, into
        // the bitmap.
        card.draw(Canvas(bitmap))
        // For example, a metaId of 42 gives "42_custom_share.jpeg" in the cache directory. Sharing
        // the same workout again overwrites that file, and with no entity the name uses 0.
        val path = ConstantValue.DIR_BITMAP_CACHES + File.separator + (entity?.metaId ?: 0L) + "_custom_share.jpeg"
        // The directory is created first so that saving to a fresh cache location does not fail.
        File(path).parentFile?.mkdirs()
        BitmapUtils.saveImage(bitmap, path)
        // The bitmap is freed once saved. From here on the file at path is what gets shared.
        bitmap.recycle()
        val shareDialog = ShareDialog(this)
        shareDialog.setShareListener(object : ShareDialog.OnShareListener {
            override fun onShare(name: String?) {
                // The listener captures path, so the dialog shares the file saved above whichever
                // target is chosen.
                ShareManager.getInstance().shareImage(name, path, "", "", "")
            }
        })
        shareDialog.show()
    }

    companion object {
        private const val KEY_SPORT_MOVEMENT_ENTITY = "KEY_SPORT_MOVEMENT_ENTITY"

        @JvmStatic
        fun show(context: Context, entity: SportMovementEntity) {
            context.startActivity(Intent(context, CustomShareActivity::class.java).apply {
                putExtra(KEY_SPORT_MOVEMENT_ENTITY, entity)
            })
        }
    }
}
