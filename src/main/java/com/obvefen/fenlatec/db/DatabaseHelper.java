/*
 * ORMLite SQLite helper for the app database, created once per process through getHelper and
 * holding a cache of DAOs. onCreate creates the CacheBean table. onUpgrade adds CacheBean columns
 * through DatabaseUtil when the stored version is below the current one.
 */
package com.obvefen.fenlatec.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obvefen.fenlatec.beans.CacheBean;
import com.obvefen.fenlatec.utils.DatabaseUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Database helper class used to manage the creation and upgrading of the
 * database. This class also provides the DAOs used by the other
 * classes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    // name of the database file
    private static final String DATABASE_NAME = "fenlatec.db";

    // any time you make changes to your database objects, you may have to increase the database version
    private static final int DATABASE_VERSION = 3;

    /**
     * DAOs cached by class simple name, filled lazily in getDao and guarded by that method's lock.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();

    /**
     * Private, so instances come only from getHelper.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
        	// createTableIfNotExists lets onCreate run on a file that already holds the table
        	// without failing; errors are only printed.
        	TableUtils.createTableIfNotExists(connectionSource, CacheBean.class);
        } catch (SQLException e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // 升级数据库
            if (oldVersion < 2) {
            	// Any stored version below 3 reaches one of the two branches, and both run the
            	// same column add for CacheBean.
            	DatabaseUtil.upgradeTable(database, connectionSource, CacheBean.class, DatabaseUtil.OPERATION_TYPE.ADD);
            } else if (oldVersion < 3) {
            	DatabaseUtil.upgradeTable(database, connectionSource, CacheBean.class, DatabaseUtil.OPERATION_TYPE.ADD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static DatabaseHelper instance;

    /**
     * 单例获取该Helper
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        // Switching to the application context keeps the singleton from holding an activity; the
        // first caller's context creates it.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }

        return instance;
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();

        // A later call for the same class returns the cached DAO instead of building a new one.
        if (daos.containsKey(className)) {
            dao = daos.get(className);
        }
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        }
        return dao;
    }

    /**
     * Close the database connections.
     */
    @Override
    public void close() {
        super.close();
    }
}
