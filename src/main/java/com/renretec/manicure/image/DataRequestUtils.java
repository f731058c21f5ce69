/*
 * Requests the home information for a host and hands the parsed result to a HomeInfoCallback
 * through HomeInfoCallbackAdapter.
 */
package com.renretec.manicure.image;

import android.content.Context;
import android.text.TextUtils;

import com.renretec.manicure.entity.UserInfoEntity;

import java.util.HashMap;
import java.util.Map;

public class DataRequestUtils {

    private static final String LOG_TAG = "DataRequestUtils";

    public static void loadHomeInfo(Context context, String hostId,
                                    final HomeInfoCallback callback) {
        // An empty host id returns at once, with no request sent and the callback never called.
        if (TextUtils.isEmpty(hostId)) {
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("host_id", hostId);

        // Sent as a POST carrying host_id, with mode 30002 handed back to the adapter's callbacks.
        HttpRequest.getInstance(context).setUrl("http://api.example/mapi/home")
                .addParams(params).setMethod("post")
                .setMode(30002)
                .setListener(new HomeInfoCallbackAdapter(callback)).execute();
    }

    public interface HomeInfoCallback {

        void onHomeInfo(UserInfoEntity result);
    }

}
