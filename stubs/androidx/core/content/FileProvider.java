package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for androidx.core's FileProvider (served only as an AAR): the read-only provider that the
 * manifest declares. Its roots come from the paths file named by its FILE_PROVIDER_PATHS meta-data;
 * a file under a root is served as content://authority/root-name/path-under-root.
 */
public class FileProvider extends ContentProvider {
    private Map<String, File> roots;

    @Override
    public boolean onCreate() {
        return true;
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file);
        for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
            String rootPath = canonical(root.getValue()) + "/";
            if (path.startsWith(rootPath)) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .encodedPath(Uri.encode(root.getKey()) + "/" + Uri.encode(path.substring(rootPath.length()), "/"))
                        .build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (roots == null) {
            roots = roots(getContext(), uri.getAuthority());
        }
        List<String> segments = uri.getPathSegments();
        File root = segments.isEmpty() ? null : roots.get(segments.get(0));
        File file = root == null ? null : new File(root, TextUtils.join("/", segments.subList(1, segments.size())));
        if (file == null || !canonical(file).startsWith(canonical(root) + "/")) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static Map<String, File> roots(Context context, String authority) {
        PackageManager pm = context.getPackageManager();
        ProviderInfo info = pm.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        Map<String, File> roots = new LinkedHashMap<>();
        try (XmlResourceParser parser = info.loadXmlMetaData(pm, "android.support.FILE_PROVIDER_PATHS")) {
            if (parser == null) {
                throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            }
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                File base = null;
                switch (parser.getName()) {
                    // Only these four tags give roots; androidx also maps tags such as
                    // external-path, which are skipped here.
                    case "files-path": base = context.getFilesDir(); break;
                    case "cache-path": base = context.getCacheDir(); break;
                    case "external-files-path": base = context.getExternalFilesDir(null); break;
                    case "external-cache-path": base = context.getExternalCacheDir(); break;
                }
                if (base != null) {
                    String path = parser.getAttributeValue(null, "path");
                    roots.put(parser.getAttributeValue(null, "name"), path == null ? base : new File(base, path));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return roots;
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives one fixed type, unlike androidx, which derives the type from the file extension.
        return "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // androidx answers with a cursor of display name and size; this gives null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
