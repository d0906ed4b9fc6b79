package com.evvadex.sicds.utils.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;

public class APIClient {
    private static ApiInterface apiService;
    // The system property sicds.base_url points the app at another server, such as a local one.
    private static String BASE_URL = System.getProperty("sicds.base_url", "https://backend.example/sic-ds/api");
    private static Context context;

    /**
     * Built lazily on first call and then reused. upload sets the context it reads first.
     */
    public static ApiInterface getAPIClient() {
        if (apiService != null) {
            return apiService;
        } else {
            OkHttpClient okHttpClient = new OkHttpClient();
            // The 60 s limit applies separately to connecting, each read and each write.
            okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
            okHttpClient.setWriteTimeout(60, TimeUnit.SECONDS);

            // FULL reads headers and bodies of every request and response, multipart parts
            // included; it also keeps the reply body in memory for the callback to read again. A
            // debuggable build logs them at warn level under tag "MAP"; a release build logs nothing.
            final boolean debuggable = isDebuggable(context);
            final RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(BASE_URL)
                    .setClient(new OkClient(okHttpClient))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setLog(new RestAdapter.Log() {
                        @Override
                        public void log(String message) {
                            if (debuggable)
                                Log.w("MAP", message);
                        }
                    })
                    .build();

            apiService = restAdapter.create(ApiInterface.class);
            return apiService;
        }
    }

    /**
     * Report data goes to the system log only in a debuggable build.
     */
    static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * If building the parameters throws, the exception is only printed and the callback is never
     * called.
     */
    public static void upload(Context context, Callback<Object> callback) {
        ApiRequestFactory factory = new ApiRequestFactory();
        try {
            APIClient.context = context.getApplicationContext();
            getAPIClient().uploadApi(factory.reportParams(context), callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ApiInterface {
        @Multipart
        @POST("/upload.php")
        void uploadApi(@PartMap Map<String, Object> params, Callback<Object> callback);
    }
}
