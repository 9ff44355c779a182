/*
 * Maps rows of the "frameorder" table to FrameOrder objects and back for the squeaky ORM. Reading
 * uses cursor columns 0, 1 and 2 for _id, data and sectionName. Writing binds data and sectionName
 * at indexes 1 and 2, and adds _id at index 3 only for updates. The Fields enum supplies column
 * metadata to the constructor and to getTableConfig, and the shared instance caches it once.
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

public final  class FrameOrder$$Configuration  implements GeneratedTableMapper<FrameOrder> {
    /**
     * Single shared mapper; building it runs the constructor, which caches the field and
     * foreign-collection arrays.
     */
    public static final FrameOrder$$Configuration instance = new FrameOrder$$Configuration();


    FieldsEnum[] fields;
    ForeignCollectionInfo[] foreignConfigs;

    public FrameOrder$$Configuration(){
        fields = getFields();
        foreignConfigs = getForeignConfigs();
    }

   /**
    * The returned object holds only Java defaults (_id 0, null strings); fillRow is what copies
    * cursor values into it.
    */
   public FrameOrder createObject(Cursor results) throws SQLException{
        FrameOrder data = new FrameOrder();

    	return data;
    }

	public void fillRow(FrameOrder data, Cursor results, ModelDao<FrameOrder> modelDao, Dao.ForeignRefresh[] foreignRefreshMap, TransientCache transientCache) throws SQLException{
        // A NULL id column skips getInt and leaves _id at its default 0, which extractId later
        // reads as no id.
        if(!results.isNull(0))
			data._id = results.getInt(0);
		data.data = results.getString(1);
        data.sectionName = results.getString(2);

    }

	/**
	 * Assign generated Id after inserting to the db
	 */
	public void assignId(FrameOrder data, Object val)
	{
		// The database key is converted to an int-typed value, then unboxed into _id; for example,
		// a returned key of 7 sets _id to 7.
		data._id = (Integer)OrmLiteHelper.safeConvert(int.class, val);
	}

    /**
     * Extract the id for passing back to the db when updating or refreshing
     */
	public Integer extractId(FrameOrder data){
		if(data != null)
		{
			Integer val = data._id;

			// An _id of 0 means the object has no stored id, so 0 maps to null while 5 stays 5.
			return val != 0 ? val : null;
		}
		else
			return null;
	}

    /**
     * Bind all values to the update statment
     */
	public void bindVals(SQLiteStatement stmt, FrameOrder data) throws SQLException{
    		// Null strings need an explicit bindNull, so each nullable column gets its own branch.
    		if (data.data == null) {
    			stmt.bindNull(1);
    		} else {
    			stmt.bindString(1, data.data);
    		}
            if (data.sectionName == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, data.sectionName);
            }
		// The id is bound last, so the update statement must list _id as its third placeholder
		// after data and sectionName.
		stmt.bindLong(3, data._id);

    }

	/**
	 * Bind all values for create to the create statement.
	 * The generated id is not bound.
	 */
	public void bindCreateVals(SQLiteStatement stmt, FrameOrder data) throws SQLException{
    		// Same bindings as bindVals at indexes 1 and 2, but _id is left out so the database
    		// generates it; assignId then stores the new key.
    		if (data.data == null) {
    			stmt.bindNull(1);
    		} else {
    			stmt.bindString(1, data.data);
    		}
            if (data.sectionName == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, data.sectionName);
            }

	}

	@Override
	public String objectToString(FrameOrder data) throws SQLException {
		return "heyo";
	}

    @Override
    public boolean objectsEqual(FrameOrder data1, FrameOrder data2) throws SQLException {
        return false;
    }

	@Override
	public void fillForeignCollection(FrameOrder frameOrder, ModelDao<FrameOrder> modelDao, String foreignFieldName) throws SQLException {
	}

    public static FieldsEnum[] getFields(){
    	// values() returns the constants in declaration order, so columns come out as _id, data,
    	// sectionName.
    	return Fields.values();
    }

    public static ForeignCollectionInfo[] getForeignConfigs(){
    	// No foreign collections are declared, so the result is always an empty array.
    	List<ForeignCollectionInfo> configs = new ArrayList<ForeignCollectionInfo>();

    	return configs.toArray(new ForeignCollectionInfo[configs.size()]);
    }

    public static enum Fields implements FieldsEnum{
    	/**
    	 * Each constant uses its Java field name as both field and column name in table
    	 * "frameorder".
    	 */
    	_id(new FieldType("frameorder", "_id", "_id", true, true, false,  DataType.INTEGER, int.class,  true, null, false, false, false, false, null, null, null, false)),
		data(new FieldType("frameorder", "data", "data", false, false, false,  DataType.STRING, String.class,  true, null, false, false, false, false, null, null, null, false)),
        sectionName(new FieldType("frameorder", "sectionName", "sectionName", false, false, false,  DataType.STRING, String.class,  true, null, false, false, false, false, null, null, null, false));

		private final FieldType fieldType;
    	Fields(FieldType fieldType){
    		this.fieldType = fieldType;
    	}

    	public FieldType getFieldType(){
    		return this.fieldType;
    	}
    }



    public TableInfo<FrameOrder> getTableConfig() throws SQLException{
    	// A new TableInfo is built on every call from the same static field list and an empty
    	// foreign list.
    	TableInfo<FrameOrder> info = new TableInfo<FrameOrder>(FrameOrder.class, "frameorder", getFields(), getForeignConfigs());

    	return info;
    }
}
