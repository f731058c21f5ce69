/*
 * Reports a PostTask exception to the request's listener as failure code 0 with the exception's
 * message, which may be null.
 */
package com.renretec.manicure.image;

class PostErrorNotifier implements Runnable {

    final PostTask owner;

    private final Exception exception;

    PostErrorNotifier(PostTask owner, Exception ex) {
        this.owner = owner;
        this.exception = ex;
    }

    @Override
    public void run() {
        owner.owner.listener.onFailure(0,
                owner.owner.mode, exception.getMessage());
    }
}
