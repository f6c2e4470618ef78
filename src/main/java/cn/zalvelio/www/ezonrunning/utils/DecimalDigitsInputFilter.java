package cn.zalvelio.www.ezonrunning.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits how many digits may follow a decimal separator, accepting either '.' or ',' as that
 * separator.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    private final int maxDecimalDigits;

    /**
     * @param digits 小数点后的位数
     */
    public DecimalDigitsInputFilter(int digits) {
        this.maxDecimalDigits = digits;
    }

    //    重写该方法后，会在输入的时候过滤输入的内容，当返回空时不显示，当返回具体的字符时，输入框显示的就是转换后的字符。

//    参数含义：


//    参数
//    含义

//    source
//    添加的文本

//    start
//    将要添加source开始位置

//    end
//    将要添加source 结束位置

//    dest
//    输入框已有的文本

//    dstart
//    要替换位置处起始位置

//    dend
//    要替换位置处结束位置

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dotPos = -1;
        int len = dest.length();
        for (int i = 0; i < len; i++) {
            char c = dest.charAt(i);
            // Only the first separator in the existing text counts.
            if (c == '.' || c == ',') {
                dotPos = i;
                break;
            }
        }
        if (dotPos >= 0) {

            // protects against many dots
            if (source.equals(".") || source.equals(",")) {
                return "";
            }
            // if the text is entered before the dot
            if (dend <= dotPos) {
                // Edits before the separator are allowed, as they do not add decimals.
                return null;
            }
            // len - dotPos counts the separator too, so this refuses input once maxDecimalDigits -
            // 1 decimals exist; e.g. with 2, "1.5" blocks further digits.
            if (len - dotPos > maxDecimalDigits) {
                return "";
            }
        }

        return null;
    }
}
