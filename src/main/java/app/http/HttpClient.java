/*
 * Sends GET and POST requests to one of two fixed API base addresses, and downloads files to disk
 * with progress reports. The constructor flag picks the base address: true selects the plain-HTTP
 * one and false the HTTPS one. GET and POST both encode their parameter map through buildQuery and
 * encodeParam; GET appends the result to the URL and POST writes it as the body. Each reads the
 * response line by line into one string and returns it, logging failures instead of throwing.
 * downloadFile uses the full URL it is given, streams the body to a file, and lets IOException
 * propagate.
 */
package app.http;

import protocol.callback.ProgressCallback;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {


    /**
     * 服务器选择 false-HTTPS域名接口 true-HTTP IP接口
     */
    Boolean useLocalServer = false;

    /**
     * The field starts as false but is overwritten here on construction, so the argument decides
     * which base address get and post use.
     */
    public HttpClient(boolean env){
        this.useLocalServer = env;
    }
    /**
     * Map转 URL参数
     */
    private String buildQuery(Map<?, ?> params) {
        // Joins entries as key=value pairs separated by &, in the map's iteration order, with both
        // sides converted by toString and URL-encoded. For example, {a=1 2, b=x&y} gives
        // a=1+2&b=x%26y. An empty map gives an empty string, and a null key or value throws
        // NullPointerException from toString.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(String.format("%s=%s", encodeParam(entry.getKey().toString()),
                    encodeParam(entry.getValue().toString())));
        }

        return query.toString();
    }

    /**
     * 编码参数
     */
    private String encodeParam(String param) {
        try {
            // Every Java platform must support UTF-8, so this checked exception is not expected;
            // it is rethrown unchecked.
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * 发送GET请求
     *
     * @param url    接口名
     * @param params 请求参数
     * @return 返回请求内容
     */
    public String get(String url, Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        // The ? is added even for an empty map, giving a URL that ends in a bare ?.
        String strPrameter = "?" + buildQuery(params);
        BufferedReader in = null;
        try {
            String urlName = "";
            if (useLocalServer){
                urlName = "http://203.0.113.10:88/api/" + url + strPrameter;
            }else{
                urlName = "https://www.server.example:505/api/" + url + strPrameter;
            }
            URL realUrl = new URL(urlName);

            URLConnection conn = realUrl.openConnection();

            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");

            conn.connect();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // readLine strips line terminators, so a multi-line response comes back joined with no
            // separators.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }

        } catch (MalformedURLException e) {
            // Failures are logged, not thrown, and the method returns whatever was read before the
            // error, which may be an empty string. An HTTP error status shows up here as an
            // IOException from getInputStream.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return sb.toString();

    }

    /**
     * 发送post请求
     */
    public String post(String url, Map<String, String> params, ResponseCallback callback) {
        // POST参数
        String strPrameter = buildQuery(params);
        StringBuffer sb = new StringBuffer();

        PrintWriter out = null;
        BufferedReader in = null;

        try {
            HttpURLConnection connection;
            if (useLocalServer) {
                connection = (HttpURLConnection) new URL("http://203.0.113.10:88/api/" + url).openConnection();
            }else{
                connection = (HttpURLConnection) new URL("https://www.server.example:505/api/" + url).openConnection();
            }
            // 设置通用的请求属性
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

            // 发送POST请求必须设置如下两行
            connection.setDoOutput(true);
            // Calling setDoOutput(true) is what switches HttpURLConnection from its default GET to
            // POST.
            connection.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(connection.getOutputStream());
            // 发送请求参数
            out.print(strPrameter);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            // Reached only when the body was read without an exception, so a failed request never
            // calls the callback. The callback gets the status code and the same text the method
            // returns.
            callback.onResponse(connection.getResponseCode(), sb.toString());
        } catch (Exception e) {
            // 请求失败时返回已读取的内容
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return sb.toString();
    }


    /**
     * Receives the status code and body of a post that finished reading its response.
     */
    public interface ResponseCallback {
        /**
         * 请求接口返回时调用
         *
         * @param code    状态码
         * @param content 返回内容
         */
        void onResponse(int code, String content);
    }

    /**
     * 请求网络下载File
     *
     * @param urlString url地址
     * @param filePath  存储路径
     * @param callback  下载进度回调
     */
    public void downloadFile(String urlString, String filePath, ProgressCallback callback) throws IOException {
        // Unlike get and post, errors here propagate to the caller after the streams are closed.
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        int count;
        byte data[] = new byte[1024]; // 缓冲字节数
        int total = 0;

        // The length comes from one connection, and the bytes come from a second request opened by
        // openStream. Progress is total bytes over that length: with a 4096-byte length, after
        // three full 1024-byte reads it is 3072 / 4096 = 0.75. getContentLength returns -1 when
        // the server sends no length, and then the reported values are negative.
        try {
            URL url = new URL(urlString);
            URLConnection urlConnection = url.openConnection();

            // 下载文件的总字节数
            int fileLength = urlConnection.getContentLength();

            // 从网络上获取资源
            bis = new BufferedInputStream(url.openStream());
            // 将资源保存到本地，如果文件已存在则覆盖
            fos = new FileOutputStream(filePath, false);

            // 循环读取缓冲区的数据
            while ((count = bis.read(data, 0, 1024)) != -1) {
                // 将缓冲区的数据写入存储空间
                fos.write(data, 0, count);

                // 记录总共下载的字节数
                total += count;
                // 计算下载的进度
                float progress = (float) total / fileLength;
                // 调用已传入的回调
                callback.onProgress(progress);
            }
        } finally {
            // onFinish fires whenever the input stream was opened, including after a failed read
            // or a failed file open, and it runs before the streams are closed. If openStream
            // itself failed, no finish callback is made.
            if (bis != null) {
                callback.onFinish();
                bis.close();
            }

            if (fos != null) {
                fos.close();
            }
        }
    }

}
