/*
 * Downloads a file with a GET request of file request type and writes the response stream to a
 * local path. create sets the interface name and the target path, and the base class then hands
 * the body to parseFileResponse. A successful write reports the saved path, and a failed write
 * reports code -999 without an error toast.
 */
package cn.zalvelio.www.http.request.download;

import android.content.Context;

import cn.zalvelio.www.http.basecoder.BaseProtocolCoder;
import cn.zalvelio.www.http.basecoder.ProtocolMethod;
import cn.zalvelio.www.http.basecoder.ProtocolRequestType;
import cn.zalvelio.www.http.file.FileSaver;

import java.io.IOException;
import java.io.InputStream;

//下载文件并保存到指定路径
public class FileDownloadCoder extends BaseProtocolCoder<String> {

    private String filePath;

    private FileDownloadCoder(Context context){
        super(context);
        setMethod(ProtocolMethod.Get);
        setRequestType(ProtocolRequestType.File);
    }

    public static FileDownloadCoder create(Context context,String interfaceName,String filePath){
        FileDownloadCoder fileDownloadCoder = new FileDownloadCoder(context);
        fileDownloadCoder.setInterfaceName(interfaceName);
        fileDownloadCoder.filePath = filePath;
        return fileDownloadCoder;
    }

    @Override
    protected String parseData(byte[] data) throws Exception {
        // The byte-array path yields null. The only value this coder reports is the saved path
        // passed to callbackSuccess below.
        return null;
    }

    @Override
    protected boolean shouldShowErrorToast() {
        return false;
    }

    @Override
    protected void parseFileResponse(InputStream inputStream) throws IOException {
        // Any exception from the write is caught here, IOException included, so the failure
        // reaches the caller through callbackFail rather than as a thrown exception.
        try{
            FileSaver.writeStream(inputStream,filePath);
            callbackSuccess(filePath);
        }catch (Exception e){
            e.printStackTrace();
            callbackFail(-999,"文件保存失败");
        }
    }
}
