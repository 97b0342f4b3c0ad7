package com.quarolor.music.player;

/** Focus task for the MP3 editor */
final class EditorFocusTask implements Runnable
{
    private Mp3EditorPage page; // Reference to the mp3 editor page
    private final int zoomLevel; // Zoom level to apply

    /**
     * Create a new focus task
     */
    EditorFocusTask(final Mp3EditorPage page, final int zoomLevel)
    {
        this.page  = page;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public final void run()
    {
        // OutOfMemoryError is swallowed too, so a failure may leave focus moved while the later
        // steps are skipped.
        try
        {
            page.startMarkerView.requestFocus();
            page.markerFocus(page.startMarkerView);
            page.waveform.setZoomLevel(zoomLevel);
            // The time labels are scaled to the screen density.
            page.waveform.setTextScale(page.density);
            page.updateDisplay();
        }

        catch (final Exception | OutOfMemoryError e) {}
    }
}
