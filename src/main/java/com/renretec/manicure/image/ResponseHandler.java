/*
 * Handler that turns message 1, carrying the HTTP status in arg1 and the body text in obj, into a
 * notifyResult call on the handler's own thread; other message codes are ignored.
 */
package com.renretec.manicure.image;

import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpStatus;

class ResponseHandler extends Handler {

    final HttpRequest owner;

    ResponseHandler(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                int statusCode = msg.arg1;
                String entity = (String) msg.obj;
                // Only status 200 is parsed into a payload and reported as success; any other
                // status passes the raw body on as a failure.
                if (statusCode == HttpStatus.SC_OK) {
                    // 成功
                    owner.notifyResult(statusCode, entity, null,
                            owner.parseResponse(entity), true);
                } else {
                    owner.notifyResult(statusCode, entity, null, null, false);
                }
                break;
        }
    }
}
