/*
 * Drives the update panel from the checkVersion JSON through download, MD5 check and install,
 * against a local HTTP server. The server answers paths ending in .apk with the fixed APK body and
 * all others with 404. For /slow.apk it stops after the first half until the release latch opens,
 * so a test can see the panel at 50 percent. The download runs off the main thread, so waitFor
 * polls in real time and idles the main looper between checks.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norrovex.mwsj.R;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.utils.FileUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {
    /**
     * 65536 bytes, so the first half sent is 32768.
     */
    private static final byte[] APK = new byte[64 * 1024];
    /**
     * Holds /slow.apk after its first half. tearDown also counts it down, so a waiting handler
     * ends before the server stops.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which json reads back into the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.endsWith(".apk")) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                // The full length is announced up front, so after the first half the client can
                // report exactly 50 percent.
                exchange.sendResponseHeaders(200, APK.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(APK, 0, APK.length / 2);
                    out.flush();
                    if (path.equals("/slow.apk")) {
                        // Waits at most 10 seconds. An interrupt is ignored and the second half is
                        // still written.
                        try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException ignored) { }
                    }
                    out.write(APK, APK.length / 2, APK.length / 2);
                }
            }
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Lets the activity start installs, so a finished download leads to the install intent and
        // not to the settings page.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void confirmDownloadsShowsProgressThenInstalls() throws Exception {
        SDKWrapper.checkVersion(json("/slow.apk", md5(APK), 0));
        assertEquals(View.VISIBLE, view(R.id.rlVersion).getVisibility());
        assertEquals("New version", text(R.id.tvTitle));
        assertEquals("Bug fixes", text(R.id.tvContent));
        assertEquals("Update", text(R.id.tvSure));
        assertEquals("Later", text(R.id.tvCancel));
        assertEquals(View.VISIBLE, view(R.id.tvCancel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ivClose).getVisibility());

        view(R.id.tvSure).performClick();
        // The progress view may not exist until the download starts, hence the null check.
        waitFor(() -> view(R.id.tvProgress) != null && "Downloaded 50%".equals(text(R.id.tvProgress)));
        assertEquals(View.GONE, view(R.id.llDouble).getVisibility());
        assertEquals(View.GONE, view(R.id.ivClose).getVisibility());

        // Releasing the second half lets the download finish and the install start.
        release.countDown();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(Uri.parse("content://com.norrovex.mwsj.fileprovider/download/update.apk"), install.getData());
        // Reading through the resolver proves the file behind the provider uri matches the served
        // bytes.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(APK, in.readAllBytes());
        }
        // Once downloaded, the confirm button shows completeText.
        assertEquals("Install", text(R.id.tvSure));
    }

    @Test
    public void cancelAndCloseHidePanelAndTellScriptUnlessForced() {
        // Cancel and close each hide the panel and emit VersionCancel, which gives the count of
        // two below.
        for (int id : new int[]{R.id.tvCancel, R.id.ivClose}) {
            SDKWrapper.checkVersion(json("/app.apk", md5(APK), 0));
            view(id).performClick();
            assertEquals(View.GONE, view(R.id.rlVersion).getVisibility());
        }
        assertEquals(2, ShadowLog.getLogsForTag("cocos-js").stream()
                .filter(l -> l.msg.equals("cc.game.emit(\"VersionCancel\", \"\");")).count());

        // With forceUpdate 1, both ways out are hidden.
        SDKWrapper.checkVersion(json("/app.apk", md5(APK), 1));
        assertEquals(View.GONE, view(R.id.tvCancel).getVisibility());
        assertEquals(View.GONE, view(R.id.ivClose).getVisibility());
    }

    @Test
    public void fileAlreadyDownloadedGoesToInstallOrAsksForUnknownSources() throws Exception {
        // A file already at the download path with a matching MD5 makes the button read Install at
        // once. The /missing url, which would 404, is never needed.
        File apk = new File(FileUtil.getDownloadApkFile());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), APK);
        // Without install permission, the tap opens the unknown-sources settings for this package
        // instead.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);

        SDKWrapper.checkVersion(json("/missing", md5(APK), 0));
        assertEquals("Install", text(R.id.tvSure));
        view(R.id.tvSure).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals(Uri.parse("package:com.norrovex.mwsj"), settings.getData());
    }

    @Test
    public void wrongMd5OrFailedDownloadReturnsToFirstState() throws Exception {
        // A wrong MD5 deletes the downloaded file and returns the panel to its first state.
        SDKWrapper.checkVersion(json("/app.apk", "0123456789abcdef0123456789abcdef", 0));
        view(R.id.tvSure).performClick();
        waitFor(() -> "Update".equals(text(R.id.tvSure)));
        assertFalse(new File(FileUtil.getDownloadApkFile()).exists());
        assertFirstState();

        // A 404 ends in the "Download failed!" toast, the first state again and no install.
        SDKWrapper.checkVersion(json("/missing", md5(APK), 0));
        view(R.id.tvSure).performClick();
        waitFor(() -> "Download failed!".equals(ShadowToast.getTextOfLatestToast()));
        assertFirstState();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noNetworkShowsToast() {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // With no active network the tap only toasts and resets, before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        SDKWrapper.checkVersion(json("/app.apk", md5(APK), 0));
        view(R.id.tvSure).performClick();
        assertEquals(activity.getString(R.string.error_no_network), ShadowToast.getTextOfLatestToast());
        assertFirstState();
    }

    private void assertFirstState() {
        assertEquals("Update", text(R.id.tvSure));
        assertEquals("Bug fixes", text(R.id.tvContent));
        assertEquals(View.VISIBLE, view(R.id.tvContent).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tvCancel).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.llDouble).getVisibility());
    }

    /**
     * forceUpdate is written as a bare number, and the url points at the local server.
     */
    private String json(String path, String md5, int force) {
        return "{\"title\":\"New version\",\"infoCode\":\"Bug fixes\",\"confirmText\":\"Update\",\"cancelText\":\"Later\","
                + "\"completeText\":\"Install\",\"forceUpdate\":" + force + ",\"md5\":\"" + md5 + "\","
                + "\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + path + "\"}";
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static String md5(byte[] bytes) {
        try {
            // %032x keeps the leading zeros that BigInteger drops, so the hash is always 32 hex
            // digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Deadline of 10 seconds, checked before each 20 ms sleep.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Runs the main-thread posts, such as progress text and button changes, that the
            // download thread has queued.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
