/*
 * Checks a server for a newer Android build, offers it in a dialog, downloads the APK to one fixed
 * path, checks its MD5 and opens the system installer. DownLoad first asks for storage permission
 * and reads the installed versionCode. It contacts the server only when the locally stored release
 * record has a non-negative id. A successful reply is saved through VersionUpdateUtil and then
 * handed to downloadCheck. downloadCheck stores the download URL and expected hash in fields that
 * download reads later, so download must run after downloadCheck. The dialog shown depends on
 * whether a matching APK already exists and whether the update is forced.
 */
package com.calritia.chinaonekey.update;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.aliyun.common.utils.L;
import com.google.gson.Gson;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.HorizontalProgressBarWithNumber;
import com.calritia.chinaonekey.tools.dialog.listener.OnBtnClickL;
import com.calritia.chinaonekey.tools.dialog.widget.NormalDialog;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKDownLoadCallback;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;
import org.apache.commons.codec.digest.DigestUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 升级工具类
 *
 */
public class VersionUpdate {

    private static final String TAG = "VersionUpdate";
    private static String verName = "";
    private static String newVerName = "";
    private static double newVerCode;
    /**
     * Starts at -1 and keeps that value if the package lookup in getVerCodeDouble fails; because
     * it is static, a value read earlier is shared by every instance.
     */
    private static int verCode = -1;
    /**
     * Used to build dialogs and toasts, to request permissions and to start the installer
     * activity.
     */
    Context mContext = null;
    String versionStr = "";
    private MyApplication myApp;

    public ProgressDialog pBar;
    /**
     * Set by download so that the anonymous download callback can update it from onProgress.
     */
    private HorizontalProgressBarWithNumber mProgressBar;
    static final int PG_WRITE = 8;

    public static final int CODE = 10;

    /**
     * Every download is written to this single path and deleted first, so at most one candidate
     * APK exists at a time.
     */
    public static final String APK_PATH = FileUtil.UPDATE_FOLDER + File.separator + "公安110.apk";

    /**
     * Static, overwritten by downloadCheck on every server reply, and read by download.
     */
    public static String DOWMLOAD_URL = "";

    /**
     * Expected hash from the server; onComplete compares it, ignoring case, with the hash of the
     * downloaded file.
     */
    private String downloadMd5 = "";


    public VersionUpdate(Context context) {
        mContext = context;
        myApp = MyApplication.getInstance();
    }


    public void DownLoad() {
        // The permission request is asynchronous, so the version check below continues without
        // waiting for the user's answer.
        showNewVersion();
        int versionCode = getVerCodeDouble(mContext);
        MyLog.e("DownLoad==versionCode", versionCode + "");
        // getAndroidVersion never returns null; if the table is empty it returns a new record, and
        // the check continues only if that record's id is non-negative.
        Android aVersion = VersionUpdateUtil.getAndroidVersion();
        MyLog.e("android````" + (aVersion != null ? aVersion.getId() : null));
        if (aVersion != null && aVersion.getId() >= 0) {
            MyLog.e("DownLoad==versionCode```````````````````````````````````1", versionCode + "");
            getServerVersionCode(versionCode);
        }
    }


    /**
     * 获取服务器版本
     */
    public void getServerVersionCode(final int versionCode) {
        String url = HttpUtils.erp_url + "/versionInfo/getNewAppVersion";
        RequestParam paramMap = new RequestParam();
        paramMap.add("system", "android");
        // The installed versionCode is sent as a string parameter together with the platform name.
        paramMap.add("version", versionCode + "");


        OkHttpManager.getInstance(0, false).get(url, paramMap, new OKRequestCallback() {
            @Override
            public void onFailure(int i, Exception e) {
                // A failed request is only logged, so the user sees nothing.
                MyLog.e("requestFailure", "requestFailure");
            }

            @Override
            public void onSuccess(String data) {
                MyLog.e("~~~~getServerVersionCode~", data + "");
                // An empty or null body ends the check silently.
                if (data == null || "".equals(data)) {
                    return;
                }

                Gson gson = new Gson();
                // A body that is not valid JSON makes Gson throw here, inside the callback.
                Version version = gson.fromJson(data, Version.class);
                int code = version.getCode();
                // Only status code 0 counts as success; any other code stops before anything is
                // saved or shown.
                if (code != 0) {
                    return;
                }
                Android newVersion = version.getData();
                // The record is saved before any dialog is shown, so the next DownLoad call finds
                // a stored record.
                VersionUpdateUtil.saveAndroidVersion(newVersion);
                downloadCheck(newVersion, versionCode);
            }
        });
    }

