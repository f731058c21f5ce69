/*
 * Turns LinkedBlockingDeque into a stack for thread pools: offer pushes at the head and the pool's
 * take or poll also read the head, so the newest task runs first. It can also scan queued
 * DownloadImageTask entries by URL to test for pending work or remove it.
 */
package com.renretec.manicure.net;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 后进先出的阻塞队列
 */
@SuppressLint("NewApi")
public class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {

	private static final long serialVersionUID = -4114786347960826192L;

	public LIFOLinkedBlockingDeque() {
		super();
	}

	public LIFOLinkedBlockingDeque(int capacity) {
		super(capacity);
	}

	@Override
	public boolean offer(T e) {// 插入队首，后加入的先取出
		return super.offerFirst(e);
	}

	/** 取出并删除队首元素 **/
	@Override
	public T remove() {
		return super.removeFirst();
	}

	/** 检查Url是否存在 **/
	public boolean containsUrl(String url) {
		for (T task : this) {
			if (task instanceof DownloadImageTask) {
				DownloadImageTask dt = (DownloadImageTask) task;
				if (dt.getUrl().equals(url)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 删除指定url地址的加载任务 **/
	public void removeTask(String url) {
		for (T task : this) {
			if (task instanceof DownloadImageTask) {
				DownloadImageTask dt = (DownloadImageTask) task;
				if (dt.getUrl().equals(url)) {
					remove(task);
					break;
				}
			}
		}
	}

	public void removeTask(DownloadImageTask tk) {
		// A task matches only when its URL and the view tag under key -1 both agree; only the
		// first match is removed.
		if (tk.getView().getTag(-1) == null) {// 当前tag非法
			return;
		}
		for (T task : this) {
			if (task instanceof DownloadImageTask) {
				DownloadImageTask dt = (DownloadImageTask) task;
				if(dt.getView().getTag(-1) == null ){
					continue;
				}
				if (dt.getUrl().equals(tk.getUrl()) && dt.getView().getTag(-1).equals(tk.getView().getTag(-1))) {
					remove(task);
					break;
				}
			}
		}
	}
}
