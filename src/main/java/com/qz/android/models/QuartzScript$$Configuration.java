/*
 * Maps QuartzScript objects to and from rows of the quartzscript table for the squeaky ORM.
 * createObject returns a blank instance, and fillRow copies cursor columns 0 to 10 into its fields
 * in Fields order. bindVals and bindCreateVals write the ten non-id fields to statement slots 1 to
 * 10, and bindVals also adds id as slot 11. The table has no foreign fields or collections, so no
 * other mapper or DAO is involved. The sections and frames lists of QuartzScript are never read or
 * written here.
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

/**
 * Generated model metadata
 */
public final class QuartzScript$$Configuration implements GeneratedTableMapper<QuartzScript> {
    /**
     * Single shared instance of this mapper.
     */
    public static final QuartzScript$$Configuration instance = new QuartzScript$$Configuration();
    
    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();
    
    /**
     * The cursor is not read here; column values are copied only by fillRow.
     */
    @Override
    public QuartzScript createObject(Cursor results) throws SQLException {
        QuartzScript newObject = new QuartzScript();
        return newObject;
    }
    
    @Override
    public void fillRow(QuartzScript data, Cursor results, ModelDao<QuartzScript> modelDao, Dao.ForeignRefresh[] foreignRefreshes, TransientCache cache) throws SQLException {
        // Index 0 is the id column. Each int column is copied only when it is not NULL; otherwise
        // the field keeps its current value, which is 0 on a fresh object.
        if (!results.isNull(0)) {
            data.id = results.getInt(0);
        }
    
        if (!results.isNull(1)) {
            data.scriptId = results.getInt(1);
        }
        
        // String columns are copied without a NULL check, unlike the int columns around them.
        data.publishedTimestamp = results.getString(2);
    
        if (!results.isNull(3)) {
            data.authorUserId = results.getInt(3);
        }
    
        if (!results.isNull(4)) {
            data.parentScriptId = results.getInt(4);
        }
        
        data.createdTimestamp = results.getString(5);
        
        data.updatedTimestamp = results.getString(6);
        
        data.version = results.getString(7);
    
        // published, active and service are stored as INTEGER columns and read as plain ints, with
        // no conversion to boolean.
        if (!results.isNull(8)) {
            data.published = results.getInt(8);
        }
    
        if (!results.isNull(9)) {
            data.active = results.getInt(9);
        }
    
        if (!results.isNull(10)) {
            data.service = results.getInt(10);
        }
    }
    
    /**
     * Converts the given id to int through OrmLiteHelper.safeConvert, then unboxes it into the
     * primitive id field.
     */
    @Override
    public void assignId(QuartzScript data, Object newId) {
        data.id = (Integer) OrmLiteHelper.safeConvert(int.class, newId);
    }
    
    @Override
    public Integer extractId(QuartzScript data) {
        // An id of 0 is taken to mean no database id yet and is returned as null. So id 3 gives 3,
        // while id 0 or a null object gives null.
        Integer ret = null;
        if (data != null) {
            ret = data.id;
    
            if (ret != null && ret == 0) {
                ret = null;
            }
        }
    
        return ret;
    }
    
    /**
     * Nothing to fill here, since getForeignConfigs declares no foreign collections for this
     * table.
     */
    @Override
    public void fillForeignCollection(QuartzScript data, ModelDao<QuartzScript> dao, String fieldName) throws SQLException {
    }

    @Override
    public void bindVals(SQLiteStatement stmt, QuartzScript data) throws SQLException{
         // Int fields are bound directly with bindLong and never as NULL. A NULL column that
         // fillRow left as 0 is therefore written back as 0 on the next save, and only the string
         // fields can bind NULL.
         stmt.bindLong(1, data.scriptId);
    
        if(data.publishedTimestamp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, data.publishedTimestamp);
        }
    
        stmt.bindLong(3, data.authorUserId);
    
        stmt.bindLong(4, data.parentScriptId);
    
        if(data.createdTimestamp == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, data.createdTimestamp);
        }
    
        if(data.updatedTimestamp == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, data.updatedTimestamp);
        }
    
        if(data.version == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, data.version);
        }
    
        stmt.bindLong(8, data.published);
    
        stmt.bindLong(9, data.active);
    
        stmt.bindLong(10, data.service);
    
        // The row id goes into slot 11, after all ten data columns, whereas in the cursor layout
        // the id is column 0.
        stmt.bindLong(11, data.id);
    }
    
    /**
     * Binds the same ten data slots as bindVals without the id, matching the generatedId mark on
     * QuartzScript.id.
     */
    @Override
    public void bindCreateVals(SQLiteStatement stmt, QuartzScript data) throws SQLException{
         stmt.bindLong(1, data.scriptId);
    
        if(data.publishedTimestamp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, data.publishedTimestamp);
        }
    
        stmt.bindLong(3, data.authorUserId);
    
        stmt.bindLong(4, data.parentScriptId);
    
        if(data.createdTimestamp == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, data.createdTimestamp);
        }
    
        if(data.updatedTimestamp == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, data.updatedTimestamp);
        }
    
        if(data.version == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, data.version);
        }
    
        stmt.bindLong(8, data.published);
    
        stmt.bindLong(9, data.active);
    
        stmt.bindLong(10, data.service);
    }
    
    @Override
    public String objectToString(QuartzScript data) throws SQLException{
        String ret = "heyo";
        return ret;
    }
    
    @Override
    public boolean objectsEqual(QuartzScript d1, QuartzScript d2) throws SQLException {
        return false;
    }
    
    public static FieldsEnum[] getFields() {
        return Fields.values();
    }
    
    /**
     * Returns an empty array because QuartzScript has no foreign collection fields.
     */
    public static ForeignCollectionInfo[] getForeignConfigs() {
        List<ForeignCollectionInfo> all = new ArrayList<ForeignCollectionInfo>();
    
        return all.toArray(new ForeignCollectionInfo[all.size()]);
    }
    
    /**
     * Builds a new TableInfo on every call from the table name and the same field and collection
     * lists.
     */
    @Override
    public TableInfo<QuartzScript> getTableConfig() throws SQLException {
        TableInfo<QuartzScript> tableInfo = new TableInfo<QuartzScript>(QuartzScript.class, "quartzscript", getFields(), getForeignConfigs());
    
        return tableInfo;
    }
    
    /**
     * One constant per stored column, in the cursor column order that fillRow reads. Each wraps a
     * FieldType built with the table name, field name, column name and data type. sections and
     * frames have no constant and are not stored.
     */
    public static enum Fields implements FieldsEnum {
        id(new FieldType("quartzscript", "id", "id", true, true, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
        scriptId(new FieldType("quartzscript", "scriptId", "scriptId", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
        publishedTimestamp(new FieldType("quartzscript", "publishedTimestamp", "publishedTimestamp", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
        authorUserId(new FieldType("quartzscript", "authorUserId", "authorUserId", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
        parentScriptId(new FieldType("quartzscript", "parentScriptId", "parentScriptId", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
        createdTimestamp(new FieldType("quartzscript", "createdTimestamp", "createdTimestamp", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
        updatedTimestamp(new FieldType("quartzscript", "updatedTimestamp", "updatedTimestamp", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
        version(new FieldType("quartzscript", "version", "version", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
        published(new FieldType("quartzscript", "published", "published", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
        active(new FieldType("quartzscript", "active", "active", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
        service(new FieldType("quartzscript", "service", "service", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false));
    
        private final FieldType fieldType;
    
        Fields(FieldType fieldType) {
            this.fieldType = fieldType;
        }
    
        public FieldType getFieldType() {
            return fieldType;
        }
    }
}
