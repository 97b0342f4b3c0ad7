/*
 * Turns text typed into the editor's two time fields into selection positions. After each edit,
 * the focused field is parsed as a number, converted by waveform.timeToPixel into selectionStart
 * or selectionEnd, and the display is redrawn. EditorTextSyncTask writes values back only into
 * unfocused fields, so typing here is not overwritten.
 */
package com.quarolor.music.player;

import android.text.Editable;
import android.text.TextWatcher;

/** Text watcher handler for the MP3 editor */
final class EditorTextWatcher implements TextWatcher
{
    private Mp3EditorPage page; // Reference to the parent page
    
    /**
     * Create a new text watcher
     */
    EditorTextWatcher(final Mp3EditorPage page)
    {
        this.page = page;
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {}

    @Override
    public final void afterTextChanged(final Editable s)
    {
        if (page.leftInput.hasFocus())
        {
            try
            {
                // A value that is not a number, such as a lone ".", throws NumberFormatException.
                // It is ignored, so selectionStart keeps its last value until the text parses
                // again.
                page.selectionStart = page.waveform.timeToPixel(Double.parseDouble(page.leftInput.getText().toString()));
                page.updateDisplay();
            }

            catch (final NumberFormatException e) {}
        }

        if (page.rightInput.hasFocus())
        {
            try
            {
                page.selectionEnd = page.waveform.timeToPixel(Double.parseDouble(page.rightInput.getText().toString()));
                page.updateDisplay();
            }

            catch (final NumberFormatException e) {}
        }
    }
}
