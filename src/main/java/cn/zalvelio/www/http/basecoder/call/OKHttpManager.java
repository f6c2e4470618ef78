/*
 * Holds one lazily built OkHttpClient, with set timeouts and SslHelper's settings, and turns URLs
 * and bodies into calls that have not yet run: GET, raw byte POST, URL-encoded form POST and
 * multipart POST with files. Callers execute or enqueue the returned Call, so all requests share
 * the one client's connection pool and dispatcher.
 */
package cn.zalvelio.www.http.basecoder.call;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.zalvelio.www.http.file.SslHelper;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The one OkHttp client of the HTTP layer; it builds the calls that the coders execute.
 */
public class OKHttpManager {

    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully built manager.
     */
    private static volatile OKHttpManager instance;

    private final OkHttpClient client;

    private OKHttpManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // Runs before build, so whatever SslHelper sets on the builder holds for every call.
        SslHelper.configureSsl(builder);
        client = builder.build();
    }

    public static OKHttpManager getInstance() {
        // Double-checked: the lock is taken only while the instance is missing. The second check
        // stops two threads that both saw null from each building a client.
        if (instance == null) {
            synchronized (OKHttpManager.class) {
                if (instance == null) {
                    instance = new OKHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * A GET call for a full URL.
     */
    public Call newCall(String url) {
        return client.newCall(new Request.Builder().url(url).get().build());
    }

    public Call getCall(String url) {
        return newCall(url);
    }

    /**
     * Posts the protobuf body bytes as they are.
     */
    public Call postDataCall(String url, byte[] data) {
        return client.newCall(new Request.Builder().url(url).post(RequestBody.create(STREAM, data)).build());
    }

    /**
     * Posts the params as a URL-encoded form.
     */
    public Call postFormCall(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are added in the map's iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return client.newCall(new Request.Builder().url(url).post(form.build()).build());
    }

    /**
     * Posts a multipart form: the protobuf body as part "data", then each file as part "file".
     */
    public Call postFileFormCall(String url, byte[] data, List<File> files) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        multipart.addFormDataPart("data", "data", RequestBody.create(STREAM, data));
        for (File file : files) {
            // Every file is a part with the same name "file". OkHttp reads the file when the call
            // writes its body, so the file must still exist when the call runs.
            multipart.addFormDataPart("file", file.getName(), RequestBody.create(STREAM, file));
        }
        return client.newCall(new Request.Builder().url(url).post(multipart.build()).build());
    }
}
