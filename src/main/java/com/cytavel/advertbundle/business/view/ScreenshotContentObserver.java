/*
 * Detects screenshots by watching the external images MediaStore table. Each change notification
 * triggers a query of all images, newest first. A rise in the image count counts as an addition,
 * and the newest image is then reported to the listener only if it was added within 1.5 s and its
 * path contains "screenshot". imageNum carries the last count between notifications. register and
 * unregister attach the observer to the context's content resolver.
 */
package com.cytavel.advertbundle.business.view;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * @desc 监听屏幕截图
 */

public class ScreenshotContentObserver extends ContentObserver {
    private Context mContext;
    /**
     * Last image count seen; 0 means no notification has been handled yet.
     */
    private int imageNum;
    private OnScreenShotListener onScreenShotListener;

    public ScreenshotContentObserver(Context context) {
        // With a null Handler, onChange runs on the thread that delivers the notification rather
        // than the main thread, and the listener is called on that same thread.
        super(null);
        this.mContext = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        String[] INTERNAL_COLUMNS = {
                MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA
        };
        // Sorting by modification date descending puts the most recently modified image in the
        // first row.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    INTERNAL_COLUMNS, null, null, sortOrder);
            if (cursor == null) {
                return;
            }
            int nowImageNum = cursor.getCount();
            // Example: the first change sees 120 images, stores 120 and goes on to check. A later
            // change with 121 stores 121 and checks. A change whose count does not exceed the
            // stored value returns early without updating it.
            if (imageNum == 0) {
                imageNum = nowImageNum;
            } else if (imageNum < nowImageNum) {
                imageNum = nowImageNum;
            } else {
                return;
            }
            // Only the first row, the newest image, is checked.
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                int dateAddedColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                long dateAdded = cursor.getLong(dateAddedColumnIndex);
                if (matchAddTime(dateAdded) && matchPath(data)) {
                    doReport(data);
                }
            }
        } catch (Exception e) {
            // Any query failure, such as a SecurityException without storage read permission, is
            // printed and swallowed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 核对截图路径
     */
    private boolean matchPath(String path) {
        // Case-insensitive, so "/DCIM/Screenshots/Screenshot_1.png" matches. A null path throws,
        // and onChange catches it.
        String pathLowerCase = path.toLowerCase();
        return pathLowerCase.contains("screenshot");
    }

    /**
     * 核对截图时间 与当前时间在1.5秒内
     */
    private boolean matchAddTime(long dateAdded) {
        long nowTime = System.currentTimeMillis();
        // DATE_ADDED is in seconds; e.g. 1000 s becomes 1,000,000 ms, and a current time of
        // 1,001,200 ms gives a 1200 ms difference, which is under 1500 and passes.
        long savePicTime = dateAdded * 1000;
        return nowTime - savePicTime < 1500;
    }

    /**
     * 回调处理
     */
    private void doReport(String data) {
        if (onScreenShotListener != null) {
            onScreenShotListener.onChange(data);
        }
    }

    /**
     * 注册
     */
    public void register() {
        // With notifyForDescendants false, notifications arrive only for this exact URI or its
        // ancestors.
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, this);
    }

    /**
     * 反注册
     */
    public void unregister() {
        // Must balance register; until then the resolver keeps this observer and its context.
        mContext.getContentResolver().unregisterContentObserver(this);
    }

    /**
     * 截屏回调
     */
    public interface OnScreenShotListener {
        void onChange(String filePath);
    }

    public void setOnScreenShotListener(OnScreenShotListener onScreenShotListener) {
        this.onScreenShotListener = onScreenShotListener;
    }
}
