package com.renretec.manicure.image;

import org.apache.http.client.methods.HttpGet;

/**
 * Sends a GET and discards both response and errors. No listener is called.
 */
class FireAndForgetGet implements Runnable {

    final HttpRequest owner;

    FireAndForgetGet(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        try {
            HttpGet get = new HttpGet(owner.url);
            owner.httpClient.execute(get);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
