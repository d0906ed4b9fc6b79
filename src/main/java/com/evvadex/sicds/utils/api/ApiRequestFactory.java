/*
 * Builds the multipart parts for a report upload: a "data" part from the shared Global.reportData
 * with the stored email and answers added, plus signature and photo files when each exists on
 * disk.
 */
package com.evvadex.sicds.utils.api;

import android.content.Context;
import android.util.Log;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.utils.SharedPrefUtils;
import com.evvadex.sicds.utils.TinyDB;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit.mime.TypedFile;

public class ApiRequestFactory {
    public Map<String, Object> reportParams(Context context) throws IOException {
        Map<String, Object> map = new HashMap<>();
        new TinyDB(context.getApplicationContext());

        // These puts change the shared Global.reportData itself, so the keys stay in it after the
        // call.
        Global.reportData.put("email", SharedPrefUtils.getEmail(context));
        Global.reportData.put("answers", Global.answer);
        map.put("data", Global.reportData);
        // The name is joined by plain concatenation, so SIGNATURE_IMAGE_FILE_PATH must end with a
        // separator.
        final File signatureFile = new File(Global.SIGNATURE_IMAGE_FILE_PATH + "user_signature.png");
        if (signatureFile.exists()) {
            map.put("user_signature", new TypedFile("image/*", signatureFile));
        }
        // Only a debuggable build logs the parameters. They are logged before "user_image" is
        // added, so that part never shows here.
        if (APIClient.isDebuggable(context))
            Log.e("ReportParams", new Gson().toJson(map));
        // IMAGE_FILE_PATH names the photo file itself; if it is missing, the part is left out.
        final File file = new File(Global.IMAGE_FILE_PATH);
        if (file.exists()) {
            map.put("user_image", new TypedFile("image/*", file));
        }
        return map;
    }
}
