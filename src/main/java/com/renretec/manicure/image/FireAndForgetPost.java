/*
 * Signs a POST to the owner's URL through the owner, sends it and ignores the reply; the body is
 * consumed for connection release, and exceptions are printed without reaching the listener.
 */
package com.renretec.manicure.image;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

class FireAndForgetPost implements Runnable {

    final HttpRequest owner;

    FireAndForgetPost(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            HttpPost post = new HttpPost(owner.url);
            owner.signRequest(post);
            HttpResponse response = owner.httpClient.execute(post);
            if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
