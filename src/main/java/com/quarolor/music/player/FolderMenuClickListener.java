/*
 * Shows a one-item "play all" popup anchored to the clicked folder row's view and hands the choice
 * to FolderDialogActionListener. It passes itself to that listener, which reaches the adapter back
 * through owner.
 */
package com.quarolor.music.player;

import android.view.View;

final class FolderMenuClickListener implements View.OnClickListener {
    /**
     * Package-private so FolderDialogActionListener can reach the adapter and its fragment.
     */
    SongListAdapter2 owner;
    private final int folderIndex;
    private final MusicItem folder;

    FolderMenuClickListener(SongListAdapter2 adapter,
                            int folderIndex,
                            MusicItem folder) {
        super();
        this.owner = adapter;
        this.folderIndex = folderIndex;
        this.folder = folder;
    }

    @Override
    public final void onClick(View view) {
        MainActivity.lastTab = 0;
        ListItem listItem = new ListItem(1, this.owner.fragment.getResources().getString(R.string.play_all));

        // The new popup replaces any earlier one held in the fragment's actionPopup.
        this.owner.fragment.actionPopup = new TextPopup(this.owner.fragment.getActivity(), 1);
        this.owner.fragment.actionPopup.addItem(listItem);
        this.owner.fragment.actionPopup.show(view);
        this.owner.fragment.actionPopup.setListener(new FolderDialogActionListener(this, this.folderIndex, this.folder));
    }
}
