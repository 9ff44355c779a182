/*
 * Maps DynamicMessageText to and from the "dynamicmessagetext" table through the
 * GeneratedTableMapper interface, with one shared object in instance. A read goes through
 * createObject and then fillRow. fillRow copies the id and the Section id from the cursor, then
 * asks the DAO to fill the three wrapper lists. Each list is loaded by a fill_ method that queries
 * the wrapper table for rows pointing back at this object. Inserts go through bindCreateVals and
 * updates through bindVals, while the Fields enum and getForeignConfigs describe the columns and
 * collections that getTableConfig hands to the library.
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

public final class DynamicMessageText$$Configuration implements GeneratedTableMapper<DynamicMessageText> {
    /**
    * Singleton instance helper.
    */
    public static final DynamicMessageText$$Configuration instance = new DynamicMessageText$$Configuration();

    /**
     * Both arrays are built once per instance from the static getFields and getForeignConfigs;
     * getTableConfig calls those methods again rather than reading these fields.
     */
    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

    /*
    * Returns a new, empty object; fillRow sets its fields.
    */
    @Override public DynamicMessageText createObject(Cursor results) throws SQLException {
    
        // The cursor is not read here, so callers such as the wrapper mappers' fillRow can pass
        // null to get an empty stub whose fields are set afterwards.
        DynamicMessageText data = new DynamicMessageText();
        return data;
    }

    /**
     * Fills the object's fields from the current cursor row. Foreign objects get only their id
     * unless a refresh for that field is requested.
     */
    @Override public void fillRow(
            DynamicMessageText data,
            Cursor results,
            ModelDao<DynamicMessageText> modelDao,
            Dao.ForeignRefresh[] foreignRefreshMap,
            TransientCache objectCache
    )
            throws SQLException {
    
        // Column indexes follow the order of the Fields constants: 0 is _id and 1 is _section_id.
        // When the id column is null the isNull check leaves _id at 0, which extractId then
        // reports as null.
        if (!results.isNull(0)) data._id = results.getInt(0);
        if (!results.isNull(1)) {
            // Builds a Section stub that carries only its id; a column value of 12 gives a Section
            // with id 12 and every other field at its default.
            Section _section = Section$$Configuration.instance.createObject(null);
            Section$$Configuration.instance.assignId(_section, results.getInt(1));
            // The refresh is looked up by the field name "_section". Only when one is present is
            // the stub reloaded through the Section DAO, limited to the listed refreshFields.
            if (foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "_section") != null)
                modelDao.getOpenHelper().getDao(Section.class).refresh(_section, DaoHelper.findRefresh(foreignRefreshMap, "_section").refreshFields);
            data._section = _section;
        }
        // Each name must equal a collection name from getForeignConfigs and a branch in
        // fillForeignCollection. The lists are loaded after the id is set because their queries
        // match on this object.
        modelDao.fillForeignCollection(data, "firstFrame");
        modelDao.fillForeignCollection(data, "intro");
        modelDao.fillForeignCollection(data, "nextFrame");
    }

    @Override public void assignId(DynamicMessageText data, Object id) {
        data._id = (Integer) OrmLiteHelper.safeConvert(int.class, id);
    }
    /**
     * Returns the id, or null when the object is null or its id is still 0.
     */
    @Override public Integer extractId(DynamicMessageText data) {
        // An id of 0 marks an object that has not been inserted, so an object with _id 7 yields 7
        // while a fresh one yields null.
        return data == null ? null : data._id != 0 ? data._id : null;
    }
    /**
     * Binds the fields to the update statement, with the id last.
     */
    @Override public void bindVals(SQLiteStatement stmt, DynamicMessageText data) throws SQLException {
    
        Section _section = data._section;
        if (_section == null) {
            stmt.bindNull(1);
        } else {
            // Only the Section's id goes into the _section_id column; the Section object itself is
            // not written.
            stmt.bindLong(1, Section$$Configuration.instance.extractId(_section));
        }
        // The id takes index 2, right after the single value column, so adding a column shifts
        // this index too.
        stmt.bindLong(2, data._id);
    }

    /**
     * Binds the values of the insert statement; the generated id is not bound.
     */
    @Override
    public void bindCreateVals(SQLiteStatement stmt, DynamicMessageText data) throws SQLException {
        // Only the Section column is bound, at index 1; the id is left for the database to assign.
        Section _section = data._section;
        if (_section == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindLong(1, Section$$Configuration.instance.extractId(_section));
        }
    }

    @Override
    public String objectToString(DynamicMessageText data) throws SQLException {
        return "heyo";
    }

    @Override public boolean objectsEqual(DynamicMessageText d1, DynamicMessageText d2) throws SQLException {
        return false;
    }

    /* ========== Build Foreign Collections ========= */
    public void fill_firstFrame(DynamicMessageText data, ModelDao<DynamicMessageText> modelDao) throws SQLException {
        // Fetches the wrapper class's DAO through the shared open helper; the raw ModelDao cast
        // lets queryForEq take this DynamicMessageText as the match value.
        ModelDao localDao = (ModelDao) modelDao.getOpenHelper().getDao(FirstFrameWrapper.class);
        ForeignCollectionInfo foreignCollectionInfo = modelDao.findForeignCollectionInfo("firstFrame");
        // Selects the wrappers whose back-reference field equals this object, ordered by the
        // orderBy held in its ForeignCollectionInfo, and replaces whatever list firstFrame held
        // before.
        data.firstFrame = localDao.queryForEq(foreignCollectionInfo.foreignFieldName, data).orderBy(foreignCollectionInfo.orderBy).list();
    }
    public void fill_intro(DynamicMessageText data, ModelDao<DynamicMessageText> modelDao) throws SQLException {
        ModelDao localDao = (ModelDao) modelDao.getOpenHelper().getDao(IntroFrameWrapper.class);
        ForeignCollectionInfo foreignCollectionInfo = modelDao.findForeignCollectionInfo("intro");
        data.intro = localDao.queryForEq(foreignCollectionInfo.foreignFieldName, data).orderBy(foreignCollectionInfo.orderBy).list();
    }
    public void fill_nextFrame(DynamicMessageText data, ModelDao<DynamicMessageText> modelDao) throws SQLException {
        ModelDao localDao = (ModelDao) modelDao.getOpenHelper().getDao(NextFrameWrapper.class);
        ForeignCollectionInfo foreignCollectionInfo = modelDao.findForeignCollectionInfo("nextFrame");
        data.nextFrame = localDao.queryForEq(foreignCollectionInfo.foreignFieldName, data).orderBy(foreignCollectionInfo.orderBy).list();
    }
    @Override
    public void fillForeignCollection(DynamicMessageText object, ModelDao<DynamicMessageText> modelDao,
                                      String fieldName) throws SQLException {
        // A name that matches no branch is ignored without error.
        if (fieldName.equals("firstFrame")) {
            fill_firstFrame(object, modelDao);
        } else if (fieldName.equals("intro")) {
            fill_intro(object, modelDao);
        } else if (fieldName.equals("nextFrame")) {
            fill_nextFrame(object, modelDao);
        }
    }

    /*==============================================
    * ==============META OPERATIONS===================
    * ============================================== */

    public static FieldsEnum[] getFields() {
        return Fields.values();
    }
    
    public static ForeignCollectionInfo[] getForeignConfigs() {
        // Each entry ties a list field name to its wrapper class and to the wrapper's field that
        // points back here. These names must match the strings used in fillRow and
        // fillForeignCollection.
        List<ForeignCollectionInfo> foreignConfigs = new ArrayList<>();
    
        ForeignCollectionInfo firstFrameConfig = new ForeignCollectionInfo(true, 1, null, "_firstFrameParent",
                "firstFrame",
                FirstFrameWrapper.class);
        foreignConfigs.add(firstFrameConfig);
        ForeignCollectionInfo introConfig = new ForeignCollectionInfo(true, 1, null, "_introFrameParent",
                "intro",
                IntroFrameWrapper.class);
        foreignConfigs.add(introConfig);
        ForeignCollectionInfo nextFrameConfig = new ForeignCollectionInfo(true, 1, null, "_nextFrameParent",
                "nextFrame",
                NextFrameWrapper.class);
        foreignConfigs.add(nextFrameConfig);
        return foreignConfigs.toArray(new ForeignCollectionInfo[foreignConfigs.size()]);
    }

    @Override
    public TableInfo<DynamicMessageText> getTableConfig() throws SQLException {
        // A new TableInfo is built on every call, naming the table "dynamicmessagetext" and
        // passing freshly built field and collection arrays.
        TableInfo<DynamicMessageText> tableConfig = new TableInfo<DynamicMessageText>(DynamicMessageText.class, "dynamicmessagetext",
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
             * The order of these constants sets the cursor indexes that fillRow reads.
             */
            _id(new FieldType("dynamicmessagetext", "_id", "_id", true, true, false, DataType.INTEGER,
                    int.class, true, null, false, false, false, false, null, null, null, false)),
            /**
             * The _section field is stored in the column _section_id as an INTEGER that holds the
             * Section's id.
             */
            _section(new FieldType("dynamicmessagetext", "_section", "_section_id", false, false, true,
                    DataType.INTEGER, Section.class, true, null, false, false, false, false, null, null, null, false)),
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
