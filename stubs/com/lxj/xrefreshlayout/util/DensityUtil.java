// Stand-in for XRefreshLayout (com.lxj.xrefreshlayout), which no registry serves: only the names and
// members the program calls.
package com.lxj.xrefreshlayout.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
