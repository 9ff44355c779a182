/*
 * Row object for the quartzscript table, mapped by QuartzScript$$Configuration: a generated int
 * key, string timestamps and version, and int columns including published, active and service.
 */
package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.table.DatabaseTable;

import java.util.List;

@DatabaseTable
public class QuartzScript {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public int scriptId;

    @DatabaseField
    public String publishedTimestamp;

    @DatabaseField
    public int authorUserId;

    @DatabaseField
    public int parentScriptId;

    @DatabaseField
    public String createdTimestamp;

    @DatabaseField
    public String updatedTimestamp;

    @DatabaseField
    public String version;

    @DatabaseField
    public int published;

    @DatabaseField
    public int active;

    @DatabaseField
    public int service;

    public List<Section> sections;

    public List<Frame> frames;

    public QuartzScript() {
    }

    /**
     * Prints every field except id, including the unstored sections and frames lists.
     */
    @Override
    public String toString() {
        return "NewsScript{" +
                ", scriptId=" + scriptId +
                ", publishedTimestamp='" + publishedTimestamp + '\'' +
                ", authorUserId=" + authorUserId +
                ", parentScriptId=" + parentScriptId +
                ", createdTimestamp='" + createdTimestamp + '\'' +
                ", updatedTimestamp='" + updatedTimestamp + '\'' +
                ", version='" + version + '\'' +
                ", published=" + published +
                ", active=" + active +
                ", sections=" + sections +
                ", frames=" + frames +
                ", service=" + service +
                '}';
    }
}
