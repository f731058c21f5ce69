/*
 * Stores text values in the constant_data table of the shared app database, one row per key, with
 * the time each row was last saved. Keys reach SQL only after Md5.md5Hex, and values are written
 * through reverseTextSafe and read back through reverseText, so callers pass the plain key and
 * value. A single instance is shared, and its constructor creates the table when absent. saveData
 * and removeData test hasKey before writing under the instance lock. queryAll and deleteByKey
 * handle the stored hashed keys for the expiry pass started by cleanupExpired.
 */
package com.renretec.manicure.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renretec.manicure.codec.Md5;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ConstantDao {

    private static final String TAG = "ConstantDao";
    private SQLiteDatabase database;
    private static ConstantDao instance;

    /**
     * The lock covers the null check, so threads racing on the first call still share one
     * instance.
     */
    public synchronized static ConstantDao getInstance( final Context context ) {
        if ( instance == null ) {
            instance = new ConstantDao( context );
        }
        return instance;
    }

    private ConstantDao( final Context context ) {
        // DatabaseHelper creates no tables, so this statement is what makes constant_data exist,
        // both in a new file and in one already in use.
        database = new DatabaseHelper( context ).getReadableDatabase();
        Logger.info( TAG,
                "create table if not exists " + TABLE_NAME
                        + " (_id integer primary key autoincrement, "
                        + KEY_COLUMN + " text, " + VALUE_COLUMN + " text, "
                        + TIME_COLUMN + " text);" );
        database.execSQL( "create table if not exists " + TABLE_NAME
                + " (_id integer primary key autoincrement, " + KEY_COLUMN
                + " text, " + VALUE_COLUMN + " text, " + TIME_COLUMN
                + " text);" );
    }

    public synchronized void saveData( final String key, final String value ) {
        // An empty key or empty value returns without touching the table, so an old entry cannot
        // be cleared by saving an empty string.
        if ( !TextUtils.isEmpty( key ) && !TextUtils.isEmpty( value ) ) {
            String key2 = Md5.md5Hex( key );
            String value2 = CommonUtils.reverseTextSafe( value );

            // Saving the same key twice finds the first row through hasKey and updates it, keeping
            // one row per key; the lock stops two concurrent saves from both inserting.
            if ( hasKey( key2 ) ) {
                updateData( key2, value2 );
            } else {
                insertData( key2, value2 );
            }
        }
    }

    public synchronized void removeData( String key ) {
        if ( !TextUtils.isEmpty( key ) ) {
            String key2 = Md5.md5Hex( key );
            String[] whereArgs = new String[] { key2 };
            // A key that was never saved leaves the table unchanged; an SQLException from the
            // delete is printed and not passed on.
            if ( hasKey( key2 ) ) {
                try {
                    database.delete( TABLE_NAME, KEY_COLUMN + "=?", whereArgs );
                } catch ( SQLException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Not synchronized and takes no lock; returns null for a missing row, an empty stored value or
     * any failure while querying or decoding.
     */
    public String getData( String key ) {
        String key2 = Md5.md5Hex( key );

        String selectSql = "select * " + " from " + TABLE_NAME + " where "
                + KEY_COLUMN + "=?";
        String[] selectionArgs = new String[] { key2 };
        Cursor cursor = null;
        try {
            cursor = database.rawQuery( selectSql, selectionArgs );
            if ( cursor != null ) {
                try {
                    // Only the first matching row is read, which with saveData's update path is
                    // the only one.
                    if ( cursor.moveToNext() ) {
                        String value2 = cursor
                                .getString( cursor
                                        .getColumnIndex( VALUE_COLUMN ) );
                        if ( !TextUtils.isEmpty( value2 ) ) {
                            return CommonUtils.reverseText( value2 );
                        }
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
        } catch ( Exception e ) {
            Logger.errorWithTrace( TAG, "Get common one data erry...", e );
        }
        return null;
    }

    private void insertData( String key, String value ) {
        try {
            ContentValues values = new ContentValues();
            values.put( KEY_COLUMN, key );
            values.put( VALUE_COLUMN, value );
            // The time column is declared text, so this long is kept as its decimal string.
            values.put( TIME_COLUMN, System.currentTimeMillis() );
            database.insert( TABLE_NAME, null, values );
        } catch ( Exception e ) {
            Logger.errorWithTrace( TAG, "Save common data erry...", e );
        }
    }

    private void updateData( String key, String value ) {
        try {
            ContentValues values = new ContentValues();
            values.put( KEY_COLUMN, key );
            values.put( VALUE_COLUMN, value );
            // Because of this, cleanupExpired counts the three days from the latest save, not the
            // first.
            values.put( TIME_COLUMN, System.currentTimeMillis() );// 更新的时候也需要更新存储时间
            String[] whereArgs = new String[] { key };
            database.update( TABLE_NAME, values, KEY_COLUMN + "=?", whereArgs );
        } catch ( Exception e ) {
            Logger.errorWithTrace( TAG, "update common data erry...", e );
        }
    }

    public boolean hasKey( String key ) {
        boolean result = false;
        try {
            String sql = "select count(*) from " + TABLE_NAME + " where "
                    + KEY_COLUMN + "=?;";
            String[] selectionArgs = new String[] { key };
            Cursor cursor = database.rawQuery( sql, selectionArgs );
            if ( cursor != null ) {
                try {
                    if ( cursor.moveToNext() ) {
                        // count(*) returns one row, so any count above zero means the hashed key
                        // is stored.
                        if ( cursor.getLong( 0 ) != 0 ) {
                            result = true;
                        }
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }

        } catch ( Exception e ) {
            Logger.errorWithTrace( TAG,
                    "select count(*) from common data erry...", e );
        }
        return result;
    }

    /**
     * Returns all rows with hashed keys and encoded values, or an empty list when the query fails;
     * the expiry pass reads only key and recordTime.
     */
    final List<ConstantEntry> queryAll() {
        List<ConstantEntry> list = new ArrayList<ConstantDao.ConstantEntry>();
        try {
            Cursor cursor = database.query( TABLE_NAME, new String[] {
                    KEY_COLUMN, VALUE_COLUMN, TIME_COLUMN }, null, null, null,
                    null, null );
            try {
                while ( cursor.moveToNext() ) {
                    ConstantEntry e = new ConstantEntry();
                    e.key = cursor.getString( 0 );
                    e.value = cursor.getString( 1 );
                    // getLong converts the stored decimal text back to milliseconds.
                    e.recordTime = cursor.getLong( 2 );
                    list.add( e );
                }
            } finally {
                cursor.close();
            }

        } catch ( Exception e ) {
            Logger.errorWithTrace( TAG, "select all from common data erry...",
                    e );
        }
        return list;
    }

    /**
     * The key is used as given with no hashing, so it must come from queryAll.
     */
    final void deleteByKey( String key ) {
        try {
            database.delete( TABLE_NAME, KEY_COLUMN + "=?", new String[] { key } );
        } catch ( Exception e ) {
            Logger.errorWithTrace( TAG, "delete from common data by key erry...",
                    e );
        }
    }

    /**
     * Empties the table but keeps it, so later saves need no new table.
     */
    public synchronized void clearAll() {
        try {
            database.execSQL( "delete from " + TABLE_NAME );
        } catch ( Exception e ) {
            Logger.errorWithTrace( TAG, "delete from common all data erro...",
                    e );
        }
    }

    /**
     * Each call starts a separate thread, and the deletions run outside the instance lock.
     */
    public void cleanupExpired() {
        Thread t = new Thread( new ConstantCleanupTask( this ) );
        t.start();
    }

    /**
     * Row holder filled only by queryAll: key is the hashed key, value the encoded text,
     * recordTime the last save in ms.
     */
    class ConstantEntry {
        public long recordTime;
        public String key;
        public String value;
    }

    private static final String TABLE_NAME = "constant_data";
    private static final String KEY_COLUMN = "constant_key";
    private static final String VALUE_COLUMN = "constant_value";
    private static final String TIME_COLUMN = "record_time";

}
