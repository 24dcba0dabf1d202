/*
 * Checks a downloaded APK against an expected MD5 and launches its install, and also reads app
 * meta-data, version, debug flag and process name, copies to the clipboard and applies a keyed XOR
 * string encoding. verifyAndInstallApk checks that the file exists and calls verify, which hashes
 * through encryptMD5File and bytes2HexString. It then either calls installApp or opens the
 * unknown-sources settings screen. Most helpers catch failures and return null, false or a
 * fallback value instead of throwing.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.javascript.App;

/**
 * 功能说明: apk文件安装 和校验
 */
public class SystemUtils {
    /**
     * 校验下载的apk文件并安装
     */
    public static boolean verifyAndInstallApk(Activity mContext, String md5) {
        // The APK path comes from FileUtil; a missing file returns false without hashing.
        File apkFile = new File(FileUtil.getDownloadApkFile());
        if (!apkFile.exists()) {
            return false;
        }
        if (verify(apkFile, md5)) {
            //判断版本是否在8.0以下
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                installApp(mContext, apkFile);
            } else {
                // From Android 8.0 the user must allow installs from this app. Without that
                // permission, the settings page for this package opens and the method still
                // returns true, so true means only that the file verified.
                final boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
                if (installAllowed) {
                    installApp(mContext, apkFile);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    mContext.startActivity(intent);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 安装应用程序入口
     */
    public static void installApp(Activity mContext, File file) {
        // A null file does nothing. NEW_TASK starts the installer as its own task, and the read
        // grant lets it open the content URI.
        if (file != null) {
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri installUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                installUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            } else {
                installUri = Uri.fromFile(file);
            }
            intent.setDataAndType(installUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * 检查文件md5是否一致，不一致则删除文件
     */
    public static boolean verify(File file, String md5) {
        // Hashes first; a null or unreadable file gives a null digest and hex string, so the
        // method returns false below without deleting anything.
        String fileMd5 = bytes2HexString(encryptMD5File(file));
        boolean verify = file != null && file.exists() && !TextUtils.isEmpty(fileMd5);
        if (!verify) {
            return false;
        }
        // Case is ignored because bytes2HexString emits lowercase hex; any mismatch, including a
        // null expected md5, deletes the file.
        verify = fileMd5 != null && fileMd5.equalsIgnoreCase(md5);
        if (!verify) {
            file.delete();
        }
        return verify;
    }

    /**
     * Writes each byte as two lowercase hex digits; masking with 0xFF avoids sign extension, so
     * byte -1 gives "ff" and byte 10 gives "a", padded to "0a". Null or empty input returns null.
     */
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder ret = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() < 2) {
                ret.append(0);
            }
            ret.append(hex);
        }
        return ret.toString();
    }


    /**
     * Returns the uppercase MD5 hex of the string's bytes in the platform default charset, or null
     * for empty input or on failure.
     */
    public static String encryptMD5Str(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            //获取md5加密对象
            MessageDigest instance = MessageDigest.getInstance("MD5");
            //对字符串加密，返回字节数组
            byte[] digest = instance.digest(str.getBytes());
            return bytes2HexString(digest).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams the file through a DigestInputStream in 256 KB chunks, so the digest updates as
     * bytes are read without holding the file in memory. Returns the 16-byte digest, or null when
     * the file is null, missing or fails to read.
     */
    public static byte[] encryptMD5File(File file) {
        if (file == null) {
            return null;
        }
        byte[] md5Bytes;
        FileInputStream fis = null;
        DigestInputStream dis = null;

        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(fis, md);

            byte[] buf = new byte[256 * 1024];
            while (true) {
                if (dis.read(buf) <= 0) break;
            }
            md = dis.getMessageDigest();
            md5Bytes = md.digest();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            CloseUtils.closeIO(fis, dis);
        }
        return md5Bytes;
    }

    /**
     * 获取渠道号
     */
    public static String getChannel(Application application, final String key, final String defaultValue) {
        // Reads a string under key from the manifest meta-data; defaultValue is returned when the
        // meta-data is absent, the value is empty or the package lookup fails.
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return defaultValue;
            }
            String channel = applicationInfo.metaData.getString(key);
            if (TextUtils.isEmpty(channel)) {
                channel = defaultValue;
            }
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 是否debug 版本
     */
    public static boolean isApkDebugable(Application application) {
        try {
            ApplicationInfo info = application.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit, which reflects the manifest's debuggable attribute;
            // any exception yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * @return 获取打包的时间戳，失败返回"default"
     */
    public static String getBuildTime() {
        // Same meta-data lookup as getChannel, with the fixed key BuildTimeValue and "default" as
        // fallback; this relies on App.getInstance() being set.
        Context mContext = App.getInstance().getApplicationContext();
        try {
            ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return "default";
            }
            String buildTime = applicationInfo.metaData.getString("BuildTimeValue");
            if (TextUtils.isEmpty(buildTime)) {
                buildTime = "default";
            }
            return buildTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "default";
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName() {
        // Stays "" when the package lookup fails.
        String versionName = "";
        try {
            Context context = App.getInstance();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            Context context = App.getInstance();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 根据pid读取进程名
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments with no newline, so readLine returns the whole
            // content, and trim strips leading and trailing characters up to space, including NUL
            // padding. Any failure returns null.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static boolean copy(String copyStr) {
        try {
            // Any failure, such as a missing clipboard service, is caught and reported as false.
            ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            clipboard.setPrimaryClip(mClipData);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * XORs each character with the key character at its index modulo the key length, keeps the low
     * 8 bits and Base64-encodes without line breaks. With a 3-character key, character 4 uses key
     * character 1. Empty text or key returns null.
     */
    public static String encryptXiaomi(String clearText, String encryptKey) {
        try {
            if (TextUtils.isEmpty(clearText) || TextUtils.isEmpty(encryptKey)) {
                return null;
            }
            char[] chars = clearText.toCharArray();
            char[] keyChars = encryptKey.toCharArray();
            final byte[] encryptedBytes = new byte[chars.length];

            for (int i = 0; i < chars.length; i++) {
                encryptedBytes[i] = (byte) ((chars[i] ^ keyChars[i % keyChars.length]) & 0xFF);
            }
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return null;


    }
}
