/*
 * Row object for the nextmessagepath table, mapped by NextMessagePath$$Configuration: an int key,
 * two strings, and links to a UserAction and a Message stored as their ids.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

@DatabaseTable
public class NextMessagePath {

    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String frameId;

    @DatabaseField
    public String messageId;

    @DatabaseField(foreign = true)
    public UserAction _userAction;

    @DatabaseField(foreign = true)
    public Message _message;

    public NextMessagePath() {
    }

    @Override
    public String toString() {
        return "NextMessagePath{" +
                "frameId='" + frameId + '\'' +
                ", messageId='" + messageId + '\'' +
                '}';
    }
}
