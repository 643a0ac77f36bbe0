/*
 * Writes values into Android SharedPreferences files addressed by keys of the form "file/key" or a
 * plain "key". One editor is opened per file name and cached, so several writes to the same file
 * share it. Nothing reaches storage until commitAll calls apply on every cached editor.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class PrefsEditorCache {

    private final Map editors = new HashMap();
    private final Context context;

    public PrefsEditorCache(Context context) {
        this.context = context;
    }

    static SharedPreferences.Editor getEditor(PrefsEditorCache cache, String name) {
        return cache.editorFor(name);
    }

    private final SharedPreferences.Editor editorFor(String name) {
        // Editors are opened lazily with mode 0 (private) and reused for as long as this cache
        // lives.
        if (!editors.containsKey(name)) {
            editors.put(name, context.getSharedPreferences(name, 0).edit());
        }
        return (SharedPreferences.Editor) editors.get(name);
    }

    public final void commitAll() {
        for (SharedPreferences.Editor editor : (Collection<SharedPreferences.Editor>) editors.values()) {
            editor.apply();
        }
    }

    /**
     * Returns false and writes nothing when the key cannot be parsed or the value is not an
     * Integer, Long, Double, Float, Boolean or String. A Double is narrowed to float, so 0.1 is
     * stored as the nearest float value.
     */
    public final boolean storeValue(String keyString, Object value) {
        PrefKey prefKey = PrefsKeyUtil.parseKey(context, keyString);
        if (prefKey == null) {
            return false;
        }
        SharedPreferences.Editor editor = editorFor(prefKey.fileName);
        if (value instanceof Integer) {
            editor.putInt(prefKey.key, ((Integer) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(prefKey.key, ((Long) value).longValue());
        } else if (value instanceof Double) {
            editor.putFloat(prefKey.key, (float) ((Double) value).doubleValue());
        } else if (value instanceof Float) {
            editor.putFloat(prefKey.key, ((Float) value).floatValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(prefKey.key, ((Boolean) value).booleanValue());
        } else if (value instanceof String) {
            editor.putString(prefKey.key, (String) value);
        } else {
            return false;
        }
        return true;
    }
}
