/*
 * One entry in a DynamicMessageText's firstFrame list: a text value plus a link back to its
 * parent.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

@DatabaseTable
public class FirstFrameWrapper {
    @DatabaseField(generatedId = true) public int _id;
    @DatabaseField public String data;
    @DatabaseField(foreign = true)
    public DynamicMessageText _firstFrameParent;
}
