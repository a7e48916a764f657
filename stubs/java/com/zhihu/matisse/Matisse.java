// Stand-in for com.zhihu.android:matisse (not served by any registry): Matisse starts the
// picture picker (see SelectionCreator) and turns its result into file paths.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    // kept from the last forResult: the picker's limit, and a context to read content: uris
    static int sMaxSelectable = Integer.MAX_VALUE;
    static Context sAppContext;

    private final WeakReference<Activity> mContext;

    private Matisse(Activity activity) {
        mContext = new WeakReference<>(activity);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    /**
     * mediaTypeExclusive is ignored; in Matisse it decides whether images and videos may be picked
     * together.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return mContext.get();
    }

    /**
     * The picked pictures as file paths, at most maxSelectable of them: a file: uri gives its
     * path, a content: uri is copied into the app's cache dir. A uri that cannot be read is left out.
     */
    public static List<String> obtainPathResult(Intent data) {
        // Matisse reads the paths its own picker puts in the result; here the system picker's uris
        // are read, and content: ones are copied to the cache dir.
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            // ACTION_GET_CONTENT takes no upper count, so extra picks are dropped here; Matisse's
            // own picker stops the user at the limit.
            if (paths.size() >= sMaxSelectable) {
                break;
            }
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sAppContext == null) {
            return null;
        }
        File out = null;
        try {
            String name = uri.getLastPathSegment();
            String ext = null;
            if (name != null && name.lastIndexOf('.') > 0) {
                ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            } else {
                ext = extensionOf(uri);
            }
            File dir = new File(sAppContext.getCacheDir(), "matisse");
            dir.mkdirs();
            out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + "." + (ext != null ? ext : "jpg"));
            try (InputStream in = sAppContext.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.w("Matisse", "cannot read " + uri, e);
            if (out != null) {
                out.delete();
            }
            return null;
        }
    }

    private static String extensionOf(Uri uri) {
        try {
            String type = sAppContext.getContentResolver().getType(uri);
            return type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
