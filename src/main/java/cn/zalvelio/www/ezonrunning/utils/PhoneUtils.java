/*
 * Checks that a string is an 11-digit number starting with 1, and opens a tel: URI with
 * ACTION_VIEW. FLAG_ACTIVITY_NEW_TASK is added so that a non-activity Context can start it.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class PhoneUtils {
    public static boolean isPhoneNo(String mobiles) {
        return !(TextUtils.isEmpty(mobiles)) && mobiles.matches("[1]\\d{10}");
    }

    public static void call(Context mContext, String phoneNo) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data = Uri.parse("tel://" + phoneNo);
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
