/*
 * Keeps a table of upgrade steps keyed by schema version, which subclasses fill in configIUpgrade,
 * and on upgrade runs each registered step from oldVersion+1 through newVersion in ascending
 * order.
 */
package com.rensano.db.impl;

import android.content.Context;
import android.util.SparseArray;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public abstract class OpenHelper extends DatabaseOpenHelper {

    final SparseArray<IUpgrade> MAP = new SparseArray();

    public OpenHelper(Context context, String name, int version) {
        super(context, name, version);
        configIUpgrade();
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        int version = oldVersion;
        // Going from 1 to 3 runs the steps for 2 and then 3; a version with no entry is skipped.
        while (++version <= newVersion) {
            IUpgrade up = MAP.get(version);
            if (up != null)
                up.upgrade(db, version);
        }
    }

    public abstract void configIUpgrade();

    public interface IUpgrade {
        void upgrade(Database db, int version);
    }

}
