/*
 * Robolectric tests of SystemUtils, run against the app's App instance and its manifest. The
 * checksum tests write the bytes abc into fresh files and compare them with ABC_MD5. The install
 * test writes the same bytes to the app's download APK path. It then reads them back through the
 * content URI that installApp put in its intent, so it also exercises the manifest's FileProvider
 * declaration.
 */
package org.cocos2dx.javascript.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.core.content.FileProvider;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    /**
     * The MD5 digest of the three bytes abc, in uppercase hex; abcFile writes exactly those bytes.
     */
    private static final String ABC_MD5 = "900150983CD24FB0D6963F7D28E17F72";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call makes a distinct file inside the rule's folder, so one test can compare several
     * files without them sharing state.
     */
    private File abcFile() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), "abc".getBytes());
        return file;
    }

    @Test
    public void verifyKeepsAMatchAndDeletesAMismatch() throws Exception {
        File match = abcFile();
        assertTrue(SystemUtils.verify(match, ABC_MD5));
        assertTrue(match.exists());

        File mismatch = abcFile();
        assertFalse(SystemUtils.verify(mismatch, "00000000000000000000000000000000"));
        assertFalse(mismatch.exists());

        assertFalse(SystemUtils.verify(new File(tmp.getRoot(), "missing.apk"), ABC_MD5));
    }

    @Test
    public void md5AndHex() throws Exception {
        // encryptMD5Str gives uppercase hex, while bytes2HexString gives lowercase, hence the
        // toLowerCase on the file check.
        assertEquals(ABC_MD5, SystemUtils.encryptMD5Str("abc"));
        // Empty input gives null rather than a digest, and so do a missing file and an empty byte
        // array below.
        assertNull(SystemUtils.encryptMD5Str(""));
        assertEquals(ABC_MD5.toLowerCase(), SystemUtils.bytes2HexString(SystemUtils.encryptMD5File(abcFile())));
        assertNull(SystemUtils.encryptMD5File(new File(tmp.getRoot(), "missing")));
        // Each byte becomes two digits with a leading zero kept: 0x0a gives 0a and 0xff gives ff.
        assertEquals("0aff", SystemUtils.bytes2HexString(new byte[]{0x0a, (byte) 0xff}));
        assertNull(SystemUtils.bytes2HexString(new byte[0]));
    }

    /**
     * The XOR bytes 0x0a 0x1a 0x08 are then Base64-encoded: their 24 bits split into the 6-bit
     * values 2, 33, 40 and 8, which give ChoI.
     */
    @Test
    public void encryptXiaomiXorsWithTheRepeatedKey() {
        // 'a'^'k'=0x0a, 'b'^'x'=0x1a, 'c'^'k'=0x08
        assertEquals("ChoI", SystemUtils.encryptXiaomi("abc", "kx"));
        assertNull(SystemUtils.encryptXiaomi("", "kx"));
        assertNull(SystemUtils.encryptXiaomi("abc", ""));
    }

    @Test
    public void manifestValues() {
        App app = App.getInstance();
        // getChannel reads application meta-data by key, and a key that is absent yields the given
        // default.
        assertEquals("ca-app-pub-0000000000000000~0000000000",
                SystemUtils.getChannel(app, "com.google.android.gms.ads.APPLICATION_ID", "none"));
        assertEquals("none", SystemUtils.getChannel(app, "UMENG_CHANNEL", "none"));
        assertTrue(SystemUtils.getBuildTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1.0.0", SystemUtils.getVersionName());
        assertEquals(1, SystemUtils.getVersionCode());

        // Setting and then clearing the flag shows that isApkDebugable follows the runtime
        // ApplicationInfo flags.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(SystemUtils.isApkDebugable(app));
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(SystemUtils.isApkDebugable(app));
    }

    @Test
    public void processNameOfAPid() {
        // Uses the pid of the JVM running the test, whose process name contains java; a pid of -1
        // gives null.
        assertTrue(SystemUtils.getProcessName((int) ProcessHandle.current().pid()).contains("java"));
        assertNull(SystemUtils.getProcessName(-1));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() {
        assertTrue(SystemUtils.copy("invite-42"));
        ClipboardManager clipboard = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void installAppStartsAnInstallOfTheProvidersUri() throws Exception {
        // setup drives the activity through its lifecycle; the APK's parent folders are created
        // first so that the write succeeds.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        File apk = new File(FileUtil.getDownloadApkFile());
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), "abc".getBytes());
        SystemUtils.installApp(activity, apk);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the intent's URI through the resolver proves that it maps back to the written
        // file.
        try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals("abc".getBytes(), in.readAllBytes());
        }
        // An authority that the manifest does not declare is refused.
        assertThrows(IllegalArgumentException.class,
                () -> FileProvider.getUriForFile(activity, "com.norrovex.other.fileprovider", apk));
    }
}
