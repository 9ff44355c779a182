/*
 * Maps Frame to and from the "frame" table, whose key is the string frameId rather than a number
 * the database assigns. fillRow copies four string columns in Fields order. bindCreateVals binds
 * all four with frameId first, while bindVals binds the other three and then frameId. Frame has no
 * foreign objects or collections, so fillRow reads nothing from the refresh map and
 * fillForeignCollection has no branches.
 */
package com.qz.android.models;

import android.database.Cursor;

import co.touchlab.squeaky.dao.Dao;
import co.touchlab.squeaky.dao.ModelDao;
import co.touchlab.squeaky.db.SQLiteStatement;
import co.touchlab.squeaky.field.DataType;
import co.touchlab.squeaky.field.FieldType;
import co.touchlab.squeaky.field.FieldsEnum;
import co.touchlab.squeaky.field.ForeignCollectionInfo;
import co.touchlab.squeaky.field.OrmLiteHelper;
import co.touchlab.squeaky.table.GeneratedTableMapper;
import co.touchlab.squeaky.table.TableInfo;
import co.touchlab.squeaky.table.TransientCache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class Frame$$Configuration implements GeneratedTableMapper<Frame> {
    /**
    * Singleton instance helper.
    */
    public static final Frame$$Configuration instance = new Frame$$Configuration();

    /**
     * Built once per instance; getTableConfig calls the static methods afresh.
     */
    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

    /*
    * Returns a new, empty object; fillRow sets its fields.
    */
    @Override public Frame createObject(Cursor results) throws SQLException {
    
        // The cursor is not read; fillRow sets every stored field.
        Frame data = new Frame();
        return data;
    }

    /**
     * Fills the object's fields from the current cursor row.
     */
    @Override public void fillRow(
            Frame data,
            Cursor results,
            ModelDao<Frame> modelDao,
            Dao.ForeignRefresh[] foreignRefreshMap,
            TransientCache objectCache
    )
            throws SQLException {
    
        // Indexes 0 to 3 follow the Fields order: frameId, section, createdTimestamp,
        // startMessageId. All four are copied as strings with no isNull check.
        data.frameId = results.getString(0);
        data.section = results.getString(1);
        data.createdTimestamp = results.getString(2);
        data.startMessageId = results.getString(3);
    }

    @Override public void assignId(Frame data, Object id) {
        // The id is converted to a String because frameId is the key column.
        data.frameId = (String) OrmLiteHelper.safeConvert(String.class, id);
    }
    /**
     * Returns the id, or null when the object is null.
     */
    @Override public String extractId(Frame data) {
        // Unlike the integer-keyed mappers there is no zero test; the key is returned as stored,
        // and a null frameId gives null.
        return data == null ? null : data.frameId;
    }
    /**
     * Binds the fields to the update statement, with the id last.
     */
    @Override public void bindVals(SQLiteStatement stmt, Frame data) throws SQLException {
    
    	// The update binds section, createdTimestamp and startMessageId at indexes 1 to 3, then
    	// the key at 4.
    	String section = data.section;
        if (section == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, section);
        }
    	String createdTimestamp = data.createdTimestamp;
        if (createdTimestamp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, createdTimestamp);
        }
    	String startMessageId = data.startMessageId;
        if (startMessageId == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, startMessageId);
        }
        // The key goes last, at index 4, after the three value columns.
        stmt.bindString(4, data.frameId);
    }

    /**
     * Binds the values of the insert statement, with the id first.
     */
    @Override
    public void bindCreateVals(SQLiteStatement stmt, Frame data) throws SQLException {
    	// The key is part of the insert because the caller supplies it rather than the database; a
    	// null frameId is bound as NULL here.
    	String frameId = data.frameId;
        if (frameId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, frameId);
        }
    	String section = data.section;
        if (section == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, section);
        }
    	String createdTimestamp = data.createdTimestamp;
        if (createdTimestamp == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, createdTimestamp);
        }
    	String startMessageId = data.startMessageId;
        if (startMessageId == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, startMessageId);
        }
    }

    @Override
    public String objectToString(Frame data) throws SQLException {
        return "heyo";
    }

    @Override public boolean objectsEqual(Frame d1, Frame d2) throws SQLException {
        return false;
    }

    /**
     * Frame lists no collections, so there is nothing to fill.
     */
    @Override
    public void fillForeignCollection(Frame object, ModelDao<Frame> modelDao,
                                      String fieldName) throws SQLException {
    }

    /*==============================================
    * ==============META OPERATIONS===================
    * ============================================== */

    public static FieldsEnum[] getFields() {
        return Fields.values();
    }
    
    public static ForeignCollectionInfo[] getForeignConfigs() {
        // The list stays empty, so the result is a zero-length array.
        List<ForeignCollectionInfo> foreignConfigs = new ArrayList<>();
        return foreignConfigs.toArray(new ForeignCollectionInfo[foreignConfigs.size()]);
    }

    @Override
    public TableInfo<Frame> getTableConfig() throws SQLException {
        // A new TableInfo is built on every call, naming the table "frame".
        TableInfo<Frame> tableConfig = new TableInfo<Frame>(Frame.class, "frame",
                getFields(), getForeignConfigs());
        return tableConfig;
    }

    /* =============================================================
    *
    *      ========   CLASS FIELDS     =======
    *
    *  ============================================================*/

    public enum Fields implements FieldsEnum {
            /**
             * frameId is the STRING key column. The messages field has no constant here, so it is
             * never read or written.
             */
            frameId(new FieldType("frame", "frameId", "frameId", true, false, false, DataType.STRING,
                    String.class, true, null, false, false, false, false, null, null, null, false)),
            section(new FieldType("frame", "section", "section", false, false, false, DataType.STRING,
                    String.class, true, null, false, false, false, false, null, null, null, false)),
            createdTimestamp(new FieldType("frame", "createdTimestamp", "createdTimestamp", false, false, false,
                    DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
            startMessageId(new FieldType("frame", "startMessageId", "startMessageId", false, false, false,
                    DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
            ;
        private final FieldType fieldType;
        Fields(FieldType fieldType) {
            this.fieldType = fieldType;
        }
        @Override
        public FieldType getFieldType() {
            return fieldType;
        }
    }
}
