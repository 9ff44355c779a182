/*
 * Maps UserAction objects to and from rows of the useraction table for the squeaky ORM. Fields
 * lists the columns; fillRow reads a cursor row by column index into an object made by
 * createObject, while bindCreateVals and bindVals write an object's values into statement
 * parameters, the latter with the id appended. Foreign NextMessagePath and Message references are
 * stored as ids through those types' own mapper singletons, and the shared instance lets other
 * mappers do the same for UserAction.
 */
package com.qz.android.models;

import android.database.Cursor;

import co.touchlab.squeaky.dao.Dao;
import co.touchlab.squeaky.dao.DaoHelper;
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

/** GENERATED DIRECTLY BY co.touchlab.squeaky.processor */
public final class UserAction$$Configuration implements GeneratedTableMapper<UserAction> {

    /**
     * Shared singleton that other table mappers use to build and identify UserAction references.
     */
    public static final UserAction$$Configuration instance = new UserAction$$Configuration();

    /**
     * Filled once per mapper object; Fields.values() returns a new array on each call.
     */
    FieldsEnum[] fields = getFields();
    /**
     * Always empty, since getForeignConfigs adds nothing to its list.
     */
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

    /**
     * The order of these constants must match the column order that fillRow reads. messagePath and
     * _message are stored as the messagePath_id and _message_id columns.
     */
    public enum Fields implements FieldsEnum {
        /**
         * Each FieldType names the table useraction, then the Java field name, then the column
         * name; only the two foreign fields below have a column name that differs from the field
         * name.
         */
        _id(new FieldType("useraction", "_id", "_id", true, true, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null,null,false)),
        actionType(new FieldType("useraction", "actionType", "actionType", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        dynamic(new FieldType("useraction", "dynamic", "dynamic", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        text(new FieldType("useraction", "text", "text", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        messagePath(new FieldType("useraction", "messagePath", "messagePath_id", false, false, true, DataType.INTEGER, NextMessagePath.class, true, null, false, false, false, false, null, null,null,true)) ,
        _message(new FieldType("useraction", "_message", "_message_id", false, false, true, DataType.INTEGER, Message.class, true, null, false, false, false, false, null, null,null,false)) ;


        private final FieldType fieldType;

        Fields(FieldType fieldType) {
            this.fieldType = fieldType;
        }

        public FieldType getFieldType() {
            return fieldType;
        }
    }

    @Override
    public UserAction createObject(Cursor results) throws SQLException {
        // Returns an empty UserAction without reading the Cursor; the column values are set
        // separately by fillRow.
        UserAction data = new UserAction();
        return data;    }

    @Override
    public void fillRow(UserAction data, Cursor results, ModelDao<UserAction> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache objectCache) throws SQLException {
        // A NULL column 0 leaves _id at its int default 0, which extractId then reports as no id.
        if(!results.isNull(0))
            data._id = results.getInt(0);
        // getString returns null for a NULL column, so the three String fields may come back null.
        data.actionType = results.getString(1);
        data.dynamic = results.getString(2);
        data.text = results.getString(3);
        // The foreign NextMessagePath is filled in full only when foreignRefreshMap names
        // "messagePath"; otherwise it is a shell holding just its id.
        if (!results.isNull(4)) {
            NextMessagePath foreignEntity = NextMessagePath$$Configuration.instance.createObject(null);
            // Column 4 holds the foreign id, the messagePath_id column.
            NextMessagePath$$Configuration.instance.assignId(foreignEntity, results.getInt(4));

            // The foreign DAO comes from the open helper of the DAO passed in, and refresh loads
            // only the refreshFields listed in the matching entry.
            if(foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "messagePath")!=null) {
                ModelDao foreignDao = modelDao.getOpenHelper().getDao(NextMessagePath.class);
                foreignDao.refresh(foreignEntity, DaoHelper.findRefresh(foreignRefreshMap, "messagePath").refreshFields);
            }
            data.messagePath = foreignEntity;
        }
        if (!results.isNull(5)) {
            Message foreignEntity = Message$$Configuration.instance.createObject(null);
            // Same pattern as messagePath, with the id from column 5, the _message_id column.
            Message$$Configuration.instance.assignId(foreignEntity, results.getInt(5));

            if(foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "_message")!=null) {
                ModelDao foreignDao = modelDao.getOpenHelper().getDao(Message.class);
                foreignDao.refresh(foreignEntity, DaoHelper.findRefresh(foreignRefreshMap, "_message").refreshFields);
            }
            data._message = foreignEntity;
        }
    }

    @Override
    public void assignId(UserAction data, Object val) { data._id = OrmLiteHelper.safeConvert(int.class, val); }

    @Override
    public Integer extractId(UserAction data) {
        Integer id = null;
        if(data != null) {
            id = data._id;
            // An _id of 0 counts as no id, since a new object starts with the int default 0 before
            // a generated id is assigned; a null object also yields null.
            if(id == 0)
                id = null;
        }
        return id;
    }

    /**
     * Differs from bindCreateVals only by binding _id as parameter 6 after the five column values,
     * so the statement it fills must have six parameters with the id last.
     */
    @Override
    public void bindVals(SQLiteStatement statement, UserAction data) throws SQLException {
        // Null strings are bound as SQL NULL explicitly; parameters 1 to 3 follow the order
        // actionType, dynamic, text.
        if(data.actionType == null)
            statement.bindNull(1);
        else
            statement.bindString(1, data.actionType);
        if(data.dynamic == null)
            statement.bindNull(2);
        else
            statement.bindString(2, data.dynamic);
        if(data.text == null)
            statement.bindNull(3);
        else
            statement.bindString(3, data.text);
        // Foreign objects must be saved first: an unsaved one has a null id, which fails here.
        if(data.messagePath != null) {
            // Only the foreign object's id is written; none of its other fields are stored through
            // this row.
            Integer fieldId = NextMessagePath$$Configuration.instance.extractId(data.messagePath);
            statement.bindLong(4, fieldId);
        } else {
            statement.bindNull(4);
        }
        if(data._message != null) {
            Integer fieldId = Message$$Configuration.instance.extractId(data._message);
            statement.bindLong(5, fieldId);
        } else {
            statement.bindNull(5);
        }
        statement.bindLong(6, data._id);

    }

    /**
     * Binds parameters 1 to 5 in the same order as bindVals but leaves out _id, which UserAction
     * declares as a generated id.
     */
    @Override
    public void bindCreateVals(SQLiteStatement statement, UserAction data) throws SQLException {
        if(data.actionType == null)
            statement.bindNull(1);
        else
            statement.bindString(1, data.actionType);
        if(data.dynamic == null)
            statement.bindNull(2);
        else
            statement.bindString(2, data.dynamic);
        if(data.text == null)
            statement.bindNull(3);
        else
            statement.bindString(3, data.text);
        if(data.messagePath != null) {
            Integer fieldId = NextMessagePath$$Configuration.instance.extractId(data.messagePath);
            statement.bindLong(4, fieldId);
        } else {
            statement.bindNull(4);
        }
        if(data._message != null) {
            Integer fieldId = Message$$Configuration.instance.extractId(data._message);
            statement.bindLong(5, fieldId);
        } else {
            statement.bindNull(5);
        }

    }

    @Override
    public String objectToString(UserAction data) throws SQLException {
        return "heyo";
    }

    @Override
    public boolean objectsEqual(UserAction data1, UserAction data2) throws SQLException {
        return false;
    }

    /**
     * Does nothing; UserAction has no foreign-collection fields to fill.
     */
    @Override
    public void fillForeignCollection(UserAction data, ModelDao<UserAction> modelDao,
            String foreignFieldName) throws SQLException {
    }

    /**
     * Returns the constants in declaration order, which matches the column indexes 0 to 5 that
     * fillRow reads.
     */
    public static FieldsEnum[] getFields() {
        return UserAction$$Configuration.Fields.values();
    }

    /**
     * No foreign collections are declared, so the result is always an empty array.
     */
    public static ForeignCollectionInfo[] getForeignConfigs() {
        List<ForeignCollectionInfo> foreignConfigs = new ArrayList<ForeignCollectionInfo> ();

        return foreignConfigs.toArray( new ForeignCollectionInfo[foreignConfigs.size()]);
    }

    /**
     * Builds a new TableInfo on each call from the table name useraction plus the field and
     * foreign-collection arrays; nothing is cached.
     */
    @Override
    public TableInfo<UserAction> getTableConfig() throws SQLException {
        TableInfo<UserAction> config;
        config = new TableInfo<UserAction>(UserAction.class, "useraction", getFields(), getForeignConfigs());
        return config;
    }

}
