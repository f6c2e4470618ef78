// Stand-in for XRefreshLayout (com.lxj.xrefreshlayout), which no registry serves: only the names and
// members the program calls.
package com.lxj.xrefreshlayout.a;

import android.content.Context;

/** Density helper. */
public class a_2 {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
