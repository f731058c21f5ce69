/*
 * Turns the raw HTTP outcome of the home-info request into a single HomeInfoCallback call. The
 * response text is parsed as entity type 4 and passed on when its code is 1; null is passed on for
 * any other code or for a transport failure.
 */
package com.renretec.manicure.image;

import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;

class HomeInfoCallbackAdapter implements HttpRequest.ResponseListener {

    private final DataRequestUtils.HomeInfoCallback callback;

    HomeInfoCallbackAdapter(DataRequestUtils.HomeInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int code, int mode, String msg,
                          String data, Object payload) {
        Logger.info("DataRequestUtils", "status:" + code + ", requestCode:" + mode
                + ", result:" + msg);

        UserInfoEntity result = (UserInfoEntity) EntityFactory
                .createEntity(msg, 4);
        // Every code other than 1 counts as failure; a null callback is tolerated in every branch,
        // so the request may be made with no listener.
        if (result.code != 1) {
            if (callback != null) {
                callback.onHomeInfo(null);
            }
            return;
        }

        if (callback != null) {
            callback.onHomeInfo(result);
        }

    }

    @Override
    public void onFailure(int code, int mode, String msg) {
        Logger.info("DataRequestUtils", "status:" + code + ", requestCode:" + mode
                + ", result:" + msg);

        if (callback != null) {
            callback.onHomeInfo(null);
        }
    }

}
