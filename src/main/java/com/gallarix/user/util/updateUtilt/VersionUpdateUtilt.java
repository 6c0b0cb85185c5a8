/*
 * Decides from a server update response whether a newer build exists and shows an optional or
 * forced update dialog. It then downloads the APK with a progress notification and opens the
 * system installer, and on automatic checks it refreshes the cached start-page image URL.
 * checkUpdate compares the response's version codes with the installed one and posts a Message,
 * and only SHOW_UPDATE_DIALOG does any work: the handler stores the link in apkUrl and calls
 * update. The confirm button must run initNotification before downloadApk, because the download
 * observer writes its progress through the shared builder. isNoForcedUpdate, apkUrl, isInstallFlag
 * and the dialog views are instance state shared across these steps.
 */
package com.gallarix.user.util.updateUtilt;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.tigerdownload.DownLoadManager;
import com.example.tigerdownload.bean.TaskInfo;
import com.gallarix.user.MyApp;
import com.gallarix.user.R;

import java.io.File;

public class VersionUpdateUtilt {

    private Activity activity;

    private ImageView mImageView;

    private PackageManager packageManager;

    private PackageInfo packageInfo;

    private Context context;

    private Message message;

    private String apkUrl;

    private String version;

    private final int FAILURE = 0;

    private final int ENTER_HOME = 1;

    private final int SHOW_UPDATE_DIALOG = 2;

    /**
     * Cleared by checkUpdate when force_ver reaches the installed version code and never set back
     * to true in this instance, so a forced decision carries over to later dialogs.
     */
    private boolean isNoForcedUpdate = true; //不强制更新

    private Notification notification;

    private NotificationManager notificationManager;

    private Notification.Builder builder;

    TaskInfo downLoadBean;

    /**
     * 升级对话框
     */
    Dialog upDataDialog;

    /**
     * 升级确定取消
     */
    private TextView tvUpDataOk, tv_updata_dec, tv_updata_versions, tv_updata_dissmis;

