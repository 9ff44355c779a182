/*
 * Maps FirstFrameWrapper to and from the "firstframewrapper" table, with one shared object in
 * instance. fillRow reads the id, the data string and the parent's id. From the parent id it
 * builds a DynamicMessageText stub, which is reloaded only when a refresh for "_firstFrameParent"
 * is requested. bindCreateVals and bindVals write the data string and the parent id, and the
 * update also binds the id last. The type declares no collections of its own, so
 * fillForeignCollection has nothing to do.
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

public final class FirstFrameWrapper$$Configuration implements GeneratedTableMapper<FirstFrameWrapper> {
    /**
    * Singleton instance helper.
    */
    public static final FirstFrameWrapper$$Configuration instance = new FirstFrameWrapper$$Configuration();

    /**
     * Built once per instance; getTableConfig calls the static methods afresh instead of reading
     * these.
     */
    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

    /*
    * Returns a new, empty object; fillRow sets its fields.
    */
    @Override public FirstFrameWrapper createObject(Cursor results) throws SQLException {
    
        // The cursor is not read; every field is set by fillRow.
        FirstFrameWrapper data = new FirstFrameWrapper();
        return data;
    }

    /**
     * Fills the object's fields from the current cursor row. Foreign objects get only their id
     * unless a refresh for that field is requested.
     */
    @Override public void fillRow(
            FirstFrameWrapper data,
            Cursor results,
            ModelDao<FirstFrameWrapper> modelDao,
            Dao.ForeignRefresh[] foreignRefreshMap,
            TransientCache objectCache
    )
            throws SQLException {
    
        // Indexes 0, 1 and 2 follow the Fields order: _id, data, then _firstFrameParent_id. Only
        // the id and parent columns are guarded with isNull.
        if (!results.isNull(0)) data._id = results.getInt(0);
        data.data = results.getString(1);
        if (!results.isNull(2)) {
            // The parent stub holds only its id, and its own wrapper lists are not loaded here.
            DynamicMessageText _firstFrameParent = DynamicMessageText$$Configuration.instance.createObject(null);
            DynamicMessageText$$Configuration.instance.assignId(_firstFrameParent, results.getInt(2));
            // The parent is reloaded through the DynamicMessageText DAO only when the refresh map
            // names "_firstFrameParent"; otherwise the stub stays id-only.
            if (foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "_firstFrameParent") != null)
                modelDao.getOpenHelper().getDao(DynamicMessageText.class).refresh(_firstFrameParent, DaoHelper.findRefresh(foreignRefreshMap, "_firstFrameParent").refreshFields);
            data._firstFrameParent = _firstFrameParent;
        }
    }

    @Override public void assignId(FirstFrameWrapper data, Object id) {
        data._id = (Integer) OrmLiteHelper.safeConvert(int.class, id);
    }
    /**
     * Returns the id, or null when the object is null or its id is still 0.
     */
    @Override public Integer extractId(FirstFrameWrapper data) {
        // A _id of 0 means the row is not yet inserted, so 0 gives null and 5 gives 5.
        return data == null ? null : data._id != 0 ? data._id : null;
    }
    /**
     * Binds the fields to the update statement, with the id last.
     */
    @Override public void bindVals(SQLiteStatement stmt, FirstFrameWrapper data) throws SQLException {
    
    	// Binding order: data at 1, the parent id at 2 and the id at 3. These are the insert's
    	// bindings with the id added at the end.
    	String _data = data.data;
        if (_data == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, _data);
        }
        DynamicMessageText _firstFrameParent = data._firstFrameParent;
        if (_firstFrameParent == null) {
            stmt.bindNull(2);
        } else {
            // Writes the parent's id, the value that DynamicMessageText's fill_firstFrame matches
            // when it loads its firstFrame list.
            stmt.bindLong(2, DynamicMessageText$$Configuration.instance.extractId(_firstFrameParent));
        }
        // The id goes last, at index 3, after the two value columns.
        stmt.bindLong(3, data._id);
    }

    /**
     * Binds the values of the insert statement; the generated id is not bound.
     */
    @Override
    public void bindCreateVals(SQLiteStatement stmt, FirstFrameWrapper data) throws SQLException {
    	// Same bindings as the update at indexes 1 and 2; the id is left for the database to
    	// assign.
    	String _data = data.data;
        if (_data == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, _data);
        }
        DynamicMessageText _firstFrameParent = data._firstFrameParent;
        if (_firstFrameParent == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindLong(2, DynamicMessageText$$Configuration.instance.extractId(_firstFrameParent));
        }
    }

    @Override
    public String objectToString(FirstFrameWrapper data) throws SQLException {
        return "heyo";
    }

    @Override public boolean objectsEqual(FirstFrameWrapper d1, FirstFrameWrapper d2) throws SQLException {
        return false;
    }

    /**
     * Left empty because getForeignConfigs lists no collections for this type.
     */
    @Override
    public void fillForeignCollection(FirstFrameWrapper object, ModelDao<FirstFrameWrapper> modelDao,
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
    public TableInfo<FirstFrameWrapper> getTableConfig() throws SQLException {
        TableInfo<FirstFrameWrapper> tableConfig = new TableInfo<FirstFrameWrapper>(FirstFrameWrapper.class, "firstframewrapper",
                getFields(), getForeignConfigs());
        return tableConfig;
    }

    /* =============================================================
    *
    *      ========   CLASS FIELDS     =======
    *
    *  ============================================================*/

    public enum Fields implements FieldsEnum {
            _id(new FieldType("firstframewrapper", "_id", "_id", true, true, false, DataType.INTEGER,
                    int.class, true, null, false, false, false, false, null, null, null, false)),
            data(new FieldType("firstframewrapper", "data", "data", false, false, false, DataType.STRING,
                    String.class, true, null, false, false, false, false, null, null, null, false)),
            /**
             * The parent link is stored in the column _firstFrameParent_id. Its field name,
             * "_firstFrameParent", is the foreignFieldName that DynamicMessageText uses for its
             * firstFrame list.
             */
            _firstFrameParent(new FieldType("firstframewrapper", "_firstFrameParent", "_firstFrameParent_id", false, false, true,
                    DataType.INTEGER, DynamicMessageText.class, true, null, false, false, false, false, null, null, null, false)),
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
