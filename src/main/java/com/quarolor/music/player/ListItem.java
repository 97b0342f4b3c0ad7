/*
 * Holds one popup entry: an id, a title and an optional icon, all fixed at construction and read
 * through getters. The two-argument constructor leaves the icon null.
 */
package com.quarolor.music.player;

import android.graphics.drawable.Drawable;

public final class ListItem {
    private String title;
    private Drawable icon;
    /**
     * An entry made with the no-argument constructor keeps -1.
     */
    private int id = -1;

    public ListItem() {
        super();

        this.title = null;
        this.icon = null;
        this.id = -1;
    }

    public ListItem(int id, String title) {
        this(id, title, null);
    }

    public ListItem(int id, String title, Drawable icon) {
        super();

        this.title = title;
        this.icon = icon;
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
