/*
 * Supplies the page and tab views for an indicator view pager that shows a list of image sources.
 * Each page is a plain ImageView, or a zoomable PhotoView when that option is on. Pages reuse the
 * view they are handed where possible. Web URLs load through Glide with a placeholder shown first.
 * Any other string is decoded as a local file path. Tapping a photo and clicking a page are
 * reported through two optional listener interfaces.
 */
package com.cytavel.advertbundle.business.photoshow.adapter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cytavel.advertbundle.R;
import com.shizhefei.view.indicator.IndicatorViewPager;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;
import java.util.List;

/**
 * tab图片适配器
 */
public class PhotoPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {
    /**
     * Starts as an empty list so getCount returns 0 before setPhotos is called. setPhotos stores
     * the given list itself, without copying it.
     */
    private List<String> photos = new ArrayList<>();
    /**
     * Only read when a new page view is created, so changing it affects pages built after the
     * change.
     */
    private boolean usePhotoView = false;

    /**
     * The listener is only wired into pages built as PhotoView, so it has no effect when
     * usePhotoView is false.
     */
    public void setPhotoTapListener(PhotoTapListener photoTapListener) {
        this.photoTapListener = photoTapListener;
    }

    private PhotoTapListener photoTapListener;

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setUsePhotoView(boolean usePhotoView) {
        this.usePhotoView = usePhotoView;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public View getViewForPage(final int position, View convertView, ViewGroup container) {
        ImageView imageView = null;
        // A recycled view is reused as is, keeping the listeners and background it got when it was
        // first built.
        if (convertView == null) {
            if (usePhotoView) {
                PhotoView photoView = new PhotoView(container.getContext());
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        if (photoTapListener != null) {
                            photoTapListener.onPhotoTap();
                        }
                    }
                });
                imageView = photoView;

            } else {
                imageView = new ImageView(container.getContext());
            }
            // Background and full-size layout params are set only on new views, because a recycled
            // view already has them.
            imageView.setBackgroundResource(R.color.color_a34_black);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            imageView = (ImageView) convertView;

        }
        String src = photos.get(position);

        //显示默认图片
        imageView.setImageResource(R.drawable.morentupian);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (src.startsWith("http://") || src.startsWith("https://")) {
            // The anonymous target below needs a final reference, because imageView is reassigned
            // earlier in the method.
            final ImageView finalImageView = imageView;
            Glide.with(container.getContext()).load(src).into(new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    finalImageView.setImageDrawable(resource);
                    // Once the real image arrives, the scale type moves from CENTER to FIT_CENTER
                    // so the whole image fits the page.
                    finalImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // On failure the placeholder and CENTER scaling are put back, so a reused view
                    // never keeps a broken or half-set image.
                    finalImageView.setImageResource(R.drawable.morentupian);
                    finalImageView.setScaleType(ImageView.ScaleType.CENTER);
                }
            });
        } else {
            // decodeFile returns null when the file cannot be decoded, which leaves the view with
            // no image. A web load still running on a recycled view is cancelled first.
            Glide.clear(imageView);
            imageView.setImageBitmap(BitmapFactory.decodeFile(src));
        }
        // A new listener is set on every bind so that the captured position matches the page this
        // view now shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(position);
                }
            }
        });
        return imageView;
    }

    private PageClickListener pageClickListener;

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // The tab view is inflated only once per tab and holds no per-position data, so a recycled
        // view is returned unchanged.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.ad_tab_guide,
                    container, false);
        }
        return convertView;
    }


    /*page点击监听*/
    public interface PageClickListener {
        void onPageClick(int index);
    }

    /*page点击监听*/
    public interface PhotoTapListener {
        void onPhotoTap();
    }
}
