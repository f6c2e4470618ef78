/*
 * Lets the user choose a background picture for the device preview, either from the camera or from
 * the gallery, through ImagePickProxy. Each picked path is loaded with Glide, center-cropped, into
 * iv_device_bg, which starts out showing the launcher icon. Two checkboxes, cb_up and cb_down, are
 * kept mutually exclusive through the shared onCheckedChanged handler. Clicks on the three text
 * buttons go through onClick and are dispatched by view id.
 */
package cn.zalvelio.www.ezonrunning.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.common.R
import cn.zalvelio.www.ezonrunning.proxy.ImagePickProxy
import cn.zalvelio.www.ezonrunning.proxy.PickListener
import cn.zalvelio.www.ezonrunning.ui.common.ImagePreviewItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.widget.TitleTopBar

class DeviceStyleFragment : BaseFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * The bar colours come from theme attributes, so the title follows the active theme.
     */
    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        titleTopBar?.apply {
            setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            setBackable(true)
            setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            setTitle(getString(R.string.com_gen_text16))
            leftTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            titleTextView.setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }

    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_custom_device_style838
    }

    override fun initView(bundle: Bundle?) {
        // Shows the launcher icon as a placeholder until a picture is picked.
        Glide.with(context!!)
            .load(R.mipmap.ic_launcher)
            .apply(RequestOptions.bitmapTransform(CenterCrop()))
            .into(requireView().findViewById<ImageView>(R.id.iv_device_bg))

        requireView().findViewById<TextView>(R.id.tv_camera).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_picture).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.cb_up).setOnCheckedChangeListener(this)
        requireView().findViewById<CheckBox>(R.id.cb_down).setOnCheckedChangeListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_camera -> {
                pickFromCamera()
            }
            R.id.tv_picture -> {
                pickFromGallery()
            }
            R.id.tv_save -> {

            }
        }
    }

    /**
     * CompoundButton notifies only on a real change, so setting the other box to the opposite
     * state fires its listener once, and that pass changes nothing, ending the recursion.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.cb_up -> {
                requireView().findViewById<CheckBox>(R.id.cb_up).setChecked(isChecked)
                requireView().findViewById<CheckBox>(R.id.cb_down).setChecked(!isChecked)
            }
            R.id.cb_down -> {
                requireView().findViewById<CheckBox>(R.id.cb_down).setChecked(isChecked)
                requireView().findViewById<CheckBox>(R.id.cb_up).setChecked(!isChecked)
            }
        }
    }

    private fun pickFromCamera() {
        ImagePickProxy.instance.pick(context!!, object : PickListener {
            override fun onPick(pictures: List<String>, selectedOrig: Boolean) {

                if (pictures.isNotEmpty()) {
                    // Every path is loaded into the same ImageView, so when several are returned
                    // the last load shown wins.
                    pictures.map {
                        ImagePreviewItem(it)
                        Glide.with(context!!)
                            .load(it)
                            .apply(RequestOptions.bitmapTransform(CenterCrop()))
                            .into(requireView().findViewById<ImageView>(R.id.iv_device_bg))

                    }
                }
            }
        }, 1, "image")
    }

    /**
     * Same flow as pickFromCamera, but it goes through pickWithOptions with an extra boolean
     * argument.
     */
    private fun pickFromGallery() {
        ImagePickProxy.instance.pickWithOptions(
            context!!,
            object : PickListener {
                override fun onPick(achooseImages: List<String>, selecteOrigin: Boolean) {

                    if (achooseImages.isNotEmpty()) {
                        achooseImages.map {
                            ImagePreviewItem(it)
                            Glide.with(context!!)
                                .load(it)
                                .apply(RequestOptions.bitmapTransform(CenterCrop()))
                                .into(requireView().findViewById<ImageView>(R.id.iv_device_bg))

                        }
                    }
                }
            }, 1, true, "image"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
