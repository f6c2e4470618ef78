/*
 * Shows a verification code as up to six single-character boxes fed by one EditText from
 * layout_captcha. Each text change is trimmed to captchaLength and copied one character per box.
 * The box at the cursor position gets the focus outline. setCaptchaLength hides boxes beyond the
 * length. Long press, selection handles and the text action menu are turned off on the EditText,
 * so input comes only from typing.
 */
package cn.zalvelio.www.ezonrunning.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.utils.EZLog

import java.lang.reflect.Field

class CaptchaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    val inputEditText: EditText
        get() = findViewById(R.id.etCaptcha)

    /**
     * There are six fixed slots, so a captchaLength above 6 shows all six boxes while the text may
     * still grow to captchaLength characters.
     */
    private val tvShows = arrayOfNulls<TextView>(6)

    private var captchaLength = 4


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_captcha, this)
        tvShows[0] = findViewById<View>(R.id.tvShow1) as TextView
        tvShows[1] = findViewById<View>(R.id.tvShow2) as TextView
        tvShows[2] = findViewById<View>(R.id.tvShow3) as TextView
        tvShows[3] = findViewById<View>(R.id.tvShow4) as TextView
        tvShows[4] = findViewById<View>(R.id.tvShow5) as TextView
        tvShows[5] = findViewById<View>(R.id.tvShow6) as TextView
        configureEditText(findViewById(R.id.etCaptcha))
        updateVisibility()
        findViewById<EditText>(R.id.etCaptcha).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                EZLog.d("CaptchaView afterTextChanged ... s:$s")
                s ?: return
                // Deleting the excess fires afterTextChanged again with the trimmed text, and the
                // boxes are filled on that second pass. For example, with length 4, pasting
                // "12345" deletes "5", and the next call fills four boxes.
                if (s.length > captchaLength) {
                    s.delete(captchaLength, s.length)
                } else {
                    updateTextViews(s)
                }
            }
        })

        findViewById<EditText>(R.id.etCaptcha).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                updateFocusBackground(findViewById<EditText>(R.id.etCaptcha).text.length)
            }
        }

        // Focus is requested on a delay rather than directly in init. The focus listener then
        // outlines the box for the current text length.
        postDelayed({
            findViewById<EditText>(R.id.etCaptcha).requestFocus()
        }, 300)

    }

    fun setCaptchaLength(length: Int) {
        captchaLength = length
        updateVisibility()
    }

    private fun updateFocusBackground(i: Int) {
        tvShows.forEachIndexed { index, textView ->

            if (index == i || (i == captchaLength && index == captchaLength - 1)) {
                textView?.setBackgroundResource(R.drawable.bg_input_stroke_focus)
            } else {
                textView?.setBackgroundResource(R.drawable.bg_input_stroke)
            }

        }
    }

    private fun configureEditText(editText: EditText?) {
        try {
            // 禁止长按显示弹窗
            editText ?: return
            editText.setOnLongClickListener(LongClickBlocker)
            editText.isLongClickable = false
            // 禁止选中Cursor插入功能
            editText.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // This is applied on every touch-down. Returning false below still lets the
                    // EditText take the touch and gain focus.
                    setInsertionDisabled(editText)
                }
                false
            }
            // 禁用复制、剪贴、全选、分享按钮，及其他。
            editText.customSelectionActionModeCallback = EmptyActionModeCallback()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateTextViews(s: Editable) {
        tvShows.forEachIndexed { index, textView ->
            textView?.text = if (index < s.length) "${s[index]}" else ""
        }
        updateFocusBackground(s.length)
    }

    private fun updateVisibility() {
        EZLog.d("CaptchaView ........ updateUI  captchaLength  :$captchaLength tvShow[0] :${tvShows[0]}")
        if (tvShows[0] == null) return
        val length = tvShows.size - 1
        for (index in 0..length) {
            val textView = tvShows[index]
            EZLog.d("CaptchaView ........ updateUI  captchaLength  :$captchaLength  index : $index  textView ：$textView")
            if (index < captchaLength) {
                textView?.visibility = View.VISIBLE
            } else {
                textView?.visibility = View.GONE
            }
            if (index == length) {
                break
            }
        }
    }


    private fun setInsertionDisabled(editText: EditText) {
        try {
            // Reads TextView's private mEditor object through reflection and switches off its
            // insertion and selection controllers, which keeps cursor and selection handles from
            // appearing. Any missing field or access failure is caught and only printed, and the
            // remaining steps are skipped.
            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editorObject = editorField[editText]
            val editorClass = Class.forName("android.widget.Editor")
            val mInsertionControllerEnabledField: Field =
                editorClass.getDeclaredField("mInsertionControllerEnabled")
            mInsertionControllerEnabledField.isAccessible = true
            mInsertionControllerEnabledField[editorObject] = false
            val mSelectionControllerEnabledField: Field =
                editorClass.getDeclaredField("mSelectionControllerEnabled")
            mSelectionControllerEnabledField.isAccessible = true
            mSelectionControllerEnabledField[editorObject] = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
