package com.quarolor.music.player;

/** Task for syncing values in the text editors */
final class EditorTextSyncTask implements Runnable
{
    private Mp3EditorPage page; // Reference to the parent page
    
    /**
     * Create a new sync task
     */
    EditorTextSyncTask(final Mp3EditorPage page)
    {
        this.page = page;
    }
    
    /**
     * Copies changed values into the text fields, then polls again after 100 ms until the callback
     * is removed from page.handler.
     */
    @Override
    public final void run()
    {
        // A focused field is skipped so typing is not overwritten. lastShownStart records what was
        // last shown.
        if (page.selectionStart != page.lastShownStart && !page.leftInput.hasFocus())
        {
            page.leftInput.setText(page.formatValue(page.selectionStart));
            page.lastShownStart = page.selectionStart;
        }

        if (page.selectionEnd != page.lastShownEnd && !page.rightInput.hasFocus())
        {
            page.rightInput.setText(page.formatValue(page.selectionEnd));
            page.lastShownEnd = page.selectionEnd;
        }

        page.handler.postDelayed(page.updateTask, 100);
    }
}
