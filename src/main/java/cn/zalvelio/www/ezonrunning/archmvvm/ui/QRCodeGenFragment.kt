/*
 * Shows a QR code built from text passed in the arguments, with an optional round icon, a title
 * and a description line. When the arguments are missing, or the code text is empty, it shows a
 * toast and closes the host activity through onLeftClick. The optional type number only changes
 * the wording of the description.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.zalvelio.www.ezonrunning.R
import com.google.zxing.client.android.utils.QRGen
import com.nostra13.universalimageloader.core.ImageLoader
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.utils.ResourceUtil
import com.cyrorio.lib.base.widget.TitleTopBar

class QRCodeGenFragment : BaseFragment(), TitleTopBar.OnTopBarClickCallback {

    override fun buildTitleTopBar(titleTopBar: TitleTopBar?) {
        // With no arguments at all, it finishes the activity and shows a toast, then returns
        // before the title bar is configured.
        arguments ?: apply { onLeftClick(); showToast(getString(R.string.invalid_team_info)); return }
        titleTopBar?.let {
            it.setLayoutRootBackgroundColor(getColorFromAttr(R.attr.ezon_main_bg_color))
            it.setBackable(true)
            it.setLeftImage(getColorResIdFromAttr(R.attr.ic_back))
            it.setLeftText(getString(R.string.back))
            it.setTitle(arguments?.getString("KEY_FRAGMENT_GEN_QRCODE_TITLE", "二维码"))
            it.getLeftTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
            it.getTitleTextView().setTextColor(getColorFromAttr(R.attr.ezon_title_text_color))
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_qrcode_gen
    }

    override fun initView(savedInstanceState: Bundle?) {
        val qrcodeText = arguments?.getString("KEY_FRAGMENT_GEN_QRCODE_TEXT")
        // Empty or missing code text ends the screen here, before any view is filled in.
        if (TextUtils.isEmpty(qrcodeText)) {
            onLeftClick(); showToast(getString(R.string.invalid_team_info)); return
        }

        // A missing type gives 0, which falls to the else branch below and picks run_group.
        val qrCodeType = arguments?.getInt("KEY_FRAGMENT_GEN_QRCODE_TYPE", 0) ?: 0

        // 设置圆形图标
        val qrCodeIconPath = arguments?.getString("KEY_FRAGMENT_GEN_QRCODE_ICON_PATH", "")
        // The icon is loaded only when a path is given. Otherwise the view is hidden rather than
        // left blank.
        if (!TextUtils.isEmpty(qrCodeIconPath)) {
            ImageLoader.getInstance().displayImage(
                qrCodeIconPath,
                requireView().findViewById<ImageView>(R.id.iv_icon),
                ResourceUtil.getAvatarRoundDisplayImageOptions(
                    8,
                    0
                )
            )
        } else {
            requireView().findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE
        }

        // 二维码
        requireView().findViewById<ImageView>(R.id.iv_qrcode).apply {
            // The bitmap is sized from the view's measuredWidth as it stands when initView runs.
            this.setImageBitmap(QRGen.creatQRGen(qrcodeText, this.measuredWidth))
        }

        // 描述
        val des = arguments?.getString("KEY_FRAGMENT_GEN_QRCODE_DES", "")
        // Without a description, the generic scan prompt is used and tv_group_name is left as it
        // is. With one, the description also becomes the group name. For example, type 2 picks
        // training_camp, and use_runner is formatted with the group type, the description and the
        // app name, in that order.
        val qrcodeDes = if (TextUtils.isEmpty(des)) getString(
            R.string.pls_scan_qr
        ) else {
            requireView().findViewById<TextView>(R.id.tv_group_name).text = des
            val groupTypeResId = when (qrCodeType) {
                1 -> R.string.race
                2 -> R.string.training_camp
                else -> R.string.run_group
            }
            val groupType = getString(groupTypeResId)
            getString(R.string.use_runner, groupType, des, getString(R.string.app_name_ezon))
        }
        requireView().findViewById<TextView>(R.id.tv_des).text = qrcodeDes

    }

    override fun onTitileClick() {
    }

    override fun onRightClick() {
    }

    /**
     * Besides the back button, the validation paths above call this to close the screen.
     */
    override fun onLeftClick() {
        activity?.finish()
    }
}
