/*
 * Runs on its own thread and deletes CommonDao rows last saved more than three days (259,200,000
 * ms) ago; any exception ends the pass silently.
 */
package com.renretec.manicure.dao;

import java.util.List;

class CommonCleanupTask implements Runnable {
	final CommonDao dao;

	CommonCleanupTask(CommonDao dao) {
		this.dao = dao;
	}

	@Override
	public void run() {
		try {
			long deleteTime = 3 * 24 * 60 * 60 * 1000;

			List<CommonDao.CommonEntry> list = dao.queryAll();
			if (list != null && list.size() != 0) {
				for (CommonDao.CommonEntry commonEntry : list) {
					if (System.currentTimeMillis() - commonEntry.recordTime > deleteTime) {
						dao.deleteByKey(commonEntry.key);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
