/*
 * Stored row with a generated id, a string payload and a foreign reference to a parent
 * DynamicMessageText. toString prints only the payload.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

@DatabaseTable
public class IntroFrameWrapper {

	@DatabaseField(generatedId = true)
	public int _id;

	@DatabaseField
	public String data;

	@DatabaseField(foreign = true)
	public DynamicMessageText _introFrameParent;

	@Override
	public String toString() {
		return "IntroFrameWrapper{" +
				"data='" + data + '\'' +
				'}';
	}
}
