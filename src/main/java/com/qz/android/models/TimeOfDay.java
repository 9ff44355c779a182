/*
 * Model for one time-of-day row: a generated int id, morning, afternoon and evening texts, and a
 * link back to a Section stored as its id.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

@DatabaseTable
public class TimeOfDay {
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String morning;

    @DatabaseField
    public String afternoon;

    @DatabaseField
    public String evening;

    /**
     * Unlike Section's links, this one does not set foreignAutoRefresh.
     */
    @DatabaseField(foreign = true)
    public Section _section;

    @Override
    public String toString() {
        return "TimeOfDay{" +
                "morning='" + morning + '\'' +
                ", afternoon='" + afternoon + '\'' +
                ", evening='" + evening + '\'' +
                '}';
    }
}
