/*
 * Performs a GET on the calling thread and passes the response, the owner's handler and a null tag
 * to handleResponse.
 */
package com.renretec.manicure.image;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

class GetRequestTask implements Runnable {

    final HttpRequest owner;

    GetRequestTask(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            HttpGet get = new HttpGet(owner.url);
            HttpResponse resp = owner.httpClient.execute(get);

            owner.handleResponse(resp, owner.handler, null);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including one inside handleResponse, is reported as code 0 with the
            // exception message and the URL as data, without payload.
            owner.notifyResult(0, ex.getMessage(), owner.url, null, false);
        }
    }
}
