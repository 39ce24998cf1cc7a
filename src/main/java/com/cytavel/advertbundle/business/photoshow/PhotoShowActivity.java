/*
 * Reads a list of image URLs and a start index from the launching intent and shows them in a photo
 * dialog. It finishes right away when the list is missing or empty, and finishes again once the
 * dialog is dismissed.
 */
package com.cytavel.advertbundle.business.photoshow;

import android.content.DialogInterface;

import com.cytavel.advertbundle.business.photoshow.view.PhotoDialog;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;

import java.util.ArrayList;

public class PhotoShowActivity extends BaseActivity {

	@Override
	protected int getContentView() {
		return 0;
	}
	
	@Override
	protected void init() {
		super.init();
		ArrayList<String> imgUrls = getIntent().getStringArrayListExtra("imgUrls");
		// A null or empty list leaves nothing to show, so the activity closes without creating a
		// dialog.
		if(imgUrls==null||imgUrls.size()==0){
			finish();
		}else{
			// When no "showIndex" extra is given, the first photo (index 0) is shown.
			PhotoDialog dialog = PhotoDialog.createDialog(this,imgUrls, getIntent().getIntExtra("showIndex", 0));
			// Tying finish to dismissal keeps this activity from staying open behind the closed
			// viewer.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			dialog.show();
		}
	}
}
