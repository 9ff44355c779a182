/*
 * Maps Section objects to and from rows of the "section" table. The Fields enum describes the five
 * stored columns. fillRow copies a cursor row into an empty object from createObject, while
 * bindVals and bindCreateVals copy an object's values into statement parameters. Related TimeOfDay
 * and DynamicMessageText objects are stored only as integer ids. They are read back as id-only
 * objects through those classes' mappers and refreshed through their DAOs when asked. Callers
 * share the static instance.
 */
package com.qz.android.models;

import android.database.Cursor;

import co.touchlab.squeaky.dao.Dao;
import co.touchlab.squeaky.dao.DaoHelper;
import co.touchlab.squeaky.dao.ModelDao;
import co.touchlab.squeaky.db.SQLiteStatement;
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

public final class Section$$Configuration implements GeneratedTableMapper<com.qz.android.models.Section> {
  public static final Section$$Configuration instance = new Section$$Configuration();

  /**
   * fillRow reads cursor positions 0 to 4 in the same order as these constants, so the two must
   * stay in step.
   */
  public static enum Fields implements FieldsEnum {
  _id(new FieldType("section", "_id", "_id", true, true, false, co.touchlab.squeaky.field.DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
  name(new FieldType("section", "name", "name", false, false, false, co.touchlab.squeaky.field.DataType.STRING, java.lang.String.class, true, null, false, false, false, false, null, null, null, false)),
  priority(new FieldType("section", "priority", "priority", false, false, false, co.touchlab.squeaky.field.DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
  /**
   * Foreign fields are stored in a column with an _id suffix and typed INTEGER, because the column
   * holds the related row's id rather than the object.
   */
  timeOfDay(new FieldType("section", "timeOfDay", "timeOfDay_id", false, false, true, co.touchlab.squeaky.field.DataType.INTEGER, com.qz.android.models.TimeOfDay.class, true, null, false, false, false, false, null, null, null, true)),
  dynamicMessageText(new FieldType("section", "dynamicMessageText", "dynamicMessageText_id", false, false, true, co.touchlab.squeaky.field.DataType.INTEGER, com.qz.android.models.DynamicMessageText.class, true, null, false, false, false, false, null, null, null, true));
  private final FieldType fieldType;

  Fields(FieldType fieldType){
    this.fieldType = fieldType;
  }

  @Override
  public  FieldType getFieldType() {
    return this.fieldType;
  }

  }


  @Override
  public com.qz.android.models.Section createObject(Cursor results) throws SQLException{
    // The cursor is never read, which is why the TimeOfDay mapper can call this with null to build
    // a Section that it then gives an id.
    Section data = new Section();
    return data;
  }

  @Override
  public void fillRow(Section data, Cursor results, ModelDao<Section> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache objectCache) throws SQLException{
    // A NULL _id or priority leaves the int field unchanged, so a new object keeps 0. name is
    // assigned without a check because a String field can hold null.
    if(!results.isNull(0))
    {
    data._id = results.getInt(0);
    }
    data.name = results.getString(1);
    if(!results.isNull(2))
    {
    data.priority = results.getInt(2);
    }
    // Column 3 becomes a TimeOfDay holding only the id: 12 gives a TimeOfDay with _id 12 and its
    // other fields unset. Those fields are loaded only when foreignRefreshMap has a "timeOfDay"
    // entry, through that DAO's refresh with the entry's refreshFields. A NULL column leaves
    // data.timeOfDay as it was.
    if(!results.isNull(3)){
    com.qz.android.models.TimeOfDay timeofday = com.qz.android.models.TimeOfDay$$Configuration.instance.createObject(null);
    com.qz.android.models.TimeOfDay$$Configuration.instance.assignId(timeofday, results.getInt(3));
    if(foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "timeOfDay") != null)
      modelDao.getOpenHelper().getDao(com.qz.android.models.TimeOfDay.class).refresh(timeofday, DaoHelper.findRefresh(foreignRefreshMap, "timeOfDay").refreshFields);
    data.timeOfDay = timeofday;
    }
    // Same id-only object and optional refresh for column 4.
    if(!results.isNull(4)){
    com.qz.android.models.DynamicMessageText dynamicmessagetext = com.qz.android.models.DynamicMessageText$$Configuration.instance.createObject(null);
    com.qz.android.models.DynamicMessageText$$Configuration.instance.assignId(dynamicmessagetext, results.getInt(4));
    if(foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "dynamicMessageText") != null)
      modelDao.getOpenHelper().getDao(com.qz.android.models.DynamicMessageText.class).refresh(dynamicmessagetext, DaoHelper.findRefresh(foreignRefreshMap, "dynamicMessageText").refreshFields);
    data.dynamicMessageText = dynamicmessagetext;
    }
  }

  @Override
  public void assignId(Section data, Object id) {
    data._id = (Integer)OrmLiteHelper.safeConvert(int.class, id);
  }

  @Override
  public Integer extractId(Section data) {
    // Returns null for a null Section and for _id 0, the int default of an object not yet given an
    // id: new Section() yields null, while a row with _id 5 yields 5.
    Integer id = null;
    if(data != null) {
      id = data._id;
      if(id == 0) id = null;
    }
    return id;
  }

  @Override
  public void bindVals(SQLiteStatement stmt, Section data) throws SQLException{

    // Binds name, priority and the two related ids at 1 to 4 and _id last at 5, so the statement
    // must take the row id as its fifth parameter. Each related object is written as the value its
    // mapper's extractId returns.
    if(data.name ==null)
      stmt.bindNull(1);
    else {
      stmt.bindString(1, data.name);
    }
    stmt.bindLong(2, data.priority);
    if(data.timeOfDay == null)
      stmt.bindNull(3);
    else {
      stmt.bindLong(3, com.qz.android.models.TimeOfDay$$Configuration.instance.extractId(data.timeOfDay));
    }
    if(data.dynamicMessageText == null)
      stmt.bindNull(4);
    else {
      stmt.bindLong(4, com.qz.android.models.DynamicMessageText$$Configuration.instance.extractId(data.dynamicMessageText));
    }
    stmt.bindLong(5, data._id);
  }

  @Override
  public void bindCreateVals(SQLiteStatement stmt, Section data) throws SQLException{

    // Same first four parameters as bindVals but no _id, which the model marks generatedId.
    if(data.name ==null)
      stmt.bindNull(1);
    else {
      stmt.bindString(1, data.name);
    }
    stmt.bindLong(2, data.priority);
    if(data.timeOfDay == null)
      stmt.bindNull(3);
    else {
      stmt.bindLong(3, com.qz.android.models.TimeOfDay$$Configuration.instance.extractId(data.timeOfDay));
    }
    if(data.dynamicMessageText == null)
      stmt.bindNull(4);
    else {
      stmt.bindLong(4, com.qz.android.models.DynamicMessageText$$Configuration.instance.extractId(data.dynamicMessageText));
    }
  }

  @Override
  public String objectToString(Section data) throws SQLException{
    return "heyo";
  }

  @Override
  public boolean objectsEqual(Section d1, Section d2) throws SQLException{
    return false;
  }

  @Override
  public void fillForeignCollection(Section data, ModelDao<Section> modelDao,String collectionToRefresh) throws SQLException {

  }

  public static FieldsEnum[] getFields() {
    return Fields.values();
  }

  public static ForeignCollectionInfo[] getForeignConfigs(){
    // No foreign collections are declared, so the array is always empty.
    List<ForeignCollectionInfo> fields = new ArrayList<ForeignCollectionInfo>();
    return fields.toArray(new ForeignCollectionInfo[fields.size()]);
  }

  @Override
  public TableInfo<Section> getTableConfig() throws SQLException{
    // Builds a new TableInfo on each call from the table name and the static descriptions.
    TableInfo<Section> result = new TableInfo<com.qz.android.models.Section>(Section.class, "section", getFields(), getForeignConfigs());
    return result;
  }

  /**
   * Per-instance copies of the field and foreign collection arrays, taken when the instance is
   * constructed.
   */
  FieldsEnum[] fields = getFields();
  ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

}
