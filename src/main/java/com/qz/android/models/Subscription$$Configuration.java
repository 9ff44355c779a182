/*
 * Maps Subscription objects to and from the "subscription" table, which has two text columns.
 * topicName is the id column and is supplied by the caller rather than generated. So it is read,
 * bound and extracted like ordinary data and appears in both the insert and the update parameters.
 * No related objects or collections are involved.
 */
package com.qz.android.models;

import android.database.Cursor;

import co.touchlab.squeaky.dao.Dao;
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

public final class Subscription$$Configuration implements GeneratedTableMapper<com.qz.android.models.Subscription> {
  public static final Subscription$$Configuration instance = new Subscription$$Configuration();

  public static enum Fields implements FieldsEnum {
  /**
   * topicName comes first, matching fillRow's position 0 and bindCreateVals' parameter 1.
   */
  topicName(new FieldType("subscription", "topicName", "topicName", true, false, false, co.touchlab.squeaky.field.DataType.STRING, java.lang.String.class, true, null, false, false, false, false, null, null, null, false)),
  subscriptionId(new FieldType("subscription", "subscriptionId", "subscriptionId", false, false, false, co.touchlab.squeaky.field.DataType.STRING, java.lang.String.class, true, null, false, false, false, false, null, null, null, false));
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
  public com.qz.android.models.Subscription createObject(Cursor results) throws SQLException{
    Subscription data = new Subscription();
    return data;
  }

  @Override
  public void fillRow(Subscription data, Cursor results, ModelDao<Subscription> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache objectCache) throws SQLException{
    data.topicName = results.getString(0);
    data.subscriptionId = results.getString(1);
  }

  @Override
  public void assignId(Subscription data, Object id) {
    // Sets the id by converting the given value to String through OrmLiteHelper.safeConvert.
    data.topicName = (String)OrmLiteHelper.safeConvert(String.class, id);
  }

  @Override
  public String extractId(Subscription data) {
    // Unlike the int-keyed mappers, no value is treated as unset: any topicName, null included, is
    // returned as is.
    String id = null;
    if(data != null) {
      id = data.topicName;
    }
    return id;
  }

  @Override
  public void bindVals(SQLiteStatement stmt, Subscription data) throws SQLException{

    if(data.subscriptionId ==null)
      stmt.bindNull(1);
    else {
      stmt.bindString(1, data.subscriptionId);
    }
    stmt.bindString(2, data.topicName);
  }

  @Override
  public void bindCreateVals(SQLiteStatement stmt, Subscription data) throws SQLException{

    if(data.topicName ==null)
      stmt.bindNull(1);
    else {
      stmt.bindString(1, data.topicName);
    }
    if(data.subscriptionId ==null)
      stmt.bindNull(2);
    else {
      stmt.bindString(2, data.subscriptionId);
    }
  }

  @Override
  public String objectToString(Subscription data) throws SQLException{
    return "heyo";
  }

  @Override
  public boolean objectsEqual(Subscription d1, Subscription d2) throws SQLException{
    return false;
  }

  @Override
  public void fillForeignCollection(Subscription data, ModelDao<Subscription> modelDao,String collectionToRefresh) throws SQLException {

  }

  public static FieldsEnum[] getFields() {
    return Fields.values();
  }

  public static ForeignCollectionInfo[] getForeignConfigs(){
    List<ForeignCollectionInfo> fields = new ArrayList<ForeignCollectionInfo>();
    // Always empty: the table declares no foreign collections.
    return fields.toArray(new ForeignCollectionInfo[fields.size()]);
  }

  @Override
  public TableInfo<Subscription> getTableConfig() throws SQLException{
    TableInfo<Subscription> result = new TableInfo<com.qz.android.models.Subscription>(Subscription.class, "subscription", getFields(), getForeignConfigs());
    return result;
  }

  FieldsEnum[] fields = getFields();
  ForeignCollectionInfo[] foreignConfigs = getForeignConfigs();

}
