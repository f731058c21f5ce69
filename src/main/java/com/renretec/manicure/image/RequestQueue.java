/*
 * Blocking deque of tasks in which offered items come out newest first, with lookups and single
 * removals that match ImageDownloadTask entries by URL or by URL plus the view tag under key -1.
 */
package com.renretec.manicure.image;

import android.annotation.SuppressLint;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 保存 ImageDownloadTask 的队列，继承 LinkedBlockingDeque
 * 
 * 1.重写了offer，替换成 offerFirst（从队头插入）
 * 2.重写了remove，替换成 removeFirst
 * 3.containsUrl(url) 检查是否存在相同url的任务
 * 4.removeDuplicate(task) 删除同一个view下相同url的已有任务
 */
@SuppressLint("NewApi")
public class RequestQueue<T> extends LinkedBlockingDeque<T> {

	private static final long serialVersionUID = -4114786347960826192L;

	public RequestQueue() {
		super();
	}
	
	public RequestQueue(int capacity) {
		super(capacity);
	}

	/**
	 * Only offer(T) is redirected; add and put still append at the tail, while take and poll read
	 * the head.
	 */
	@Override
	public boolean offer(T t) {
		return super.offerFirst(t);
	}
	
	@Override
	public T remove() {
		return super.removeFirst();
	}

	/**
	 * Entries that are not ImageDownloadTask are skipped; iteration is weakly consistent, so
	 * concurrent changes may or may not be seen.
	 */
	public boolean containsUrl(String url) {
		boolean contain = false;
		for (T task : this) {
			if (task instanceof ImageDownloadTask && ((ImageDownloadTask) task).getUrl().equals(url)) {
				contain = true;
				break;
			}
		}
		return contain;
	}

	/**
	 * Removes only the first queued task whose URL is equal.
	 */
	public void removeByUrl(String url) {
		for (T task : this) {
			if (task instanceof ImageDownloadTask) {
				ImageDownloadTask downTask = (ImageDownloadTask) task;
				if (downTask.getUrl().equals(url)) {
					this.remove(downTask);
					break;
				}
			}
		}
	}

	/**
	 * Returns at once when the new task's view has no tag -1; otherwise removes only the first
	 * queued task with the same URL and an equal tag.
	 */
	public void removeDuplicate(ImageDownloadTask task) {
		if (task.getView().getTag(-1) == null) {
			return;
		}
		for (T item : this) {
			if (item instanceof ImageDownloadTask) {
				ImageDownloadTask downTask = (ImageDownloadTask) item;
				if (downTask.getView().getTag(-1) == null) {
					continue;
				}
				if (downTask.getUrl().equals(task.getUrl()) && downTask.getView().getTag(-1).equals(task.getView().getTag(-1))) {
					this.remove(downTask);
					break;
				}
			}
		}
	}

}
