package com.quarolor.music.player;

/** Focus task for the MP3 editor */
final class EditorFocusTask implements Runnable
{
    private Mp3EditorPage page; // Reference to the mp3 editor page
    private final int index; // Index value to select

    /**
     * Create a new focus task
     */
    EditorFocusTask(final Mp3EditorPage page, final int index)
    {
        this.page  = page;
        this.index = index;
    }

    @Override
    public final void run()
    {
        // OutOfMemoryError is swallowed too, so a failure may leave focus moved while the later
        // steps are skipped.
        try
        {
            page.focusTarget.requestFocus();
            page.prepareEdit(page.focusTarget);
            page.converter.selectIndex(index);
            // page.pendingIndex is applied after the constructor's index, so it is the last
            // selection made.
            page.converter.selectIndex(page.pendingIndex);
            page.refresh();
        }

        catch (final Exception | OutOfMemoryError e) {}
    }
}
