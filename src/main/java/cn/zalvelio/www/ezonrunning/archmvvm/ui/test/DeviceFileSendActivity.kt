/*
 * Test screen that sends fixed firmware files from the test cache directory to a watch over
 * Bluetooth LE. Each button builds a list of paths and passes it to sendFile. sendFile blocks the
 * UI with a loading dialog until the proxy's callback arrives, then shows a toast and writes the
 * outcome to a text view.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.ui.test

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import cn.zalvelio.www.ble.ArrayListHolder
import cn.zalvelio.www.ezonrunning.R
import com.zalvelio.sportwatch.ble.callback.ResultCallback
import com.zalvelio.sportwatch.ble2.BluetoothLERequestProxy
import com.cyrorio.lib.base.ui.base.BaseActivity
import com.cyrorio.lib.base.utils.ConstantValue
import com.cyrorio.lib.base.widget.ToastUtils
import java.io.File

class DeviceFileSendActivity : BaseActivity() {


    override fun activityResId(): Int = R.layout.activity_file_send

    override fun initView(savedInstanceState: Bundle?) {
        // 整个界面，禁止锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // This button and the one below build the same two-file list, so they send the same files.
        findViewById<Button>(R.id.btn_font_bin).setOnClickListener {
            val fileList=ArrayList<String>()
            fileList.add(ConstantValue.DIR_TEST_FILE_CACHES + File.separator  + "RESS_FW_A070.bin")
            fileList.add(ConstantValue.DIR_TEST_FILE_CACHES + File.separator  + "RESS_BLE_A014.bin")
            sendFile(fileList)
        }
        findViewById<Button>(R.id.btn_937OA).setOnClickListener {
            val fileList=ArrayList<String>()
            fileList.add(ConstantValue.DIR_TEST_FILE_CACHES + File.separator  + "RESS_FW_A070.bin")
            fileList.add(ConstantValue.DIR_TEST_FILE_CACHES + File.separator  + "RESS_BLE_A014.bin")
            sendFile(fileList)
        }
    }

    private fun sendFile(fileList:ArrayList<String>){

        // Uses the non-cancellable loading dialog; only the callback below hides it.
        showLoadingCanotCancel()
        // Pairs each path with a 0 in the int array, so two paths give [0, 0].
        BluetoothLERequestProxy.sendFileTransmission(ArrayListHolder(fileList,fileList.map { 0 }.toIntArray()), object :
            ResultCallback<String> {
            override fun onCallback(code: Int, result: String?) {
                hideLoading()
                // When result is empty, code 0 picks a success message and any other code a
                // failure message. A non-empty result is shown as is.
                val msg=if (TextUtils.isEmpty(result)){ if (code==0) "文件${fileList}发送成功" else "文件${fileList}发送失败" } else { result!!}
                ToastUtils.showToast(msg)
                // result is put in the string as is, so a null result shows as "null".
                findViewById<TextView>(R.id.text_view).text="文件${fileList.toString()} , $result"
            }
        })
    }

    override fun topBarId(): Int {
        return cn.zalvelio.www.http.R.id.title_bar
    }

}
