package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

/**
 * A reply button offered under a message. messagePath, when set, names the message the script
 * continues with; _message points back at the message that offers this action.
 */
@DatabaseTable
public class UserAction {

    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String actionType;

    @DatabaseField
    public String dynamic;

    @DatabaseField
    public String text;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public NextMessagePath messagePath;

    @DatabaseField(foreign = true)
    public Message _message;

    /**
     * Shallow copy: the copy shares messagePath and _message with the original.
     */
    public static UserAction clone(UserAction userAction) {
        UserAction copy = new UserAction();
        // The copy keeps _id, so it refers to the same row as the original.
        copy._id = userAction._id;
        copy.actionType = userAction.actionType;
        copy.dynamic = userAction.dynamic;
        copy.text = userAction.text;
        copy.messagePath = userAction.messagePath;
        copy._message = userAction._message;
        return copy;
    }

    /**
     * _message is left out: Message.toString prints its userActions, so printing it here would
     * recurse.
     */
    @Override
    public String toString() {
        return "UserAction{" +
                "_id=" + _id +
                ", actionType='" + actionType + '\'' +
                ", dynamic='" + dynamic + '\'' +
                ", text='" + text + '\'' +
                ", messagePath=" + messagePath +
                '}';
    }
}
