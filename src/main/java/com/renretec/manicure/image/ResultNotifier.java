/*
 * Runnable holding one finished request result for the owner HttpRequest. When run it calls the
 * listener's onSuccess with code, message, data and payload if withPayload is set, else onFailure
 * with only code and message. Mode comes from the owner when run.
 */
package com.renretec.manicure.image;

class ResultNotifier implements Runnable {

    final HttpRequest owner;

    private final boolean withPayload;

    private final int code;

    private final String message;

    private final String data;

    private final Object payload;

    ResultNotifier(HttpRequest owner, boolean withPayload, int code,
                   String message, String data, Object payload) {
        this.owner = owner;
        this.withPayload = withPayload;
        this.code = code;
        this.message = message;
        this.data = data;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (withPayload) {
            owner.listener.onSuccess(code,
                    owner.mode, message, data, payload);
        } else {
            owner.listener.onFailure(code,
                    owner.mode, message);
        }
    }
}
