/*
 * Downloads one ad video through the system DownloadManager into the app's external Movies
 * directory, then adds an .mp4 suffix to the finished file and stops itself. onCreate resolves the
 * save directory and registers a receiver for download-complete broadcasts. onStartCommand reads
 * the URL and content id extras and calls startDownload, which empties the directory and enqueues
 * a hidden request. The receiver then has handleDownloadStatus look up that request's status.
 * downloadManager and downloadId are assigned only in startDownload, so the status check relies on
 * a download having been enqueued first.
 */
package com.cytavel.advertbundle.business.splash.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.cytavel.common.log.Logger;
import com.cytavel.common.util.FileUtils;

import java.io.File;

/**
 * @desc 下載廣告資源服務
 */

public class AdDownLoadService extends Service {
    /**
     * System DownloadManager, obtained in startDownload and reused by handleDownloadStatus to
     * query the enqueued request.
     */
    private DownloadManager downloadManager;
    /**
     * Absolute path of the app's external Movies directory. The rename step joins it directly with
     * contentId, so it must end with a path separator to match the file DownloadManager wrote.
     */
    private String saveDir;
    /**
     * Taken from the latest start intent; it is both the download's file name and the base name
     * for the .mp4 rename, and each new command overwrites it.
     */
    private String contentId;
    /**
     * Id returned by enqueue; only this request is queried, so only the most recently enqueued
     * download is ever examined.
     */
    private long downloadId;

    /**
     * Registered in onCreate for ACTION_DOWNLOAD_COMPLETE. It ignores the broadcast's own download
     * id and re-queries the status of downloadId instead.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleDownloadStatus();
        }

    };

    /**
     * Reads only the first row for downloadId; an empty cursor does nothing. Only the successful
     * status acts, and every other status is just logged.
     */
    private void handleDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Logger.debug(">>>下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Logger.debug(">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Logger.debug(">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    Logger.debug(">>>下载完成");
                    //下载完成，文件加上.mp4后缀
                    String path = saveDir + contentId;
                    // The request saves the file without an extension, e.g. saveDir ".../Movies/"
                    // plus contentId "abc" gives ".../Movies/abc", which becomes
                    // ".../Movies/abc.mp4".
                    FileUtils.rename(path,path+".mp4");
                    //无需服务继续开启
                    stopSelf();
                    break;
                case DownloadManager.STATUS_FAILED:
                    Logger.debug(">>>下载失败");
                    break;
            }
        }
        // Closed whether or not a row was found.
        cursor.close();
    }

    /**
     * 開始下载
     *
     * @param url 下載素材地址
     */
    private void startDownload(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置漫游状态下是否可以下载
        request.setAllowedOverRoaming(false);
        //隐藏下载通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(false);
        //清空下载内容
        File saveFile = new File(saveDir);
        // Runs before enqueue, so files from earlier downloads, including previously renamed .mp4
        // files, are gone before the new file arrives.
        FileUtils.clearDir(saveFile);

        // Writes to the same app-specific Movies directory that saveDir points to, named by
        // contentId, which is what lets the rename path match.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_MOVIES, contentId);

        // If getSystemService or enqueue throws, the error is only logged and downloadId keeps its
        // previous value, which starts at 0.
        try {
            downloadManager = (DownloadManager) AdDownLoadService.this.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            Logger.error("download file error", e);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("启动下载视频服务");
        // Resolved before any start command arrives, so startDownload can clear it.
        saveDir = FileUtils.getExternalFilesPath(this, Environment.DIRECTORY_MOVIES);
        //注册下載状态广播
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销下载状态广播
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        // Nulling it makes the null check skip unregistering a second time if onDestroy runs
        // again.
        downloadReceiver = null;
        Logger.debug("关闭下载视频服务");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("service","onStartCommand");
        //无下载地址直接停止服务
        if (intent == null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        // Expects the extras "download_url" and "contentId".
        String downloadUrl = intent.getStringExtra("download_url");
        contentId = intent.getStringExtra("contentId");
        // Each command starts a new download and replaces contentId and downloadId.
        startDownload(downloadUrl);
        return super.onStartCommand(intent, flags, startId);
    }

}
