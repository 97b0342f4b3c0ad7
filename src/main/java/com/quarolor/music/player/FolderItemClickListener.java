/*
 * When any list row is tapped, shows the select page's action menu anchored to that row's view;
 * the tapped position itself is not passed on.
 */
package com.quarolor.music.player;

import android.view.View;
import android.widget.AdapterView;

final class FolderItemClickListener implements AdapterView.OnItemClickListener
{
    private Mp3SelectPage selectPage;
    FolderItemClickListener(Mp3SelectPage mp3SelectPage)
    {
       this.selectPage = mp3SelectPage;
    }

		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	      {
	    		  selectPage.actionMenu.show(view);
	    			 		      }

}
