/*
 * Each call builds a fresh PermissionX request for fine and coarse location. PermissionX shows the
 * reason dialog with the given text and the common module's sure and cancel labels. The callback
 * gets whether all were granted, plus the granted and denied lists.
 */
package cn.zalvelio.www.ezonrunning.utils;

import android.Manifest;

import androidx.fragment.app.Fragment;

import cn.zalvelio.www.ezonrunning.common.R;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

/**
 * Runtime permission requests over PermissionX.
 */
public class PermissionUtils {

    /**
     * Requests fine and coarse location; when the user refused before, reason is shown first.
     */
    public static void requestLocationPermission(Fragment fragment, String reason, RequestCallback callback) {
        PermissionX.init(fragment)
                .permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, reason,
                        fragment.getString(R.string.text_sure), fragment.getString(R.string.text_cancel)))
                .request(callback);
    }
}
