/*
 * Creates threads named with a fixed prefix plus an increasing number, and sets their priority
 * only when one above zero is given; HttpRequest.createThreadFactory returns one.
 */
package com.renretec.manicure.image;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {
	/**
	 * Starts at 0, so the first thread is named prefix0, then prefix1; getAndIncrement keeps the
	 * numbers unique when several threads call newThread at once.
	 */
	private final AtomicInteger counter = new AtomicInteger();
	private final int threadPriority;
	private final String namePrefix;

	/**
	 * Threads keep the creating thread's priority.
	 */
	NamedThreadFactory() {
		this(0, "myThreadPool thread:");
	}

	/**
	 * @param threadPriority 线程优先级 (Thread.MIN_PRIORITY..Thread.MAX_PRIORITY)，0 表示沿用创建线程的优先级
	 * @param namePrefix 线程名前缀，后接序号
	 */
	NamedThreadFactory(int threadPriority, String namePrefix) {
		this.threadPriority = threadPriority;
		this.namePrefix = namePrefix;
	}

	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, namePrefix + counter.getAndIncrement());
		if (threadPriority > 0) {
			thread.setPriority(threadPriority);
		}
		return thread;
	}
}
