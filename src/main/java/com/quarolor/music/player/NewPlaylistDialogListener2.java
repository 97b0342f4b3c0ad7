/*
 * Opens the dialog for naming a new playlist from the song menu. Its width is the screen width
 * less a twentieth, taken from Display.getSize or, where that method is missing, from getWidth.
 * The dialog is untitled, sits on a transparent background and is as tall as its content. The
 * confirm button gets a CreatePlaylistListener2 carrying the song index and both dialogs, and the
 * cancel button gets a CancelClickListener2.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

final class NewPlaylistDialogListener2 implements android.view.View.OnClickListener
{
    /**
     * Package-visible so the listeners built here can reach the activity through it.
     */
    final SongMenuActionHandler2 host;
    private final int songIndex;
    private final Dialog menuDialog;

    NewPlaylistDialogListener2(SongMenuActionHandler2 actionHandler, int index, Dialog dialog)
    {
        host = actionHandler;
        songIndex = index;
        menuDialog = dialog;
    }

    public final void onClick(View view)
    {   
    	int width = 0;
    	try {            	                
                Display display = host.parent.host.host.getActivity().getWindowManager().getDefaultDisplay();
        		Point size = new Point();
        		display.getSize(size);     		           		
            	width = size.x;
            	// Example: a 1080-pixel-wide screen gives padding 54 and width 1026.
            	int padding = width / 20;            	
            	width = width-padding;
        } catch (Exception e) {
        } catch (NoSuchMethodError e) {
            // Display.getSize is not available on older platforms
            try {
                Display display = host.parent.host.host.getActivity().getWindowManager().getDefaultDisplay();     
                width = display.getWidth() - display.getWidth() / 20;
            } catch (Exception e1) {
                // If the fallback fails too, no dialog opens.
                return;
            }
    	}  
    	try{
    	Dialog dialog = new Dialog(host.parent.host.host.getActivity(), R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.song_newplaylist);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button confirmButton = (Button) dialog.findViewById(R.id.confirm_playlist_button);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_playlist_button);
        EditText nameInput = (EditText) dialog.findViewById(R.id.new_playlist_name);
        // Focus starts in the name field.
        nameInput.requestFocus();
        // menuDialog is passed on so a successful create also closes the song menu.
        confirmButton.setOnClickListener(new CreatePlaylistListener2(this, nameInput, songIndex, dialog, menuDialog));
        cancelButton.setOnClickListener(new CancelClickListener2(this, dialog));
        dialog.show();
    	} catch (Exception e) {}
    }
}
