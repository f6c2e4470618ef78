/*
 * Packs the settings of an input page into a Bundle and opens it through FragmentLoaderActivity
 * under the name FRAGMENT_INPUT, passing requestCode along.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrorio.lib.base.ui.base.FragmentLoaderActivity;

public class InputPageLauncher {
    public static void showInputFragment(final Activity activity,
                                         String pageTitle,
                                         String fillText,
                                         String inputType,
                                         String fillHint,
                                         String unit,
                                         int minValue,
                                         int maxValue,
                                         String recommendText,
                                         int requestCode){
        Bundle args = new Bundle();
        // These key names are the contract with the page that reads this Bundle; renaming one here
        // breaks the reading side.
        args.putString("title", pageTitle);
        args.putString("inputType", inputType);
        args.putString("fillHint", fillHint);
        args.putString("unit", unit);
        args.putString("fillText", fillText);
        // A value of -1 means no bound, so the min and max keys are left out entirely rather than
        // stored.
        if (minValue!=-1){
            args.putInt("min", minValue);
        }
        if (maxValue!=-1){
            args.putInt("max", maxValue);
        }
        // A null or empty recommendText leaves the key out.
        if (!TextUtils.isEmpty(recommendText)){
            args.putString("recommendText", recommendText);
        }
        FragmentLoaderActivity.showForResult(activity,
                "FRAGMENT_INPUT", args, requestCode);
    }
}
