/*
 * Background cursor loader over the local note table, limited to one resource id; the note list
 * screen uses it through the support LoaderManager.
 */
package com.mirelix.tboard.roadtrust.detail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.CursorLoader;

import com.mirelix.bike.persistence.RtNoteEntityDao;
import com.mirelix.bike.support.GlobalContext;

public class RtNoteCursorLoader extends CursorLoader {

    private final String resourceId;

    public RtNoteCursorLoader(Context context, String resourceId) {
        super(context);
        // Bound through the ? placeholder in loadInBackground rather than joined into the SQL, so
        // its text is compared as a plain value.
        this.resourceId = resourceId;
    }

    /**
     * The notes of the one resource, ordered by create time with the newest first.
     */
    @Override
    public Cursor loadInBackground() {
        // Queries the database behind the shared DAO session directly and returns every column
        // (null projection), which the list adapter reads by column name.
        SQLiteDatabase db = GlobalContext.getDaoSession().getDatabase();

        return db.query(RtNoteEntityDao.TABLENAME,
                null,
                RtNoteEntityDao.Properties.ResourceId.columnName + "=?",
                new String[]{resourceId},
                null,
                null,
                RtNoteEntityDao.Properties.CreateTime.columnName + " desc"
        );
    }
}
