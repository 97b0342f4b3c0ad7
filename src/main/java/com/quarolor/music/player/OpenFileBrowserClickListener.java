/*
 * Starts the SelectFromDevice screen from the editor page. Any exception, and a
 * NoClassDefFoundError if that class cannot be loaded, is caught, so the click then does nothing.
 */
package com.quarolor.music.player;

import android.content.Intent;
import android.view.View;

final class OpenFileBrowserClickListener implements View.OnClickListener {
    
    private Mp3EditorPage page;

    OpenFileBrowserClickListener(Mp3EditorPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.page.startActivity(new Intent(this.page, SelectFromDevice.class));
        } catch (Exception e) {
        } catch (NoClassDefFoundError e) {
        }
    }
}
