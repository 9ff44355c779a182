/*
 * Maps TimelineMessage objects to and from rows of the "timelinemessage" table through the Squeaky
 * mapper interface. The Fields enum describes the fifteen columns in declaration order. fillRow
 * reads a cursor by column position in that order, and the two bind methods write statement
 * parameters by position in the same order, leaving out _id. Column order is therefore the
 * contract shared by the enum, fillRow, bindVals and bindCreateVals, and changing one of them
 * means changing all four. A single shared instance holds the field list and an empty
 * foreign-collection list.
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

public final class TimelineMessage$$Configuration implements GeneratedTableMapper<TimelineMessage> {
    /**
     * Each constant wraps a FieldType whose first three arguments are table name, field name and
     * column name, followed by type metadata. Indexes 0 to 14 in fillRow and positions 1 to 14 in
     * the bind methods follow this declaration order, so reordering or inserting a constant
     * silently shifts every value.
     */
    public enum Fields implements FieldsEnum {
        /**
         * _id is the only constant whose fourth and fifth arguments are true, which marks it apart
         * from the fourteen value columns. It is read at cursor index 0 but bound last, at
         * position 15.
         */
        _id(new FieldType("timelinemessage", "_id", "_id", true, true, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
         messageId(new FieldType("timelinemessage", "messageId", "messageId", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         parentFrameId(new FieldType("timelinemessage", "parentFrameId", "parentFrameId", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         text(new FieldType("timelinemessage", "text", "text", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         caption(new FieldType("timelinemessage", "caption", "caption", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         imageUrl(new FieldType("timelinemessage", "imageUrl", "imageUrl", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         url(new FieldType("timelinemessage", "url", "url", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         chromeless(new FieldType("timelinemessage", "chromeless", "chromeless", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         /**
          * imageWidth and imageHeight are the only value columns of primitive int type, so they
          * get null-guarded reads and unconditional binds instead of the string pattern.
          */
         imageWidth(new FieldType("timelinemessage", "imageWidth", "imageWidth", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
         imageHeight(new FieldType("timelinemessage", "imageHeight", "imageHeight", false, false, false, DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
         messageType(new FieldType("timelinemessage", "messageType", "messageType", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         nextActionType(new FieldType("timelinemessage", "nextActionType", "nextActionType", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         dynamic(new FieldType("timelinemessage", "dynamic", "dynamic", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         preSendAction(new FieldType("timelinemessage", "preSendAction", "preSendAction", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
         sectionName(new FieldType("timelinemessage", "sectionName", "sectionName", false, false, false, DataType.STRING, String.class, true, null, false, false, false, false, null, null, null, false)),
        ;
        private final FieldType fieldType;
        private Fields(FieldType ft) {
            this.fieldType = ft;
        }
        @Override
        public FieldType getFieldType() {
            return fieldType;
        }
    }

    /**
     * Shared mapper; it holds no per-row state, so one instance can serve every TimelineMessage.
     */
    public static final TimelineMessage$$Configuration instance = new TimelineMessage$$Configuration();

    /**
     * Both arrays are built once per instance from the static builders, so they match what
     * getTableConfig reports.
     */
    FieldsEnum[] fields = getFields();
    ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

    /**
     * The cursor is not read here; the caller must follow with fillRow to populate the blank
     * object.
     */
    public TimelineMessage createObject(Cursor results) throws SQLException {
        TimelineMessage data = new TimelineMessage();
        return data;
    }

    @Override
    public void fillRow(TimelineMessage data, Cursor results, ModelDao<TimelineMessage> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache objectCache) throws SQLException{
        
         // A NULL in an int column leaves the field unchanged, which is 0 on an object fresh from
         // createObject. For example, a row with imageWidth NULL yields imageWidth 0, the same as
         // a stored 0.
         if(!results.isNull(0)) data._id =  results.getInt(0);
         // String columns are assigned without a null check, so whatever getString yields for a
         // NULL column goes straight into the field.
         data.messageId =  results.getString(1);
         data.parentFrameId =  results.getString(2);
         data.text =  results.getString(3);
         data.caption =  results.getString(4);
         data.imageUrl =  results.getString(5);
         data.url =  results.getString(6);
         data.chromeless =  results.getString(7);
         if(!results.isNull(8)) data.imageWidth =  results.getInt(8);
         if(!results.isNull(9)) data.imageHeight =  results.getInt(9);
         data.messageType =  results.getString(10);
         data.nextActionType =  results.getString(11);
         data.dynamic =  results.getString(12);
         data.preSendAction =  results.getString(13);
         data.sectionName =  results.getString(14);
    }
    @Override
    public void assignId(TimelineMessage data, Object id) {
        // The cast to Integer requires safeConvert to return an Integer for int.class; unboxing
        // into the primitive _id then stores it.
        data._id =  (Integer) OrmLiteHelper.safeConvert(int.class, id);
    }
    @Override
    public Integer extractId(TimelineMessage data) {
        // A null message yields a null id instead of throwing.
        Integer id = null;
        if(data!=null) {
        id = data._id;
        // Zero counts as "no id yet": _id 0 returns null, while _id 7 returns 7. Because a real
        // row with id 0 is indistinguishable from an unsaved object, ids must start above 0.
        if(id == 0) return null;
        }
        return id;
    }
    @Override
    public void bindVals(SQLiteStatement stmt, TimelineMessage data) throws SQLException {
        // Each nullable string is bound as SQL NULL when null, since binding a null string
        // directly is not used here; positions 1 to 14 follow the enum order minus _id.
        if(data.messageId==null){
        stmt.bindNull(1);
        }else{
        stmt.bindString(1, data.messageId);
        }
        if(data.parentFrameId==null){
        stmt.bindNull(2);
        }else{
        stmt.bindString(2, data.parentFrameId);
        }
        if(data.text==null){
        stmt.bindNull(3);
        }else{
        stmt.bindString(3, data.text);
        }
        if(data.caption==null){
        stmt.bindNull(4);
        }else{
        stmt.bindString(4, data.caption);
        }
        if(data.imageUrl==null){
        stmt.bindNull(5);
        }else{
        stmt.bindString(5, data.imageUrl);
        }
        if(data.url==null){
        stmt.bindNull(6);
        }else{
        stmt.bindString(6, data.url);
        }
        if(data.chromeless==null){
        stmt.bindNull(7);
        }else{
        stmt.bindString(7, data.chromeless);
        }
                // Primitive ints cannot be null, so they are always bound as numbers; an unset
                // width is written as 0, not NULL.
                stmt.bindLong(8, data.imageWidth);
                stmt.bindLong(9, data.imageHeight);
        if(data.messageType==null){
        stmt.bindNull(10);
        }else{
        stmt.bindString(10, data.messageType);
        }
        if(data.nextActionType==null){
        stmt.bindNull(11);
        }else{
        stmt.bindString(11, data.nextActionType);
        }
        if(data.dynamic==null){
        stmt.bindNull(12);
        }else{
        stmt.bindString(12, data.dynamic);
        }
        if(data.preSendAction==null){
        stmt.bindNull(13);
        }else{
        stmt.bindString(13, data.preSendAction);
        }
        if(data.sectionName==null){
        stmt.bindNull(14);
        }else{
        stmt.bindString(14, data.sectionName);
        }
        // _id goes last, at position 15, so the statement paired with this method must take
        // fifteen parameters with the id in the final slot.
        stmt.bindLong(15, data._id);
    }
    @Override
    public void bindCreateVals(SQLiteStatement stmt, TimelineMessage data) throws SQLException {
        if(data.messageId==null){
        stmt.bindNull(1);
        }else{
        stmt.bindString(1, data.messageId);
        }
        if(data.parentFrameId==null){
        stmt.bindNull(2);
        }else{
        stmt.bindString(2, data.parentFrameId);
        }
        if(data.text==null){
        stmt.bindNull(3);
        }else{
        stmt.bindString(3, data.text);
        }
        if(data.caption==null){
        stmt.bindNull(4);
        }else{
        stmt.bindString(4, data.caption);
        }
        if(data.imageUrl==null){
        stmt.bindNull(5);
        }else{
        stmt.bindString(5, data.imageUrl);
        }
        if(data.url==null){
        stmt.bindNull(6);
        }else{
        stmt.bindString(6, data.url);
        }
        if(data.chromeless==null){
        stmt.bindNull(7);
        }else{
        stmt.bindString(7, data.chromeless);
        }
                stmt.bindLong(8, data.imageWidth);
                stmt.bindLong(9, data.imageHeight);
        if(data.messageType==null){
        stmt.bindNull(10);
        }else{
        stmt.bindString(10, data.messageType);
        }
        if(data.nextActionType==null){
        stmt.bindNull(11);
        }else{
        stmt.bindString(11, data.nextActionType);
        }
        if(data.dynamic==null){
        stmt.bindNull(12);
        }else{
        stmt.bindString(12, data.dynamic);
        }
        if(data.preSendAction==null){
        stmt.bindNull(13);
        }else{
        stmt.bindString(13, data.preSendAction);
        }
        if(data.sectionName==null){
        stmt.bindNull(14);
        }else{
        stmt.bindString(14, data.sectionName);
        }
    }
    @Override
    public String objectToString(TimelineMessage data) throws SQLException {
        return "heyo";
    }
    @Override
    public boolean objectsEqual(TimelineMessage data1, TimelineMessage data2) throws SQLException {
        return false;
    }
    @Override
    public void fillForeignCollection(TimelineMessage data, ModelDao<TimelineMessage> modelDao, String fieldName) throws SQLException {
    }
    /**
     * values() returns a new array on each call, so callers may not rely on getting the same array
     * instance back.
     */
    public static FieldsEnum[] getFields() {
        return Fields.values();
    }
    public static ForeignCollectionInfo[] getForeignConfigs() {
       // No foreign collections are declared, so this always yields a zero-length array and no
       // fillForeignCollection work is needed.
       List<ForeignCollectionInfo> foreignList = new ArrayList<ForeignCollectionInfo>();
        return foreignList.toArray(new ForeignCollectionInfo[foreignList.size()]);
    }
    @Override
    public TableInfo<TimelineMessage> getTableConfig() throws SQLException {
        // Builds a fresh TableInfo on every call from newly built arrays, with the table name
        // matching the one in each FieldType.
        TableInfo<TimelineMessage> tableInfo = new TableInfo<TimelineMessage>(TimelineMessage.class, "timelinemessage", getFields(), getForeignConfigs());
        return tableInfo;
    }
}
