/*
 * Lets the user take a photo or pick one from the gallery as their profile icon, then uploads it.
 * ImagePickerHelper does the capture, gallery pick and crop, and hands the bitmap back through
 * CropCallback. The fragment shows the bitmap in iv_photo and sends it as JPEG bytes in an
 * UploadUserIconRequest. The host activity must pass its activity results and permission results
 * to handleActivityResult and handleRequestPermissionsResult, or the helper never gets them.
 */
package cn.zalvelio.www.ezonrunning.ui.supportinfo

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import cn.zalvelio.www.ezonrunning.R
import cn.zalvelio.www.ezonrunning.proxy.ImagePickerHelper
import cn.zalvelio.www.ezonrunning.ui.SupportInfoActivity

import cn.zalvelio.www.http.EzonHttpApi
import cn.zalvelio.www.http.ResultCallback
import cn.zalvelio.www.http.UserCacheManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.zalvelio.protocbuf.entity.User
import com.google.protobuf.ByteString
import com.cyrorio.lib.base.ui.base.BaseFragment
import com.cyrorio.lib.base.widget.ToastUtils

import kotlinx.android.synthetic.main.fragment_support_info_head.*

import java.io.ByteArrayOutputStream

class PhotoUploadFragment: BaseFragment() {

    /**
     * Created in initView and released in onDestroyView. Using it before initView throws, because
     * it is lateinit.
     */
    private lateinit var photoManager: ImagePickerHelper

    companion object {
        fun newInstance(): PhotoUploadFragment {
            val args = Bundle()
            val fragment = PhotoUploadFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun fragmentResId(): Int {
        return R.layout.fragment_support_info_head
    }

    private fun navigateNext() {
        // Page switching only happens when the host is SupportInfoActivity. With any other host,
        // tapping next does nothing.
        if (activity is SupportInfoActivity) {
            (activity as SupportInfoActivity).setCurrentPage(1)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        photoManager = ImagePickerHelper(activity)
        // Sets the picture size the helper works with to 500 by 500.
        photoManager.setPicSize(500, 500)
        photoManager.setCropCallback(object : ImagePickerHelper.CropCallback {
            override fun onCancel() {

            }

            // Upload starts as soon as cropping finishes, with no separate confirm step.
            // Cancelling does nothing.
            override fun onFinished(bitmap: Bitmap?) {
                Glide.with(this@PhotoUploadFragment)
                        .load(bitmap)
                        .apply(RequestOptions.bitmapTransform(CenterCrop()))
                        .into(iv_photo)
                uploadPhoto(bitmap)
            }
        })

        tv_next.setOnClickListener {
            navigateNext()
        }

        // The row and its text label run the same action, so tapping either one works. The same
        // holds for the upload pair below.
        rl_take_picture.setOnClickListener {
            photoManager.takePhoto()
        }

        tv_take_picture.setOnClickListener {
            photoManager.takePhoto()
        }

        rl_upload.setOnClickListener {
            photoManager.pickImageFromGallery()
        }
        tv_upload.setOnClickListener {
            photoManager.pickImageFromGallery()
        }
    }

    /**
     * Encodes the bitmap at JPEG quality 100. If the bitmap is null, compress is skipped, the
     * stream stays empty and a request with zero bytes is still sent.
     */
    private fun uploadPhoto(bitmap: Bitmap?) {
        try {
            var baos = ByteArrayOutputStream()
            bitmap?.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, baos)
            var bytes: ByteArray = baos.toByteArray()
            baos.flush()
            baos.close()
            var request = User.UploadUserIconRequest.newBuilder()
                    .setData(ByteString.copyFrom(bytes))
                    .build()
            // The loading indicator is shown before the call and hidden in the callback for every
            // result code.
            showLoading()
            EzonHttpApi.uploadUserIcon(requireContext(), request, object : ResultCallback<User.UploadUserIconResponse> {
                override fun onResult(code: Int, msg: String?, data: User.UploadUserIconResponse?) {
                    hideLoading()
                    // Code 0 counts as success. The cached user info is then refreshed so other
                    // screens see the new icon. Any other code only hides the loading indicator.
                    if (code == 0) {
                        UserCacheManager.getInstance().fetchUserInfoAndNotify()
                        ToastUtils.show(getString(R.string.upload_completed))
                    }
                }
            })
        } catch (e: Exception) {
            // Failures while encoding or starting the request are only printed to the log. The
            // user gets no message.
            e.printStackTrace()
        }
    }

    /**
     * This does not override onActivityResult. The host must call it, and it passes the result
     * both to the base fragment and to the helper.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        photoManager.onActivityResult(requestCode, resultCode, data)
    }

    fun handleRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        photoManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroyView() {
        // The helper is released before the base class tears down the view.
        photoManager.release()
        super.onDestroyView()
    }
}
