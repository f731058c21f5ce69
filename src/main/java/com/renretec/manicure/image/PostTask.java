/*
 * Sends a signed POST to the owner's URL on the calling thread, logging the caller just before and
 * after the blocking execute, then gives the response, handler and tag to handleResponse. Any
 * exception is printed and posted as a PostErrorNotifier, so the listener hears of it on the
 * handler's thread.
 */
package com.renretec.manicure.image;

import com.renretec.manicure.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;

class PostTask implements Runnable {

    final HttpRequest owner;

    private final String tag;

    PostTask(HttpRequest owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void run() {
        try {
            HttpPost post = new HttpPost(owner.url);
            owner.signRequest(post);

            Logger.logCaller("300执行前");
            HttpResponse resp = owner.httpClient.execute(post);
            Logger.logCaller("300执行后");
            owner.handleResponse(resp, owner.handler, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
            owner.handler.post(new PostErrorNotifier(this, ex));
        }
    }
}
