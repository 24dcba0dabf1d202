/*
 * Adds an in-app update dialog over the ad layer. initADView inflates the app layout into the
 * content view, runs initBaseADView and binds the version dialog, so it must come before
 * handleVersion. handleVersion stores the Version and renders it; the confirm button then starts
 * an Aria download of the apk or verifies and installs a finished one. Aria's running, complete
 * and fail callbacks update the shared Version's percent and status, and setViewStatus redraws the
 * dialog from that status alone. Close and cancel hide the dialog and send VersionCancel to the
 * script.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.norrovex.mwsj.R;

import java.io.File;

import org.cocos2dx.javascript.model.Version;
import org.cocos2dx.javascript.utils.FileUtil;
import org.cocos2dx.javascript.utils.NetworkUtils;
import org.cocos2dx.javascript.utils.SystemUtils;

public abstract class BaseVersionActivity extends ADActivity {

    /**
     * Holds the same root layout that ADActivity keeps in its own private field, which this class
     * cannot reach.
     */
    private RelativeLayout parentViewGroup;
    private ViewGroup versionLayout;
    private TextView tvContent;
    private TextView tvTitle;
    private TextView tvSure;
    private TextView tvCancel;
    private View ivClose;

    private LinearLayout llDouble;
    private View divider;
    /**
     * Stub for the progress row; it is inflated on the first render, after which mProgressBar and
     * tvProgress are set.
     */
    private ViewStub viewProgress;
    private View lineUpdateNormal;
    private ProgressBar mProgressBar;
    private TextView tvProgress;

    /**
     * Set by handleVersion; each click and download callback reads it, so they depend on
     * handleVersion having run.
     */
    private Version version;
    private static final String TAG = "jswrapperBVActivity";
    //端上版本更新
    public ViewGroup initADView() {
        // Inflated with no parent, then added to the activity's content view so it lies over the
        // game view.
        parentViewGroup = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.app_view, null);//创建的View
        ((ViewGroup) findViewById(android.R.id.content)).addView(parentViewGroup);//在内容View(FrameLayout)中添加一个View(AdView)
        initBaseADView(parentViewGroup);

        versionLayout = parentViewGroup.findViewById(R.id.rlVersion);
        // The empty listener makes the overlay clickable, so it consumes taps instead of passing
        // them to the views beneath it.
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Stays hidden until handleVersion shows it.
        versionLayout.setVisibility(View.GONE);
        tvTitle = versionLayout.findViewById(R.id.tvTitle);
        llDouble = versionLayout.findViewById(R.id.llDouble);
        divider = versionLayout.findViewById(R.id.divider);
        ivClose = versionLayout.findViewById(R.id.ivClose);
        tvCancel = versionLayout.findViewById(R.id.tvCancel);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionLayout.setVisibility(View.GONE);
                SDKWrapper.evalString("VersionCancel","");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionLayout.setVisibility(View.GONE);
                SDKWrapper.evalString("VersionCancel","");
            }
        });
        tvSure = versionLayout.findViewById(R.id.tvSure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInstall();
            }
        });
        tvContent = versionLayout.findViewById(R.id.tvContent);
        viewProgress = versionLayout.findViewById(R.id.viewProgress);

        return parentViewGroup;
    }

    /**
     * Acts on the status. DONE verifies the apk against version.md5 and installs it; if that fails
     * it resets to INIT so the button offers a fresh download. INIT starts the download. In DOING
     * nothing happens, so taps during a download are ignored.
     */
    private void clickInstall() {
        if (version.isStatus(Version.DownloadStatus.DONE)) {
            boolean result = SystemUtils.verifyAndInstallApk(this, version.md5);
            if (!result) {
                version.setStatus(Version.DownloadStatus.INIT);
                setViewVisibility(version.confirmText);
            }
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            update();
        }
    }

    public void handleVersion(Version version) {
        // An apk left on disk from an earlier download that still matches md5 moves straight to
        // DONE, so the dialog offers install without downloading again.
        if (version.isStatus(Version.DownloadStatus.INIT)) {
            File mFile = new File(FileUtil.getDownloadApkFile());
            if (mFile.exists() && SystemUtils.verify(mFile, version.md5)) {
                version.setStatus(Version.DownloadStatus.DONE);
            }
        }
        Log.d(TAG,"DONE ? "+version.isStatus(Version.DownloadStatus.DONE));
        this.version = version;
        versionLayout.setVisibility(View.VISIBLE);
        setViewStatus();
    }

    /**
     * Without a network only a toast is shown and the status stays INIT. Otherwise cancel is
     * hidden and the state set to DOING at 0 percent and redrawn before the download starts, so
     * progress shows at once.
     */
    private void update() {
        if (NetworkUtils.isNetworkAvailable()) {
            divider.setVisibility(View.GONE);
            tvCancel.setVisibility(View.GONE);
            version.setPercent(0);
            version.setStatus(Version.DownloadStatus.DOING);
            setViewStatus();
            String path = FileUtil.getDownloadApkFile();
            Log.d(TAG, "downloadPath: " + path);
            Log.d(TAG, "downloadUrl: " + version.downUrl);
            Aria.download(this)
                    .load(version.downUrl) //读取下载地址
                    .setFilePath(path) //设置文件保存的完整路径
                    .start();
        } else {
            Toast.makeText(this, R.string.error_no_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * DOING shows the progress row with the percent truncated to an int, e.g. 42.7 shows as 42
     * followed by %. DONE puts the complete text on the button, and INIT puts confirmText there.
     */
    private void setViewStatus() {
        if (version.isStatus(Version.DownloadStatus.DOING)) {
            setViewVisibility(getString(R.string.dialog_download_background));
            mProgressBar.setProgress((int) version.percent);
            tvProgress.setText(String.format(getString(R.string.dialog_download_percent), ((int) version.percent)) + "%");
        } else if (version.isStatus(Version.DownloadStatus.DONE)) {
            setViewVisibility(version.getCompleteText());
        } else if (version.isStatus(Version.DownloadStatus.INIT)) {
            setViewVisibility(version.confirmText);
        }
    }

    private void setViewVisibility(String confirmText) {
        // The stub has a parent only until it is inflated, so the progress views are inflated and
        // bound once.
        if (viewProgress.getParent() != null) {
            viewProgress.inflate();
            mProgressBar = findViewById(R.id.progressBar);
            tvProgress = findViewById(R.id.tvProgress);
        }
        viewProgress.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.VISIBLE : View.GONE);
        tvContent.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        if (tvContent.getVisibility() == View.VISIBLE) {
            tvContent.setText(version.infoCode);
        }
        tvTitle.setText(version.title);
        llDouble.setVisibility(version.isStatus(Version.DownloadStatus.DOING) ? View.GONE : View.VISIBLE);
        // Cancel shows only at INIT for a non-forced version, and the divider copies its
        // visibility. Close shows outside DOING for non-forced versions only, so a forced update
        // cannot be dismissed.
        tvCancel.setVisibility((version.isStatus(Version.DownloadStatus.INIT) && !version.isForce()) ? View.VISIBLE : View.GONE);
        ivClose.setVisibility(!version.isStatus(Version.DownloadStatus.DOING) && !version.isForce() ? View.VISIBLE : View.GONE);
        divider.setVisibility(tvCancel.getVisibility());
        tvSure.setText(confirmText);
        tvCancel.setText(version.cancelText);
    }

    /**
     * Copies Aria's percent into version and redraws, keeping the status at DOING while bytes
     * arrive.
     */
    @Download.onTaskRunning
    public void onTaskRunning(DownloadTask task) {
        Log.d(TAG, "running............");
        int p = task.getPercent(); //任务进度百分比
        version.setPercent(p);
        version.setStatus(Version.DownloadStatus.DOING);
        setViewStatus();
    }

    /**
     * Marks DONE at 100 percent and calls clickInstall at once, which verifies and installs
     * without a tap.
     */
    @Download.onTaskComplete
    public void onTaskComplete(DownloadTask task) {
        Log.d(TAG, "taskComplete");
        version.setPercent(100);
        version.setStatus(Version.DownloadStatus.DONE);
        setViewStatus();
        clickInstall();
    }

    /**
     * A failed download returns to INIT at 0 percent, which shows confirmText again and lets the
     * user retry.
     */
    @Download.onTaskFail
    public void onTaskFail(DownloadTask task) {
        Toast.makeText(this, "Download failed!", Toast.LENGTH_SHORT).show();
        version.setStatus(Version.DownloadStatus.INIT);
        version.setPercent(0);
        setViewStatus();
    }
}
