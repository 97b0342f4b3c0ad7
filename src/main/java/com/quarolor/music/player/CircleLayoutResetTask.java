/*
 * Runnable that clears the layout's selected flag and invalidates it so it redraws unselected.
 */
package com.quarolor.music.player;

final class CircleLayoutResetTask implements Runnable {

    private CircleLayout layout;

    CircleLayoutResetTask(CircleLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.selected = false;
        layout.invalidate();
    }
}