    public void downloadCheck(Android newVersion, final int versionCode) {
        // This local variable hides the static newVerCode field; the field is not updated.
        final int newVerCode = newVersion.getVersion();

        //0可选更新,1强制更新
        final int mustUpdate = newVersion.getMust_update();
        String description = newVersion.getDescription();
        String apkMd5 = newVersion.getMd5();

        //重新设置下载链接
        DOWMLOAD_URL = newVersion.getUrl();
        downloadMd5 = apkMd5;

        if (description == null || "".equals(description)) {
            description = "检测到新版本，为保证正常使用app，请下载更新";
        }
        // Html.fromHtml followed by toString() removes the markup, and the dialog shows plain
        // text.
        CharSequence sysContent = Html.fromHtml(description);

        MyLog.e("~~~~~newVersion~~~~" + newVerCode + "~~~~versionCode~~~" + versionCode);
        // An update is offered only when the server version is strictly higher; for example,
        // installed 12 and server 12 shows no dialog.
        if (newVerCode > versionCode) {
            File file = new File(APK_PATH);
            if (file.exists()) {
                // getAPKMd5 returns an empty string when the file cannot be read, so that case
                // always falls through to a download branch.
                String sysApkMd5 = getAPKMd5();

                // Compared with case-sensitive equals; if the server sent no md5, apkMd5 is null,
                // equals returns false, and the file is downloaded again.
                if (sysApkMd5.equals(apkMd5)) {
                    //新的包已下载，
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.content(sysContent.toString())
                            .title("版本升级")
                            .isTitleShow(true)
                            .titleTextSize(16)
                            .contentTextSize(14)
                            .style(0)
                            .btnNum(1)
                            .btnText("新的安装包已下载，点击安装")
                            .show();

                    // The dialog is made non-dismissable only after show(), so for a forced update
                    // the install button is the only way out.
                    if (mustUpdate == 1) { //强制更新 其他地方点击无效，必须安装
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                    }

                    dialog.setOnBtnClickL(

                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    //安装
                                    installApkO(mContext, APK_PATH);
                                }
                            }
                    );

                    //下载apk
                } else if (mustUpdate == 1) {
                    // The file exists but its hash differs, and the update is forced: the only
                    // button offered is download.
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.content(sysContent.toString())
                            .isTitleShow(true)
                            .title("版本升级")
                            .titleTextSize(16)
                            .contentTextSize(14)
                            .style(0)
                            .btnNum(1)
                            .btnText("下载")
                            .show();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.setOnBtnClickL(

                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    download();

                                }
                            }

                    );
                } else {

                    // The update is optional: the listeners are passed in the same order as the
                    // button texts, so the first only closes the dialog and the second downloads.
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.content(sysContent.toString())
                            .isTitleShow(true)
                            .title("版本升级")
                            .titleTextSize(16)
                            .contentTextSize(14)
                            .style(0)
                            .btnNum(2)
                            .btnText("取消", "下载")
                            .show();
                    dialog.setOnBtnClickL(

                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            }

                            ,

                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    download();

                                }
                            }

                    );
                }
                //sd卡没找到apk包,则下载
            } else if (mustUpdate == 1) {
                // No APK is on disk and the update is forced, so the flow is the same as for a
                // stale file.
                final NormalDialog dialog = new NormalDialog(mContext);
                dialog.content(sysContent.toString())
                        .isTitleShow(true)
                        .title("版本升级")
                        .titleTextSize(16)
                        .contentTextSize(14)
                        .style(0)
                        .btnNum(1)
                        .btnText("下载")
                        .show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setOnBtnClickL(

                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                download();

                            }
                        }

                );
            } else {
                // No APK is on disk and the update is optional: one button cancels, the other
                // downloads.
                final NormalDialog dialog = new NormalDialog(mContext);
                dialog.content(sysContent.toString())
                        .isTitleShow(true)
                        .title("版本升级")
                        .titleTextSize(16)
                        .contentTextSize(14)
                        .style(0)
                        .btnNum(2)
                        .btnText("取消", "下载")
                        .show();
                dialog.setOnBtnClickL(

                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        }

                        ,

                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                download();

                            }
                        }

                );
            }
        }


    }


    /**
     * 下载文件
     */
    private void download() {
        // Removes any earlier or partial file before downloading; any failure to delete is
        // ignored.
        try {
            File apkFile = new File(APK_PATH);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        } catch (Exception e) {
        }


        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.progress_dialog, null);
        // The progress dialog cannot be cancelled; only onError or onComplete closes it.
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();

        this.mProgressBar = (HorizontalProgressBarWithNumber) v.findViewById(R.id.progressbar);
        this.mProgressBar.setProgress(0);

        OkHttpManager.getInstance(0, false).download(VersionUpdate.DOWMLOAD_URL, new File(APK_PATH), true, new OKDownLoadCallback() {
            @Override
            public void onError(int statusCode) {
                dialog.dismiss();
                Toast.makeText(mContext, "获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onProgress(long l, long l1) {
                // The ratio is l1 / l, so l is the total and l1 is the amount received; for
                // example, 500 of 2000 gives 0.25. If l is 0 the result is NaN or infinite, and
                // the BigDecimal constructor rejects it with NumberFormatException.
                BigDecimal bigDecimal = new BigDecimal((float) l1 / (float) l);
                // Rounds half-up to three decimals and then truncates to an int, so 0.1287 becomes
                // 0.129, then 12.9, and the bar shows 12.
                float v = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
                VersionUpdate.this.mProgressBar.setProgress((int) (v * 100));
            }

            @Override
            public void onComplete(File finalFile) {
                dialog.dismiss();
                String fileMd5 = getAPKMd5();
                // Runs when the server sent no hash or the hash does not match; the file is
                // deleted and no install starts. equalsIgnoreCase lets an uppercase hash match the
                // lowercase hex that DigestUtils produces.
                if (downloadMd5 == null || !downloadMd5.equalsIgnoreCase(fileMd5)) {
                    try {
                        File apkFile = new File(APK_PATH);
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    Toast.makeText(mContext, "获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only after the hash matched.
                installApkO(VersionUpdate.this.mContext, VersionUpdate.APK_PATH);
            }
        });
    }


    /**
     * 检查版本
     */
    public int getVerCodeDouble(Context context) {
        // Returns an int versionCode; if the lookup throws NameNotFoundException, it returns the
        // last value stored in the static field, which starts at -1.
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    myApp.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.exception(TAG, e);
        }
        return verCode;
    }


    /**
     * 安装程序
     */
    void installApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + APK_PATH),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 获取apk md5----
     */
    public static String getAPKMd5() {
        // Returns an empty string when the file is missing or cannot be read; the stream is closed
        // in finally in every case.
        String md5 = "";
        FileInputStream in = null;
        try {
            File file = new File(APK_PATH);
            in = new FileInputStream(file);
            // DigestUtils.md5Hex reads the whole stream and returns 32 lowercase hex characters.
            md5 = DigestUtils.md5Hex(in);
        } catch (Exception e) {
            MyLog.exception("--getAPKMd5()-", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        MyLog.e("-------------getAPKMd5-----------------------------" + md5);

        return md5;
    }


    /**
     * 安卓8.0以上安装
     *
     * @param context
     * @param fileAddr
     */
    private void installApkO(Context context, String fileAddr) {
        // On O and later the result of canRequestPackageInstalls is not used, so both branches
        // make the same installApk call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getPackageManager().canRequestPackageInstalls();
            installApk(context, fileAddr);
        } else {
            installApk(context, fileAddr);
        }
    }


    /**
     * 没有存储权限时申请授权
     */
    @AfterPermissionGranted(PG_WRITE)
    private void showNewVersion() {
        // EasyPermissions calls this method again after the request with code PG_WRITE is granted,
        // provided the host passes the permission results to it.
        String[] params = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (!EasyPermissions.hasPermissions(mContext, params)) {
            //没有权限，申请授权
            EasyPermissions.requestPermissions(mContext, "app需要存储权限。", PG_WRITE, params);
        }
    }


    /**
     * 安装
     *
     * @param filePath
     */
    public static void installApk(Context context, String filePath) {

        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filePath);
        L.i("安装路径==" + filePath);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //加入uri权限
            Uri contentUri = FileProvider.getUriForFile(context, "com.calritia.chinaonekey.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // FLAG_ACTIVITY_NEW_TASK is set only on this older-version path, so on N and later the
            // context should be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }

        context.startActivity(intent);

    }
}
