/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: wrapper around
 * SQLiteDatabase.execSQL; it runs the statement. */
package com.networkbench.agent.impl.instrumentation;

import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    public static void execSQL(SQLiteDatabase db, String sql) {
        db.execSQL(sql);
    }
}
