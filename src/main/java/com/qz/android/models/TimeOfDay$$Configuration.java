/*
 * Maps TimeOfDay objects to and from the "timeofday" table: a generated int id, three nullable
 * text columns and a link to a Section stored as that section's id. fillRow reads the cursor into
 * an empty object from createObject. bindVals and bindCreateVals fill the update and insert
 * parameters. extractId is what the Section mapper calls to write a section's timeOfDay_id. Other
 * mappers use the shared static instance.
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

public final class TimeOfDay$$Configuration implements GeneratedTableMapper<com.qz.android.models.TimeOfDay> {
  public static final TimeOfDay$$Configuration instance = new TimeOfDay$$Configuration();

  public static enum Fields implements FieldsEnum {
  _id(new FieldType("timeofday", "_id", "_id", true, true, false, co.touchlab.squeaky.field.DataType.INTEGER, int.class, true, null, false, false, false, false, null, null, null, false)),
  morning(new FieldType("timeofday", "morning", "morning", false, false, false, co.touchlab.squeaky.field.DataType.STRING, java.lang.String.class, true, null, false, false, false, false, null, null, null, false)),
  afternoon(new FieldType("timeofday", "afternoon", "afternoon", false, false, false, co.touchlab.squeaky.field.DataType.STRING, java.lang.String.class, true, null, false, false, false, false, null, null, null, false)),
  evening(new FieldType("timeofday", "evening", "evening", false, false, false, co.touchlab.squeaky.field.DataType.STRING, java.lang.String.class, true, null, false, false, false, false, null, null, null, false)),
  /**
   * The Section link is stored as an INTEGER id in column _section_id.
   */
  _section(new FieldType("timeofday", "_section", "_section_id", false, false, true, co.touchlab.squeaky.field.DataType.INTEGER, com.qz.android.models.Section.class, true, null, false, false, false, false, null, null, null, false));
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
  public com.qz.android.models.TimeOfDay createObject(Cursor results) throws SQLException{
    // Never reads the cursor; the Section mapper calls it with null to build an object that it
    // then gives an id.
    TimeOfDay data = new TimeOfDay();
    return data;
  }

  @Override
  public void fillRow(TimeOfDay data, Cursor results, ModelDao<TimeOfDay> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache objectCache) throws SQLException{
    // A NULL _id leaves the field at its current value. The three text columns are assigned
    // directly, null included.
    if(!results.isNull(0))
    {
    data._id = results.getInt(0);
    }
    data.morning = results.getString(1);
    data.afternoon = results.getString(2);
    data.evening = results.getString(3);
    // Column 4 becomes a Section with only _id set: 3 gives a Section whose name is null and whose
    // priority is 0. The section's other fields are loaded only if foreignRefreshMap has a
    // "_section" entry. A NULL column leaves data._section unchanged.
    if(!results.isNull(4)){
    com.qz.android.models.Section section = com.qz.android.models.Section$$Configuration.instance.createObject(null);
    com.qz.android.models.Section$$Configuration.instance.assignId(section, results.getInt(4));
    if(foreignRefreshMap != null && DaoHelper.findRefresh(foreignRefreshMap, "_section") != null)
      modelDao.getOpenHelper().getDao(com.qz.android.models.Section.class).refresh(section, DaoHelper.findRefresh(foreignRefreshMap, "_section").refreshFields);
    data._section = section;
    }
  }

  @Override
  public void assignId(TimeOfDay data, Object id) {
    // Called by the Section mapper with the int read from its timeOfDay_id column.
    data._id = (Integer)OrmLiteHelper.safeConvert(int.class, id);
  }

  @Override
  public Integer extractId(TimeOfDay data) {
    // An _id of 0 is the int default of an unsaved object and maps to null, as does a null
    // argument. A row read with _id 4 gives 4.
    Integer id = null;
    if(data != null) {
      id = data._id;
      if(id == 0) id = null;
    }
    return id;
  }

  @Override
  public void bindVals(SQLiteStatement stmt, TimeOfDay data) throws SQLException{

    if(data.morning ==null)
      stmt.bindNull(1);
    else {
      stmt.bindString(1, data.morning);
    }
    if(data.afternoon ==null)
      stmt.bindNull(2);
    else {
      stmt.bindString(2, data.afternoon);
    }
    if(data.evening ==null)
      stmt.bindNull(3);
    else {
      stmt.bindString(3, data.evening);
    }
    if(data._section == null)
      stmt.bindNull(4);
    else {
      stmt.bindLong(4, com.qz.android.models.Section$$Configuration.instance.extractId(data._section));
    }
    stmt.bindLong(5, data._id);
  }

  @Override
  public void bindCreateVals(SQLiteStatement stmt, TimeOfDay data) throws SQLException{

    if(data.morning ==null)
      stmt.bindNull(1);
    else {
      stmt.bindString(1, data.morning);
    }
    if(data.afternoon ==null)
      stmt.bindNull(2);
    else {
      stmt.bindString(2, data.afternoon);
    }
    if(data.evening ==null)
      stmt.bindNull(3);
    else {
      stmt.bindString(3, data.evening);
    }
    if(data._section == null)
      stmt.bindNull(4);
    else {
      stmt.bindLong(4, com.qz.android.models.Section$$Configuration.instance.extractId(data._section));
    }
  }

  @Override
  public String objectToString(TimeOfDay data) throws SQLException{
    return "heyo";
  }

  @Override
  public boolean objectsEqual(TimeOfDay d1, TimeOfDay d2) throws SQLException{
    return false;
  }

  @Override
  public void fillForeignCollection(TimeOfDay data, ModelDao<TimeOfDay> modelDao,String collectionToRefresh) throws SQLException {

  }

  public static FieldsEnum[] getFields() {
    return Fields.values();
  }

  public static ForeignCollectionInfo[] getForeignConfigs(){
    List<ForeignCollectionInfo> fields = new ArrayList<ForeignCollectionInfo>();
    // Always empty: no foreign collections are declared.
    return fields.toArray(new ForeignCollectionInfo[fields.size()]);
  }

  @Override
  public TableInfo<TimeOfDay> getTableConfig() throws SQLException{
    TableInfo<TimeOfDay> result = new TableInfo<com.qz.android.models.TimeOfDay>(TimeOfDay.class, "timeofday", getFields(), getForeignConfigs());
    return result;
  }

  /**
   * Per-instance copies of the arrays, taken at construction.
   */
  FieldsEnum[] fields = getFields();
  ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

}
