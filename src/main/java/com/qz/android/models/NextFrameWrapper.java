/*
 * A stored row holding a data string and an optional link to its parent DynamicMessageText;
 * toString shows only the data field.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

@DatabaseTable public class NextFrameWrapper {
	@DatabaseField(generatedId = true) public int _id;
	@DatabaseField public String data;
	@DatabaseField(foreign = true)
	public DynamicMessageText _nextFrameParent;

	@Override
	public String toString() {
		return "NextFrameWrapper{" +
				"data='" + data + '\'' +
				'}';
	}
}
