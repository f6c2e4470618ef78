/*
 * Shows a weighing screen for one device and hands the measured weight back to the caller as an
 * activity result. show() puts the DeviceEntity into the intent. initView keeps the screen on,
 * injects the view model, reads the entity back, gives it to the view model and then observes its
 * LiveData. A weight event sets RESULT_OK with the value under KEY_WEIGHT_ENTITY and closes the
 * screen. A loading event closes the screen without setting a result here.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.device

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.WindowManager
import android.widget.ImageView
import cn.zalvelio.www.database.entity.DeviceEntity
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.WeighingViewModel
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.di.component.DeviceUiComponent
import cn.zalvelio.www.ezonrunning.di.viewmodel.FragmentViewModelModule
import com.bumptech.glide.Glide
import com.cyrorio.lib.base.ui.base.BaseActivity
import javax.inject.Inject

class WeighingActivity : BaseActivity() {

    @Inject
    lateinit var weighingViewModel: WeighingViewModel

    lateinit var deviceEntity: DeviceEntity

    companion object {
        private const val KEY_DEVICE_ENTITY = "key_device_entity"
        const val KEY_WEIGHT_ENTITY = "key_weight_entity"

        @JvmStatic
        fun show(context: Context, deviceEntity: DeviceEntity, requestCode: Int) {
            val i = Intent(context, WeighingActivity::class.java)
            i.putExtra(KEY_DEVICE_ENTITY, deviceEntity)
            (context as Activity).startActivityForResult(i, requestCode)
        }
    }

    @Suppress("DEPRECATION")
    override fun initView(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        DeviceUiComponent.builder().setModule(FragmentViewModelModule(this)).build().inject(this)
        // The !! throws if the extra is absent, so the screen must be started through show().
        deviceEntity = intent.getParcelableExtra<DeviceEntity>(KEY_DEVICE_ENTITY)!!
        weighingViewModel.setDevice(deviceEntity)
        Glide.with(this).asBitmap().load(R.drawable.dx_cz).into(findViewById<ImageView>(R.id.iv_weighing))
        observeLiveData()
    }

    override fun isTranslucentStatus(): Boolean {
        return true
    }

    override fun setBackground() {
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    override fun setupPage(savedInstanceState: Bundle?) {
        super.setupPage(savedInstanceState)
        titleTopBar.titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        titleTopBar.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.title_text_size).toFloat())
    }

    override fun activityResId(): Int {
        return R.layout.activity_weighing
    }

    override fun topBarId(): Int {
        return R.id.title_bar
    }

    private fun observeLiveData() {
        // Any loading event finishes the screen, whatever its value.
        weighingViewModel.getLoadingLiveData().observe(this, { finish() })
        // A non-null last weight is passed back to postWeight, and null values are ignored.
        weighingViewModel.getLastWeightLiveData().observe(this, {
            if (it != null) {
                weighingViewModel.postWeight(it)
            }
        })
        weighingViewModel.getWeightLiveData().observe(this, {
            val data = Intent()
            data.putExtra(KEY_WEIGHT_ENTITY, it)
            setResult(Activity.RESULT_OK, data)
            finish()
        })
        weighingViewModel.toastLiveData.observe(this, { showToast(it) })
    }

}
