/*
 * Reports each uploaded store image back to the page in CreateStoreActivity.webView as a
 * JavaScript call, then hides the loading indicator.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.image.ImageUploader;
import com.renretec.manicure.util.JavascriptCallBuilder;
import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class StoreImageUploadListener extends ImageUploader.UploadListener {

    final CreateStoreActivity activity;

    StoreImageUploadListener(CreateStoreActivity createStoreActivity) {
        activity = createStoreActivity;
    }

    @Override
    public void onItemUploaded(ArrayList<String> list, String s) {
        // The raw response s is parsed into an ImgResponseEntity. Its fileId and metaId go into
        // the call as file_id and id, which is built from jsParam and the value 1.
        ImgResponseEntity imgResponseEntity = new ImgResponseEntity(s);
        Map<String, String> map = new HashMap<>();
        map.put("file_id", imgResponseEntity.fileId);
        map.put("id", imgResponseEntity.metaId);
        activity.webView.loadUrl(JavascriptCallBuilder.buildCall(activity.jsParam, 1, map));
        Logger.logMap(map);
        activity.hideLoading();
    }

    @Override
    public void onRetryLimitReached() {
        // Reaching the retry limit only hides the loading indicator, and the page gets no call.
        activity.hideLoading();
    }
}
