package com.qz.android.models;

import co.touchlab.squeaky.field.DatabaseField;
import co.touchlab.squeaky.field.ForeignCollectionField;
import co.touchlab.squeaky.table.DatabaseTable;

import java.util.List;

/**
 * Each row owns three ordered lists of frame wrappers, each loaded through a separate foreign
 * column that points back at this row.
 */
@DatabaseTable
public class DynamicMessageText {
    @DatabaseField(generatedId = true)
    public int _id;
    /** This is a foreign object which just stores the id from the Section table in this table. */
    @DatabaseField(foreign = true)
    public Section _section;
    /**
     * Eager: fillRow loads this list every time a row is read, so each read also runs one query
     * per collection.
     */
    @ForeignCollectionField(eager = true, foreignFieldName = "_firstFrameParent")
    public List<FirstFrameWrapper> firstFrame;
    @ForeignCollectionField(eager = true, foreignFieldName = "_introFrameParent")
    public List<IntroFrameWrapper> intro;
    @ForeignCollectionField(eager = true, foreignFieldName = "_nextFrameParent")
    public List<NextFrameWrapper> nextFrame;
}
