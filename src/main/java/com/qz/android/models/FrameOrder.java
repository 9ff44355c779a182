/*
 * Row model with a database-generated int id and two nullable strings, mapped through
 * FrameOrder$$Configuration. toString prints all three values.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

@DatabaseTable
public class FrameOrder {

	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField
	public String data;

    @DatabaseField
    public String sectionName;

	@Override
	public String toString() {
		return "FrameOrder{" +
				"_id=" + _id +
				", data='" + data + '\'' +
                ", sectionName='" + sectionName + '\'' +
				'}';
	}
}
