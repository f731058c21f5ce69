/*
 * Thread factory for EffectManager's filter executor; it wraps each task in a plain new Thread
 * with default settings.
 */
package com.renretec.manicure.util;

import java.util.concurrent.ThreadFactory;

class EffectThreadFactory implements ThreadFactory {
    final EffectManager manager;

    EffectThreadFactory(EffectManager manager) {
        this.manager = manager;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r);
    }
}
