/*
 * Model for one subscription row, keyed by its topic name and holding the subscription id stored
 * alongside it.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

@DatabaseTable
public class Subscription {

    @DatabaseField
    public String subscriptionId;

    @DatabaseField(id = true)
    public String topicName;

    @Override
    public String toString() {
        return "Subscription{" +
                "subscriptionId='" + subscriptionId + '\'' +
                ", section='" + topicName + '\'' +
                '}';
    }
}
