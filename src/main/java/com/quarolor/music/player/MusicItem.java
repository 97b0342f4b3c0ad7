/*
 * Holds the text and ids of one list row, set once by a constructor and then only read through the
 * getters. Which constructor built the row decides which fields have values. The name-and-playing
 * form sets only those two. The two-string form adds firstId. The four-string form fills every
 * title and id, and leaves playing false.
 */
package com.quarolor.music.player;

/**
 * One row of a list: a song, artist, genre, playlist or folder, or a pair of albums side by side.
 */
public final class MusicItem {
    private String name;
    /**
     * Starts as an empty string rather than null, so rows built without a second album return ""
     * from getSecondTitle and getSecondId.
     */
    private String secondTitle = "";
    /**
     * Stays null for rows built with the name-and-playing constructor.
     */
    private String firstId;
    private String secondId = "";
    /**
     * True when this row is the song now playing.
     */
    private boolean playing;

    /**
     * For a row without any id: firstId stays null, both second fields stay empty, and only this
     * form can mark the row as playing.
     */
    public MusicItem(String name, boolean playing) {
        super();

        this.name = name;
        this.playing = playing;
    }

    /**
     * A lone album (its id) or a folder (its song count).
     */
    public MusicItem(String name, String firstId) {
        super();

        this.name = name;
        this.firstId = firstId;
    }

    /**
     * A row of two albums, each with its id.
     */
    public MusicItem(String name, String secondTitle, String firstId, String secondId) {
        super();

        this.name = name;
        this.secondTitle = secondTitle;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getSecondTitle() {
        return this.secondTitle;
    }

    public final String getFirstId() {
        return this.firstId;
    }

    public final String getSecondId() {
        return this.secondId;
    }

    public final boolean isPlaying() {
        return this.playing;
    }
}
