/*
 * Deletes every ConstantDao row last saved more than three days ago, keeping newer ones; an
 * exception ends the pass silently.
 */
package com.renretec.manicure.dao;

import java.util.List;

class ConstantCleanupTask implements Runnable {
    final ConstantDao dao;

    ConstantCleanupTask( ConstantDao dao ) {
        this.dao = dao;
    }

    @Override
    public void run() {
        try {
            long deleteTime = 3 * 24 * 60 * 60 * 1000;

            List<ConstantDao.ConstantEntry> list = dao.queryAll();
            if ( list != null && list.size() != 0 ) {
                for ( ConstantDao.ConstantEntry commonEntry : list ) {
                    // An entry saved 4 days ago is 345,600,000 ms old, above 259,200,000, so it is
                    // deleted.
                    if ( System.currentTimeMillis() - commonEntry.recordTime > deleteTime ) {
                        dao.deleteByKey( commonEntry.key );
                    }
                }
            }
        } catch ( Exception e ) {
        }
    }
}
