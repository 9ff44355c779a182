/*
 * Maps NextFrameWrapper objects to rows of the "nextframewrapper" table and back. Fields lists the
 * three columns, and fillRow reads a cursor row by position in that order. bindVals and
 * bindCreateVals write the data and parent columns into update and insert statements. The
 * _nextFrameParent reference is stored as a DynamicMessageText id and rebuilt as a stub on read,
 * and with no foreign collections declared, the collection method does nothing.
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
public final class NextFrameWrapper$$Configuration implements GeneratedTableMapper<NextFrameWrapper> {

    public static final NextFrameWrapper$$Configuration instance = new NextFrameWrapper$$Configuration();

    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

    /**
     * Declaration order is the column order that fillRow reads (0 _id, 1 data, 2 _nextFrameParent)
     * and, without _id, the order the bind methods use.
     */
    public enum Fields implements FieldsEnum {
        _id(new FieldType("nextframewrapper", "_id", "_id", true, true, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null,null,false)),
        data(new FieldType("nextframewrapper", "data", "data", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        /**
         * The reference column _nextFrameParent_id holds the parent DynamicMessageText's integer
         * id; unlike Message.nextMessagePath, its final flag is false.
         */
        _nextFrameParent(new FieldType("nextframewrapper", "_nextFrameParent", "_nextFrameParent_id", false, false, true, DataType.INTEGER, DynamicMessageText.class, true, null, false, false, false, false, null, null,null,false)) ;


        private final FieldType fieldType;

        Fields(FieldType fieldType) {
            this.fieldType = fieldType;
        }

        public FieldType getFieldType() {
            return fieldType;
        }
    }

    @Override
    public NextFrameWrapper createObject(Cursor results) throws SQLException {
        // No column is read here; fillRow copies them afterwards, so until then _id is 0 and the
        // other fields are null.
        NextFrameWrapper data = new NextFrameWrapper();
        return data;    }

    @Override
    public void fillRow(NextFrameWrapper data, Cursor results, ModelDao<NextFrameWrapper> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache objectCache) throws SQLException {
        if(!results.isNull(0))
            data._id = results.getInt(0);
        data.data = results.getString(1);
        // A non-NULL parent id, say 3, produces a DynamicMessageText with only _id 3 set. It is
        // refreshed through its DAO only when the caller's refresh list has an entry named
        // "_nextFrameParent", and a NULL column leaves _nextFrameParent as it was.
        if (!results.isNull(2)) {
            DynamicMessageText foreignEntity = DynamicMessageText$$Configuration.instance.createObject(null);
            DynamicMessageText$$Configuration.instance.assignId(foreignEntity, results.getInt(2));

            if(foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "_nextFrameParent")!=null) {
                ModelDao foreignDao = modelDao.getOpenHelper().getDao(DynamicMessageText.class);
                foreignDao.refresh(foreignEntity, DaoHelper.findRefresh(foreignRefreshMap, "_nextFrameParent").refreshFields);
            }
            data._nextFrameParent = foreignEntity;
        }

    }

    @Override
    public void assignId(NextFrameWrapper data, Object val) { data._id = OrmLiteHelper.safeConvert(int.class, val); }

    @Override
    public Integer extractId(NextFrameWrapper data) {
        Integer id = null;
        if(data != null) {
            id = data._id;
            if(id == 0)
                id = null;
        }
        return id;
    }

    @Override
    public void bindVals(SQLiteStatement statement, NextFrameWrapper data) throws SQLException {
        if(data.data == null)
            statement.bindNull(1);
        else
            statement.bindString(1, data.data);
        if(data._nextFrameParent != null) {
            Integer fieldId = DynamicMessageText$$Configuration.instance.extractId(data._nextFrameParent);
            statement.bindLong(2, fieldId);
        } else {
            statement.bindNull(2);
        }
        statement.bindLong(3, data._id);

    }

    @Override
    public void bindCreateVals(SQLiteStatement statement, NextFrameWrapper data) throws SQLException {
        if(data.data == null)
            statement.bindNull(1);
        else
            statement.bindString(1, data.data);
        if(data._nextFrameParent != null) {
            Integer fieldId = DynamicMessageText$$Configuration.instance.extractId(data._nextFrameParent);
            statement.bindLong(2, fieldId);
        } else {
            statement.bindNull(2);
        }

    }

    @Override
    public String objectToString(NextFrameWrapper data) throws SQLException {
        return "heyo";
    }

    @Override
    public boolean objectsEqual(NextFrameWrapper data1, NextFrameWrapper data2) throws SQLException {
        return false;
    }

    /**
     * Nothing to fill, since getForeignConfigs declares no collections for this table.
     */
    @Override
    public void fillForeignCollection(NextFrameWrapper data, ModelDao<NextFrameWrapper> modelDao,
            String foreignFieldName) throws SQLException {
    }

    public static FieldsEnum[] getFields() {
        return NextFrameWrapper$$Configuration.Fields.values();
    }

    public static ForeignCollectionInfo[] getForeignConfigs() {
        // The list is never added to, so the result is always an empty array.
        List<ForeignCollectionInfo> foreignConfigs = new ArrayList<ForeignCollectionInfo> ();
        return foreignConfigs.toArray( new ForeignCollectionInfo[foreignConfigs.size()]);
    }

    @Override
    public TableInfo<NextFrameWrapper> getTableConfig() throws SQLException {
        TableInfo<NextFrameWrapper> config;
        config = new TableInfo<NextFrameWrapper>(NextFrameWrapper.class, "nextframewrapper", getFields(), getForeignConfigs());
        return config;
    }

}
