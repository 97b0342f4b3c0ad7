/*
 * Builds an untitled dialog that the back key cannot close, with a name field prefilled by the
 * base title and the localized ringtone word. Confirming, through ConfirmClickListener2, sends the
 * typed name on resultMessage and starts a media scan; cancelling only closes it. The
 * package-visible fields are the ones those listeners use.
 */
package com.quarolor.music.player;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

// Prompts for the name under which a ringtone is saved
public final class SaveRingtoneDialog extends Dialog {
	
	/**
	 * Localized music, alarm, notification and ringtone names, so index 3 is the ringtone word.
	 */
	private ArrayList typeNames;
	private int selectedIndex;
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;
	EditText nameInput;
	private String baseName;
	/**
	 * Set by ConfirmClickListener2 on confirm; null before that.
	 */
	MediaScannerConnection scanner;
	Context context;
	Message resultMessage;
	    
	public SaveRingtoneDialog(Context context, Resources resources, String baseTitle, Message responseMsg) {
	       
 		super(context);

	    okListener = new ConfirmClickListener2(this);
		cancelListener = new CancelDialogListener5(this);  

	    this.context = context;
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.save_dialog);
	    setCancelable(false);
	    typeNames = new ArrayList();
	    typeNames.add(resources.getString(R.string.music));
	    typeNames.add(resources.getString(R.string.alarm));
	    typeNames.add(resources.getString(R.string.notification));
	    typeNames.add(resources.getString(R.string.ringtone));
	    nameInput = (EditText) findViewById(R.id.settings_menu_new_name);
	    baseName = baseTitle;
	    String name = (String) typeNames.get(3);
	    // E.g. base title "Song" with an English ringtone word gives "Song Ringtone".
	    name = baseName + " " + name;
	    nameInput.setText(name);
	    selectedIndex = 3;
	    ((Button) findViewById(R.id.confirm_playlist_button)).setOnClickListener(okListener);
	    ((Button) findViewById(R.id.cancel_playlist_button)).setOnClickListener(cancelListener);
	    resultMessage = responseMsg;
	}    
	
	
	/**
	 * Same order as typeNames but with fixed English names; any other value, e.g. -1 or 4, gives
	 * "Unknown".
	 */
	public static String getTypeName(int whichname)
	{
	    String typename;
	    switch(whichname)
	    {
	    default:
	        typename = "Unknown";
	        break;	
	    case 0:
	        typename = "Music";
	        break;
	
	    case 1:
	        typename = "Alarm";
	        break;
	
	    case 2:
	        typename = "Notification";
	        break;
	
	    case 3:
	        typename = "Ringtone";
	        break;
	    }
	    return typename;
	}

}
