/*
 * Parses preference key strings into a file name and a key, and removes a set of such keys through
 * one PrefsEditorCache.
 */
package app.consent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

public final class PrefsKeyUtil {
    public static PrefKey parseKey(Context context, String rawKey) {
        if (!TextUtils.isEmpty(rawKey)) {
            // Limit -1 keeps trailing empty parts. So "a/" splits into two parts with an empty key
            // and is rejected below, and "a/b/c" splits into three parts and returns null.
            String[] parts = rawKey.split("/", -1);
            int length = parts.length;
            String fileName;
            String key;
            if (length == 1) {
                String pkg = context.getPackageName();
                key = parts[0];
                // A bare key maps to the app's default preferences file, which is the package name
                // followed by "_preferences".
                fileName = String.valueOf(pkg).concat("_preferences");
            } else if (length == 2) {
                fileName = parts[0];
                key = parts[1];
            } else {
                return null;
            }
            if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(key)) {
                return new PrefKey(fileName, key);
            }
        }
        return null;
    }

    public static void clearKeys(Context context, Set keys) {
        PrefsEditorCache editorHelper = new PrefsEditorCache(context);
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            PrefKey prefKey = PrefsKeyUtil.parseKey(context, key);
            if (prefKey == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("clearKeys: unable to process key: ");
                sb.append(key);
                Log.d("UserMessagingPlatform", sb.toString());
            } else {
                // Removals are only staged on the cached editors and are applied together by
                // commitAll after the loop; keys that fail to parse are logged and skipped.
                PrefsEditorCache.getEditor(editorHelper, prefKey.fileName).remove(prefKey.key);
            }
        }
        editorHelper.commitAll();
    }
}
