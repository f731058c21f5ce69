/*
 * Sends a GET to the owner's URL with the owner's client and discards the reply: any body is
 * consumed so the connection can be released, and every exception is only printed, with no
 * listener told.
 */
package com.renretec.manicure.image;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class FireAndForgetGet implements Runnable {

    final HttpRequest owner;

    FireAndForgetGet(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        try {
            HttpGet get = new HttpGet(owner.url);
            HttpResponse response = owner.httpClient.execute(get);
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                entity.consumeContent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
