/*
 * Maps Message objects to rows of the "message" table and back for the squeaky ORM. The Fields
 * enum declares the sixteen columns, and fillRow reads a cursor row into a Message by column
 * positions that follow that order. bindVals and bindCreateVals write the fields into update and
 * insert statements. The nextMessagePath reference is stored as an id and rebuilt on read as a
 * NextMessagePath stub. The userActions list is loaded after each row through
 * fillForeignCollection and fill_userActions, and the one shared instance keeps no per-row state.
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
public final class Message$$Configuration implements GeneratedTableMapper<Message> {

    public static final Message$$Configuration instance = new Message$$Configuration();

    /**
     * Per-instance copies of the column and foreign-collection descriptions; getTableConfig builds
     * its TableInfo from fresh calls to the static methods, not from these fields.
     */
    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

    /**
     * Each FieldType names the table, the Java field and the column. Declaration order is also the
     * column order used by fillRow (cursor index 0 for _id through 15 for sectionName) and,
     * without _id, by the bind methods. A column added or moved here must be added or moved in
     * those methods too.
     */
    public enum Fields implements FieldsEnum {
        _id(new FieldType("message", "_id", "_id", true, true, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null,null,false)),
        messageType(new FieldType("message", "messageType", "messageType", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        text(new FieldType("message", "text", "text", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        nextActionType(new FieldType("message", "nextActionType", "nextActionType", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        url(new FieldType("message", "url", "url", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        imageUrl(new FieldType("message", "imageUrl", "imageUrl", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        imageHeight(new FieldType("message", "imageHeight", "imageHeight", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null,null,false)) ,
        imageWidth(new FieldType("message", "imageWidth", "imageWidth", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null,null,false)) ,
        /**
         * The only reference column: the Java field holds a NextMessagePath object, but the column
         * nextMessagePath_id stores its integer id, and this is the only entry whose final flag is
         * true.
         */
        nextMessagePath(new FieldType("message", "nextMessagePath", "nextMessagePath_id", false, false, true, DataType.INTEGER, NextMessagePath.class, true, null, false, false, false, false, null, null,null,true)) ,
        dynamic(new FieldType("message", "dynamic", "dynamic", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        preSendAction(new FieldType("message", "preSendAction", "preSendAction", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        urlLabel(new FieldType("message", "urlLabel", "urlLabel", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        chromeless(new FieldType("message", "chromeless", "chromeless", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        messageId(new FieldType("message", "messageId", "messageId", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        frameId(new FieldType("message", "frameId", "frameId", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ,
        sectionName(new FieldType("message", "sectionName", "sectionName", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null,null,false)) ;


        private final FieldType fieldType;

        Fields(FieldType fieldType) {
            this.fieldType = fieldType;
        }

        public FieldType getFieldType() {
            return fieldType;
        }
    }

    @Override
    public Message createObject(Cursor results) throws SQLException {
        // The cursor is not read here; fillRow copies every column afterwards, so a Message from
        // this method alone has all fields at their Java defaults (_id 0, strings null).
        Message data = new Message();
        return data;    }

    @Override
    public void fillRow(Message data, Cursor results, ModelDao<Message> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache objectCache) throws SQLException {
        // Integer columns are read only when not NULL, so a NULL keeps the existing value, which
        // is 0 on a fresh object; string columns are copied as returned.
        if(!results.isNull(0))
            data._id = results.getInt(0);
        data.messageType = results.getString(1);
        data.text = results.getString(2);
        data.nextActionType = results.getString(3);
        data.url = results.getString(4);
        data.imageUrl = results.getString(5);
        if(!results.isNull(6))
            data.imageHeight = results.getInt(6);
        if(!results.isNull(7))
            data.imageWidth = results.getInt(7);
        // A non-NULL column 8 becomes a NextMessagePath holding only its id; for example, id 7
        // gives a stub whose other fields are unset. A NULL column leaves data.nextMessagePath
        // untouched.
        if (!results.isNull(8)) {
            NextMessagePath foreignEntity = NextMessagePath$$Configuration.instance.createObject(null);
            NextMessagePath$$Configuration.instance.assignId(foreignEntity, results.getInt(8));

            // The stub is loaded in full only if the caller's refresh list has an entry named
            // "nextMessagePath", and that entry's refreshFields are passed on to the refresh.
            if(foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "nextMessagePath")!=null) {
                ModelDao foreignDao = modelDao.getOpenHelper().getDao(NextMessagePath.class);
                foreignDao.refresh(foreignEntity, DaoHelper.findRefresh(foreignRefreshMap, "nextMessagePath").refreshFields);
            }
            data.nextMessagePath = foreignEntity;
        }
        data.dynamic = results.getString(9);
        data.preSendAction = results.getString(10);
        data.urlLabel = results.getString(11);
        data.chromeless = results.getString(12);
        data.messageId = results.getString(13);
        data.frameId = results.getString(14);
        data.sectionName = results.getString(15);

        // Runs after all columns are copied, because filling the list queries UserAction rows that
        // match this Message object. The name "userActions" is routed by fillForeignCollection
        // below to fill_userActions.
        modelDao.fillForeignCollection(data, "userActions");
    }

    @Override
    public void assignId(Message data, Object val) { data._id = OrmLiteHelper.safeConvert(int.class, val); }

    @Override
    public Integer extractId(Message data) {
        Integer id = null;
        if(data != null) {
            id = data._id;
            if(id == 0)
                id = null;
        }
        return id;
    }

    @Override
    public void bindVals(SQLiteStatement statement, Message data) throws SQLException {
        if(data.messageType == null)
            statement.bindNull(1);
        else
            statement.bindString(1, data.messageType);
        if(data.text == null)
            statement.bindNull(2);
        else
            statement.bindString(2, data.text);
        if(data.nextActionType == null)
            statement.bindNull(3);
        else
            statement.bindString(3, data.nextActionType);
        if(data.url == null)
            statement.bindNull(4);
        else
            statement.bindString(4, data.url);
        if(data.imageUrl == null)
            statement.bindNull(5);
        else
            statement.bindString(5, data.imageUrl);
        statement.bindLong(6, data.imageHeight);
        statement.bindLong(7, data.imageWidth);
        // The reference is written as the id that NextMessagePath's extractId returns, and a
        // missing reference is written as NULL.
        if(data.nextMessagePath != null) {
            Integer fieldId = NextMessagePath$$Configuration.instance.extractId(data.nextMessagePath);
            statement.bindLong(8, fieldId);
        } else {
            statement.bindNull(8);
        }
        if(data.dynamic == null)
            statement.bindNull(9);
        else
            statement.bindString(9, data.dynamic);
        if(data.preSendAction == null)
            statement.bindNull(10);
        else
            statement.bindString(10, data.preSendAction);
        if(data.urlLabel == null)
            statement.bindNull(11);
        else
            statement.bindString(11, data.urlLabel);
        if(data.chromeless == null)
            statement.bindNull(12);
        else
            statement.bindString(12, data.chromeless);
        if(data.messageId == null)
            statement.bindNull(13);
        else
            statement.bindString(13, data.messageId);
        if(data.frameId == null)
            statement.bindNull(14);
        else
            statement.bindString(14, data.frameId);
        if(data.sectionName == null)
            statement.bindNull(15);
        else
            statement.bindString(15, data.sectionName);
        // _id goes in the last position, after all fifteen value columns.
        statement.bindLong(16, data._id);

    }

    @Override
    public void bindCreateVals(SQLiteStatement statement, Message data) throws SQLException {
        if(data.messageType == null)
            statement.bindNull(1);
        else
            statement.bindString(1, data.messageType);
        if(data.text == null)
            statement.bindNull(2);
        else
            statement.bindString(2, data.text);
        if(data.nextActionType == null)
            statement.bindNull(3);
        else
            statement.bindString(3, data.nextActionType);
        if(data.url == null)
            statement.bindNull(4);
        else
            statement.bindString(4, data.url);
        if(data.imageUrl == null)
            statement.bindNull(5);
        else
            statement.bindString(5, data.imageUrl);
        statement.bindLong(6, data.imageHeight);
        statement.bindLong(7, data.imageWidth);
        if(data.nextMessagePath != null) {
            Integer fieldId = NextMessagePath$$Configuration.instance.extractId(data.nextMessagePath);
            statement.bindLong(8, fieldId);
        } else {
            statement.bindNull(8);
        }
        if(data.dynamic == null)
            statement.bindNull(9);
        else
            statement.bindString(9, data.dynamic);
        if(data.preSendAction == null)
            statement.bindNull(10);
        else
            statement.bindString(10, data.preSendAction);
        if(data.urlLabel == null)
            statement.bindNull(11);
        else
            statement.bindString(11, data.urlLabel);
        if(data.chromeless == null)
            statement.bindNull(12);
        else
            statement.bindString(12, data.chromeless);
        if(data.messageId == null)
            statement.bindNull(13);
        else
            statement.bindString(13, data.messageId);
        if(data.frameId == null)
            statement.bindNull(14);
        else
            statement.bindString(14, data.frameId);
        if(data.sectionName == null)
            statement.bindNull(15);
        else
            statement.bindString(15, data.sectionName);

    }

    @Override
    public String objectToString(Message data) throws SQLException {
        return "heyo";
    }

    @Override
    public boolean objectsEqual(Message data1, Message data2) throws SQLException {
        return false;
    }

    /**
     * Replaces data.userActions with a new list of UserAction rows whose foreign field matches
     * this Message, sorted by that info's orderBy. The field name comes from the registered
     * collection info, which is "_message" per getForeignConfigs.
     */
    public void fill_userActions(Message data, ModelDao<Message> modelDao) throws SQLException {

        ModelDao foreignDao = (ModelDao)modelDao.getOpenHelper().getDao(UserAction.class);
        ForeignCollectionInfo info = modelDao.findForeignCollectionInfo("userActions");

        data.userActions = foreignDao.queryForEq(info.foreignFieldName, data).orderBy(info.orderBy).list();

    }
    @Override
    public void fillForeignCollection(Message data, ModelDao<Message> modelDao,
            String foreignFieldName) throws SQLException {
        // Only the name "userActions" is handled; any other name leaves the Message unchanged.
        if(foreignFieldName.equals("userActions")) {
            fill_userActions(data, modelDao);
        }
    }

    public static FieldsEnum[] getFields() {
        return Message$$Configuration.Fields.values();
    }

    /**
     * Describes one foreign collection: UserAction rows linked through their "_message" field,
     * loaded into Message.userActions.
     */
    public static ForeignCollectionInfo[] getForeignConfigs() {
        List<ForeignCollectionInfo> foreignConfigs = new ArrayList<ForeignCollectionInfo> ();
        ForeignCollectionInfo info;
        info = new ForeignCollectionInfo(true, 1, null, "_message", "userActions", UserAction.class);
        foreignConfigs.add(info);

        return foreignConfigs.toArray( new ForeignCollectionInfo[foreignConfigs.size()]);
    }

    @Override
    public TableInfo<Message> getTableConfig() throws SQLException {
        TableInfo<Message> config;
        // Builds a new TableInfo on every call, with "message" as the table name, from the static
        // column and foreign-collection descriptions.
        config = new TableInfo<Message>(Message.class, "message", getFields(), getForeignConfigs());
        return config;
    }

}
