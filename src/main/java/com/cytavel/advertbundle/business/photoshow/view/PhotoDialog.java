/*
 * Full-width dialog that pages through a list of photos, with an indicator shown only when there
 * is more than one photo. The private constructor builds the pager, the indicator and the adapter.
 * The factory createDialog then sets the window animation and passes in the photos and the start
 * page. Tapping a photo dismisses the dialog, and show() pins the window to the bottom edge at
 * full width.
 */
package com.cytavel.advertbundle.business.photoshow.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cytavel.advertbundle.R;
import com.cytavel.advertbundle.business.photoshow.adapter.PhotoPagerAdapter;
import com.cytavel.bundlelibrary.business.view.CompatiblePhotoViewPager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class PhotoDialog extends Dialog {
	private IndicatorViewPager indicatorViewPager;
	private PhotoPagerAdapter imageIndicatorPagerAdapter;
	
	/**
	 * This is the only way to build a PhotoDialog. It sets the window animation before setPhotos
	 * so the dialog is fully set up before the caller shows it.
	 */
	public static PhotoDialog createDialog(Context context, List<String> photos, int index) {
        PhotoDialog dialog = new PhotoDialog(context, R.style.Translucent_NoTitle_FullScreen);
        dialog.getWindow().setWindowAnimations(R.style.photoViewDialogAnim);
        dialog.setPhotos(photos, index);
        return dialog;
    }

	@SuppressLint("InflateParams")
	private PhotoDialog(Context context, int theme) {
		super(context, theme);
		// The layout is inflated before the findViewById calls below, because those views exist
		// only after setContentView.
		setContentView(View.inflate(context, R.layout.ad_view_photo_dialog, null));
		viewPager = (CompatiblePhotoViewPager) findViewById(R.id.guide_viewPager);
		indicatorView = (FixedIndicatorView) findViewById(R.id.guide_indicator);
		indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
		imageIndicatorPagerAdapter = new PhotoPagerAdapter();
		// A single tap on a photo closes the dialog, and that in turn runs any dismiss listener
		// the caller has set.
		imageIndicatorPagerAdapter.setPhotoTapListener(new PhotoPagerAdapter.PhotoTapListener() {
			@Override
			public void onPhotoTap() {
				dismiss();
			}
		});
		// PhotoView pages allow zooming and are required for the tap callback above to fire.
		imageIndicatorPagerAdapter.setUsePhotoView(true);
		indicatorViewPager.setAdapter(imageIndicatorPagerAdapter);
	}

	@Override
	public void show() {
		Window window = getWindow();
		// Clearing the decor padding and setting MATCH_PARENT width lets the content reach both
		// screen edges.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		super.show();
	}

	public void setPhotos( List<String> photos, int index ) {
		// With a null list, an empty list or one photo there is nothing to step through, so the
		// indicator is hidden.
		if (photos != null && photos.size() > 1) {
			indicatorView.setVisibility(View.VISIBLE);
		} else {
			indicatorView.setVisibility(View.GONE);
		}
		imageIndicatorPagerAdapter.setPhotos(photos);
		imageIndicatorPagerAdapter.notifyDataSetChanged();
		// The start page is only changed when index is below the list size. For example, index 3
		// with 2 photos keeps the first page. Passing false skips the scroll animation.
		if (photos != null && index < photos.size()) {
			indicatorViewPager.setCurrentItem(index, false);
		}
	}
	
	CompatiblePhotoViewPager viewPager;
	FixedIndicatorView indicatorView;
}
