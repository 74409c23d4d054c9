/*
 * Persists RtResourceEntity objects in RT_RESOURCE_ENTITY through greenDAO's AbstractDao. Thirteen
 * columns share one order across Properties, the table SQL, the bindValues indices 1 to 13 and the
 * cursor offsets 0 to 12. CREATE_DATE and VOTE_COUNT are INTEGER, and every other non-key column
 * is TEXT. The base class calls bindValues to write, readKey and readEntity to load, and
 * updateKeyAfterInsert to copy the new row id into the object once an insert finishes.
 */
package com.mirelix.bike.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

// DAO for table RT_RESOURCE_ENTITY.
public class RtResourceEntityDao extends AbstractDao<RtResourceEntity, Long> {

    /**
     * The SQL strings below repeat the table name literally, so renaming the table means changing
     * both places.
     */
    public static final String TABLENAME = "RT_RESOURCE_ENTITY";

    /**
     * Descriptors for building queries. Each ordinal equals the cursor offset and is one less than
     * the bind index, so Location is ordinal 11, cursor index 11 and bind index 12. Id is the only
     * key column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property TrafficType = new Property(2, String.class, "trafficType", false, "TRAFFIC_TYPE");
        public final static Property AccountId = new Property(3, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property CreateDate = new Property(4, Long.class, "createDate", false, "CREATE_DATE");
        public final static Property Pics = new Property(5, String.class, "pics", false, "PICS");
        public final static Property Thumbnails = new Property(6, String.class, "thumbnails", false, "THUMBNAILS");
        public final static Property Orgpicname = new Property(7, String.class, "orgpicname", false, "ORGPICNAME");
        public final static Property Audios = new Property(8, String.class, "audios", false, "AUDIOS");
        public final static Property ShortVideo = new Property(9, String.class, "shortVideo", false, "SHORT_VIDEO");
        public final static Property FullVideo = new Property(10, String.class, "fullVideo", false, "FULL_VIDEO");
        public final static Property Location = new Property(11, String.class, "location", false, "LOCATION");
        /**
         * VoteCount is a Long in an INTEGER column, so queries compare and sort it as a number.
         */
        public final static Property VoteCount = new Property(12, Long.class, "voteCount", false, "VOTE_COUNT");
    }

    public RtResourceEntityDao(DaoConfig config) {
        super(config);
    }

    public RtResourceEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Columns follow the Properties ordinals exactly, and none is NOT NULL, so any field may be
     * missing. With ifNotExists false, creating over an existing table makes execSQL fail.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RT_RESOURCE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY," +
                "\"TITLE\" TEXT," +
                "\"TRAFFIC_TYPE\" TEXT," +
                "\"ACCOUNT_ID\" TEXT," +
                "\"CREATE_DATE\" INTEGER," +
                "\"PICS\" TEXT," +
                "\"THUMBNAILS\" TEXT," +
                "\"ORGPICNAME\" TEXT," +
                "\"AUDIOS\" TEXT," +
                "\"SHORT_VIDEO\" TEXT," +
                "\"FULL_VIDEO\" TEXT," +
                "\"LOCATION\" TEXT," +
                "\"VOTE_COUNT\" INTEGER);");
    }

    /**
     * Deletes the table with every stored resource; "IF EXISTS" keeps a missing table from failing
     * the call.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RT_RESOURCE_ENTITY\"");
    }

    /**
     * Binds each non-null field at its ordinal plus one; a null field is skipped and stays NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, RtResourceEntity entity) {
        // Needed because the same statement is reused for each row; without it, a null field would
        // inherit the value bound for the previous row.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String trafficType = entity.getTrafficType();
        if (trafficType != null) {
            stmt.bindString(3, trafficType);
        }
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(4, accountId);
        }
        Long createDate = entity.getCreateDate();
        if (createDate != null) {
            // createDate is bound as a plain whole number; nothing here converts or checks its
            // unit.
            stmt.bindLong(5, createDate);
        }
        String pics = entity.getPics();
        if (pics != null) {
            stmt.bindString(6, pics);
        }
        String thumbnails = entity.getThumbnails();
        if (thumbnails != null) {
            stmt.bindString(7, thumbnails);
        }
        String orgpicname = entity.getOrgpicname();
        if (orgpicname != null) {
            stmt.bindString(8, orgpicname);
        }
        String audios = entity.getAudios();
        if (audios != null) {
            stmt.bindString(9, audios);
        }
        String shortVideo = entity.getShortVideo();
        if (shortVideo != null) {
            stmt.bindString(10, shortVideo);
        }
        String fullVideo = entity.getFullVideo();
        if (fullVideo != null) {
            stmt.bindString(11, fullVideo);
        }
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(12, location);
        }
        Long voteCount = entity.getVoteCount();
        if (voteCount != null) {
            stmt.bindLong(13, voteCount);
        }
    }

    /**
     * Reads only the "_id" value at offset, or null if that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Fills the thirteen constructor arguments from offset onward, so the argument order must
     * match the columns: with offset 0, index 4 is the CREATE_DATE long and index 12 the
     * VOTE_COUNT long. isNull is checked first because getLong cannot return null.
     */
    @Override
    public RtResourceEntity readEntity(Cursor cursor, int offset) {
        return new RtResourceEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    /**
     * Overwrites all thirteen fields of the given object, id included, and sets a field to null
     * where its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, RtResourceEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTrafficType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setPics(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnails(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrgpicname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAudios(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShortVideo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFullVideo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVoteCount(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
    }

    /**
     * Stores the row id SQLite assigned so the object can later be updated or deleted by key.
     */
    @Override
    protected Long updateKeyAfterInsert(RtResourceEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(RtResourceEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * True tells the base class that objects may be changed in place, which updateKeyAfterInsert
     * needs.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
