/*
 * Holds one frame row: a caller-chosen string key, a section, a created timestamp and a start
 * message id, all stored as text. The messages list has no DatabaseField annotation, so the table
 * leaves it out, though toString prints it.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

import java.util.List;

/**
 *
 * Represents a series of conversational messages.
 */
@DatabaseTable
public class Frame {
    @DatabaseField(id=true)
    public String frameId;

    @DatabaseField
    public String section;

    @DatabaseField
    public String createdTimestamp;

    @DatabaseField
    public String startMessageId;

    public List<Message> messages;

    @Override
    public String toString() {
        return "Frame{" +
                "frameId='" + frameId + '\'' +
                ", section='" + section + '\'' +
                ", createdTimestamp='" + createdTimestamp + '\'' +
                ", startMessageId='" + startMessageId + '\'' +
                ", messages=" + messages +
                '}';
    }
}