    /**
     * Bound to the looper of the thread that creates this object. checkUpdate always posts here,
     * and a message left at the default what of 0 (FAILURE) shows nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FAILURE:
                case ENTER_HOME:

                    break;
                case SHOW_UPDATE_DIALOG:
                    apkUrl = (String) msg.obj;
                    update();
                    break;
                default:
                    break;
            }
        }

    };

    public VersionUpdateUtilt(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Reads the versionName of this package and returns an empty string if the package lookup
     * fails.
     */
    public String getVersion() {//获取版本
        packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Every comparison in checkUpdate uses this installed versionCode. On a failed lookup it
     * returns 0, so any positive server code looks newer.
     */
    public int getversionCode() {//获取版本
        packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * @param jsonObject 请求更新返回的数据
     * @param isManual   手动更新不进启动页面  自动更新需要进启动页面
     */
    public void checkUpdate(JSONObject jsonObject, boolean isManual) {
        // Each call gets a fresh message whose what stays 0 unless a newer version with a
        // non-empty link is found.
        message = Message.obtain();
        if (jsonObject != null) {
            try {
                if (jsonObject.getString("versionCode") == null || (jsonObject.getString("versionCode").isEmpty())) {
                    if (isManual) ToastUtils.showShort("无新版本更新");
                } else {
                    // The update is forced when force_ver is at or above the installed code. With
                    // installed 5, force_ver 5 forces it while force_ver 4 leaves it optional, and
                    // this is decided even when no newer version follows.
                    if (jsonObject.getString("force_ver") != null && !jsonObject.getString("force_ver").isEmpty() && Integer.parseInt(jsonObject.getString("force_ver")) >= getversionCode()) {
                        isNoForcedUpdate = false;
                    }
                    // Needs strictly greater: a server versionCode of 6 against an installed 6
                    // counts as no update. The trimmed link becomes the message payload.
                    if (Integer.parseInt(jsonObject.getString("versionCode")) > getversionCode()) {
                        if (jsonObject.getString("link") != null) {
                            String link = jsonObject.getString("link");
                            if (!link.isEmpty()) {
                                message.what = SHOW_UPDATE_DIALOG;
                                message.obj = link.trim();
                            }
                        }
                    } else {
                        if (isManual) ToastUtils.showShort("无新版本更新");
                    }
                }
                /**
                 * 判断是否需要更新启动图片
                 */
                if (!isManual) {
                    // Only automatic checks touch the start image. It is fetched and its URL saved
                    // when nothing is stored yet or the stored URL differs, so an unchanged URL is
                    // not downloaded again.
                    String imgUrl = jsonObject.getString("start_img");
                    if (imgUrl != null && !imgUrl.isEmpty()) {
                        //拿到本地存储的图片链接 更新启动页顶部的图片
                        String imgUrls = SPUtils.getInstance("YZT").getString("StartImageUrl", "");
                        //判断是否是第一次创建接口更新 如果接口中的图片链接返回
                        if (imgUrls != null && !imgUrls.isEmpty()) {
                            if (!imgUrl.equals(imgUrls)) {
                                new AsyncBitmapLoader(context).loadBitMap(imgUrl);
                                SPUtils.getInstance("YZT").put("StartImageUrl", imgUrl);
                            }
                        } else {
                            new AsyncBitmapLoader(context).loadBitMap(imgUrl);
                            SPUtils.getInstance("YZT").put("StartImageUrl", imgUrl);
                        }
                    }
                }
            } catch (JSONException e) {

                e.printStackTrace();
            } finally {
                // Sent in finally so the handler still receives the message after a JSONException.
                handler.sendMessage(message);
            }
        } else {
            // A null response still posts the empty message, which the handler ignores.
            handler.sendMessage(message);
        }

    }

    private void update() {
        // The dialog and its views are built once and reused by later calls. Only the texts, the
        // close icon's visibility and the dismiss listener below are refreshed each time.
        if (upDataDialog == null) {
            upDataDialog = new Dialog(activity, R.style.Theme_Light_FullScreenDialogAct);
            View view = LayoutInflater.from(activity).inflate(R.layout.updata_dialog, null);
            upDataDialog.setContentView(view);
            upDataDialog.setCanceledOnTouchOutside(true);
            tvUpDataOk = (TextView) view.findViewById(R.id.tv_updata_ok);
            tv_updata_dec = (TextView) view.findViewById(R.id.tv_updata_dec);
            tv_updata_versions = (TextView) view.findViewById(R.id.tv_updata_versions);
            tv_updata_dissmis = (TextView) view.findViewById(R.id.tv_updata_dissmis);
            mImageView = (ImageView) view.findViewById(R.id.img_update_del);
            mImageView.setOnClickListener((View v) -> {
                upDataDialog.dismiss();
            });
            tvUpDataOk.setOnClickListener((View v) -> {
                initNotification();
                ToastUtils.showShort("开始下载新版本");
                downloadApk();
                upDataDialog.dismiss();
            });
        }
        // In forced mode this button ends the whole process instead of closing the dialog, so the
        // old version is not kept running past it.
        tv_updata_dissmis.setOnClickListener((View v) -> {
            // 强制更新时拒绝更新即退出应用
            if (isNoForcedUpdate) {
                upDataDialog.dismiss();
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

        });

        /**
         * 判断是否属于强制升级
         */
        if (isNoForcedUpdate) {
            mImageView.setVisibility(View.VISIBLE);
            tv_updata_dissmis.setText("暂不更新");
        } else {//走到此处属于强制更新
            mImageView.setVisibility(View.GONE);
            tv_updata_dissmis.setText("退出");
        }

        // For a version of pixiaodu_user_2.1 the split gives an empty first part and "2.1", so the
        // title reads "2.1 版本更新". Without the prefix, a generic title is used.
        if (version != null && version.contains("pixiaodu_user_")) {
            String verion[] = version.split("pixiaodu_user_");
            tv_updata_versions.setText(verion[1] + " 版本更新");
        } else {
            tv_updata_versions.setText("有新版本可更新");
        }
        // A forced dialog ignores both the back key and outside taps, because setCancelable(false)
        // overrides the earlier setCanceledOnTouchOutside(true).
        upDataDialog.setCancelable(isNoForcedUpdate);
        upDataDialog.show();
    }

    /**
     * 获取缓存目录：外部存储已挂载或不可移除时使用外部缓存目录，否则使用内部缓存目录
     */
    private String getCachePath(Context context) {
        String cachePath;
        // Prefers the external app cache when storage is mounted or built in. getTemporaryName
        // calls this again, so both calls must resolve to the same directory for the installer
        // path to match.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 下载APK
     */
    private void downloadApk() {
        // builder must already have been created by initNotification.
        notification = builder.build();
        String url = apkUrl;
        // 安装地址
        isInstallFlag = true;
        downLoadBean = new TaskInfo.Builder(url, getCachePath(context))
                .registerObserver((taskInfo) -> {
                    if (taskInfo.getContentLength() != 0) {
                        // Integer percentage of bytes read: 512 of 2048 gives 25. The zero-length
                        // check above avoids dividing by zero before the size is known.
                        builder.setProgress(100, (int) (taskInfo.getReadLength() * 100 / taskInfo.getContentLength()), false);
                        builder.setContentText("下载进度:" + (int) (taskInfo.getReadLength() * 100 / taskInfo.getContentLength()) + "%");
                        notification = builder.build();
                        // Reusing notification id 1 makes each update replace the same entry.
                        notificationManager.notify(1, notification);
                        if (taskInfo.getReadLength() * 100 / taskInfo.getContentLength() == 100) {
                            if (isInstallFlag) {
                                installApp(getTemporaryName(apkUrl));
                            }
                            isInstallFlag = false;
                        }
                    }
                })
                .runMain(true)
                .build();
        // The task is registered with the shared DownLoadManager and started right away.
        DownLoadManager.getInstance().addTask(downLoadBean).startTask(downLoadBean);
    }

    public String getTemporaryName(String url) {
        // Joins the cache directory with the URL's last segment, slash included: for
        // .../files/app.apk it yields the cache path followed by /app.apk.
        return getCachePath(context) + url.substring(url.lastIndexOf("/"));
    }

    private void initNotification() {
        notificationManager = (NotificationManager) MyApp.Companion.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later a notification needs a channel. channel_1 is created with high
        // importance and bound to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//设置通知渠道
            NotificationChannel channel = new NotificationChannel("channel_1", "pixiaodu",//channelId=channelId,channelName
                    //=通知名称
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, "channel_1");//使用的渠道ID
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle("正在下载...")
                .setSmallIcon(R.drawable.ic_launcher)//这里是一个标题图标
                .setLargeIcon(BitmapFactory.decodeResource(MyApp.Companion.getInstance().getResources(),
                        R.drawable.ic_launcher))//这里是一个缩略图标
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setAutoCancel(false)
                .setContentText("下载进度:0%")
                .setProgress(100, 0, false);
        notification = builder.build();

    }


    private boolean isInstallFlag = false;

    private void installApp(String url) {
        // When the installer launches, the dialog is dismissed. On failure the confirm button is
        // shown again, so tapping it reruns the notification setup and the download.
        installAPK(activity, url, "com.gallarix.user.provider", new InstallCallBack() {
            @Override
            public void onSuccess() {
                upDataDialog.dismiss();
            }

            @Override
            public void onFail(Exception e) {
                tvUpDataOk.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * @description：安装apk
     */
    public interface InstallCallBack {

        // 安装成功
        void onSuccess();

        // 安装失败
        void onFail(Exception e);
    }

    // 执行安装
    public void installAPK(Activity activity, String url, String authorities, InstallCallBack back) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            File apkFile = new File(url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, authorities, apkFile);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
            // onSuccess only means the installer activity was started, not that the package was
            // installed.
            if (back != null) back.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            if (back != null) back.onFail(e);
        }
    }

    private void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
