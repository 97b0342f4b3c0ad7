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
        // A focused field is skipped so typing is not overwritten. lastLeftValue records what was
        // last shown.
        if (page.leftValue != page.lastLeftValue && !page.leftInput.hasFocus())
        {
            page.leftInput.setText(page.formatValue(page.leftValue));
            page.lastLeftValue = page.leftValue;
        }

        if (page.rightValue != page.lastRightValue && !page.rightInput.hasFocus())
        {
            page.rightInput.setText(page.formatValue(page.rightValue));
            page.lastRightValue = page.rightValue;
        }

        page.handler.postDelayed(page.updateTask, 100);
    }
}
