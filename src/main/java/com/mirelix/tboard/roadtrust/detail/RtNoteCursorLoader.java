package com.mirelix.tboard.roadtrust.detail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.CursorLoader;

import com.mirelix.bike.persistence.RtNoteEntityDao;
import com.mirelix.bike.support.GlobalContext;

public class RtNoteCursorLoader extends CursorLoader {

    public RtNoteCursorLoader(Context context) {
        super(context);
    }

    /**
     * No selection is given, so every row of RT_NOTE_ENTITY is returned, ordered by create time
     * with the newest first.
     */
    @Override
    public Cursor loadInBackground() {
        // Runs on the loader's background thread and uses the shared DAO session database.
        SQLiteDatabase db = GlobalContext.getDaoSession().getDatabase();

        return db.query("RT_NOTE_ENTITY",
                null,
                null,
                null,
                null,
                null,
                RtNoteEntityDao.Properties.CreateTime.columnName + " desc"
        );
    }
}
