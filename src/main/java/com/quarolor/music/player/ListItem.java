package com.quarolor.music.player;

import android.graphics.drawable.Drawable;

/**
 * A popup menu entry: the id passed to the menu listener, a title and an optional icon.
 */
public final class ListItem {
    private String title;
    private Drawable icon;
    /**
     * -1 marks an item built without an id.
     */
    private int id = -1;

    public ListItem() {
        super();

        this.title = null;
        this.icon = null;
        this.id = -1;
    }

    public ListItem(int id, String s) {
        // Creates an entry without an icon.
        this(id, s, null);
    }

    public ListItem(int id, String s, Drawable d) {
        super();

        this.title = s;
        this.icon = d;
        this.id = id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final int getId() {
        return this.id;
    }
}
