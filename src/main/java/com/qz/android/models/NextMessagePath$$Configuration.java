/*
 * Maps NextMessagePath objects to and from rows of the nextmessagepath table for the squeaky ORM.
 * createObject returns a blank instance, and fillRow copies cursor columns 0 to 4 into it. fillRow
 * turns the two link columns into UserAction and Message stubs that hold only an id, and refreshes
 * them through their DAOs only on request. bindVals and bindCreateVals bind the same fields to
 * 1-based statement slots, and only bindVals adds the row id last. Both the reading and the
 * writing side rely on the column order set by the Fields enum.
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

/**
 * Generated model metadata
 */
public final class NextMessagePath$$Configuration implements GeneratedTableMapper<NextMessagePath> {
    /**
     * Single shared instance. This class reaches the UserAction and Message mappers the same way,
     * through their static instance fields.
     */
    public static final NextMessagePath$$Configuration instance = new NextMessagePath$$Configuration();
    
    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();
    
    @Override
    public NextMessagePath createObject(Cursor results) throws SQLException {
        NextMessagePath newObject = new NextMessagePath();
        return newObject;
    }
    
    @Override
    public void fillRow(NextMessagePath data, Cursor results, ModelDao<NextMessagePath> modelDao, Dao.ForeignRefresh[] foreignRefreshes, TransientCache cache) throws SQLException {
        // Cursor columns follow the Fields order, with _id at index 0. A NULL id leaves the int
        // field at its current value, which is 0 on a fresh object.
        if (!results.isNull(0)) {
            data._id = results.getInt(0);
        }
        
        data.frameId = results.getString(1);
        
        data.messageId = results.getString(2);
    
        // A NULL _userAction_id column leaves _userAction untouched, so it stays null on an object
        // from createObject.
        if (!results.isNull(3)) {
            // Builds a UserAction stub that carries only the foreign id. For example, column 3
            // holding 12 yields a UserAction given 12 through its mapper's assignId, with no other
            // field loaded.
            UserAction _userAction = UserAction$$Configuration.instance.createObject(null);
            UserAction$$Configuration.instance.assignId(_userAction, results.getInt(3));
    
            // The stub is refreshed from its own DAO only when the caller passed a ForeignRefresh
            // named "_userAction", and only that entry's refreshFields are loaded. With a null
            // array or no matching entry, it stays an id-only stub.
            if (foreignRefreshes != null && DaoHelper.findRefresh(foreignRefreshes, "_userAction") != null) {
                modelDao.getOpenHelper().getDao(UserAction.class).refresh(_userAction, DaoHelper.findRefresh(foreignRefreshes, "_userAction").refreshFields);
            }
            
            data._userAction = _userAction;
        }
    
        // The Message link in column 4 is handled the same way: a stub is built first and
        // refreshed only if a refresh named "_message" is present.
        if (!results.isNull(4)) {
            Message _message = Message$$Configuration.instance.createObject(null);
            Message$$Configuration.instance.assignId(_message, results.getInt(4));
    
            if (foreignRefreshes != null && DaoHelper.findRefresh(foreignRefreshes, "_message") != null) {
                modelDao.getOpenHelper().getDao(Message.class).refresh(_message, DaoHelper.findRefresh(foreignRefreshes, "_message").refreshFields);
            }
            
            data._message = _message;
        }
    }
    
    @Override
    public void assignId(NextMessagePath data, Object newId) {
        data._id = (Integer) OrmLiteHelper.safeConvert(int.class, newId);
    }
    
    /**
     * Because _id is a primitive int, 0 stands for an id not yet assigned and is reported as null.
     * So _id 5 returns 5, while _id 0 or a null object returns null.
     */
    @Override
    public Integer extractId(NextMessagePath data) {
        Integer ret = null;
        if (data != null) {
            ret = data._id;
    
            if (ret != null && ret == 0) {
                ret = null;
            }
        }
    
        return ret;
    }
    
    @Override
    public void fillForeignCollection(NextMessagePath data, ModelDao<NextMessagePath> dao, String fieldName) throws SQLException {
    }

    /**
     * Binds frameId, messageId and the two link ids to slots 1 to 4, then the row's own _id to
     * slot 5. Each link is bound as the id that its mapper's extractId returns. A linked object
     * whose id is 0 gives null, and unboxing that null for bindLong throws NullPointerException,
     * so linked objects need a nonzero id first.
     */
    @Override
    public void bindVals(SQLiteStatement stmt, NextMessagePath data) throws SQLException{
         if(data.frameId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, data.frameId);
        }
    
        if(data.messageId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, data.messageId);
        }
    
        if(data._userAction == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, UserAction$$Configuration.instance.extractId(data._userAction));
        }
    
        if(data._message == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, Message$$Configuration.instance.extractId(data._message));
        }
    
        stmt.bindLong(5, data._id);
    }
    
    /**
     * Binds the same four data slots as bindVals but leaves out the id, matching the generatedId
     * mark on NextMessagePath._id.
     */
    @Override
    public void bindCreateVals(SQLiteStatement stmt, NextMessagePath data) throws SQLException{
         if(data.frameId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, data.frameId);
        }
    
        if(data.messageId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, data.messageId);
        }
    
        if(data._userAction == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindLong(3, UserAction$$Configuration.instance.extractId(data._userAction));
        }
    
        if(data._message == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, Message$$Configuration.instance.extractId(data._message));
        }
    }
    
    @Override
    public String objectToString(NextMessagePath data) throws SQLException{
        String ret = "heyo";
        return ret;
    }
    
    @Override
    public boolean objectsEqual(NextMessagePath d1, NextMessagePath d2) throws SQLException {
        return false;
    }
    
    public static FieldsEnum[] getFields() {
        return Fields.values();
    }
    
    /**
     * Returns an empty array because no field here is a foreign collection, and
     * fillForeignCollection is empty for the same reason.
     */
    public static ForeignCollectionInfo[] getForeignConfigs() {
        List<ForeignCollectionInfo> all = new ArrayList<ForeignCollectionInfo>();
    
        return all.toArray(new ForeignCollectionInfo[all.size()]);
    }
    
    @Override
    public TableInfo<NextMessagePath> getTableConfig() throws SQLException {
        // Builds a new TableInfo on every call from the table name and the same field and
        // collection lists.
        TableInfo<NextMessagePath> tableInfo = new TableInfo<NextMessagePath>(NextMessagePath.class, "nextmessagepath", getFields(), getForeignConfigs());
    
        return tableInfo;
    }
    
    /**
     * One constant per column, declared in the cursor column order that fillRow reads. The link
     * fields use INTEGER columns named _userAction_id and _message_id while keeping UserAction and
     * Message as their Java types.
     */
    public static enum Fields implements FieldsEnum {
        _id(new FieldType("nextmessagepath", "_id", "_id", true, true, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
        frameId(new FieldType("nextmessagepath", "frameId", "frameId", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
        messageId(new FieldType("nextmessagepath", "messageId", "messageId", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
        _userAction(new FieldType("nextmessagepath", "_userAction", "_userAction_id", false, false, true, DataType.INTEGER, UserAction.class, true, null, false, false, false, false, null, null, null, false)),
        _message(new FieldType("nextmessagepath", "_message", "_message_id", false, false, true, DataType.INTEGER, Message.class, true, null, false, false, false, false, null, null, null, false));
    
        private final FieldType fieldType;
    
        Fields(FieldType fieldType) {
            this.fieldType = fieldType;
        }
    
        public FieldType getFieldType() {
            return fieldType;
        }
    }
}
