package com.renretec.manicure.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger counter = new AtomicInteger();

	public Thread newThread(Runnable r) {
		return new Thread(r, "myThreadPool thread:" + counter.getAndIncrement());
	}
}
