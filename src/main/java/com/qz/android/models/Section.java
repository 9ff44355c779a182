/*
 * Model for one section row: a generated int id, a name, a priority, and links to one TimeOfDay
 * and one DynamicMessageText, which the mapper stores as their ids.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class Section {

    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String name;

    @DatabaseField
    public int priority;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public TimeOfDay timeOfDay;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    public DynamicMessageText dynamicMessageText;

    @Override
    public String toString() {
        return "Section{" +
                "name='" + name + '\'' +
                ", priority=" + priority +
                ", timeOfDay=" + timeOfDay +
                ", dynamicMessageText=" + dynamicMessageText +
                ", frameOrder=" + frameOrder +
                '}';
    }

    /**
     * Not annotated and absent from the mapper's Fields, so it is not stored in the section table.
     */
    public List<FrameOrder> frameOrder;
}
