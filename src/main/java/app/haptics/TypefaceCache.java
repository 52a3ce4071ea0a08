/*
 * Loads each font family once from the assets path fonts/<family>.ttf and reuses it. The map lock
 * makes the check and the load one step, so concurrent callers create one Typeface per family.
 */
package app.haptics;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

public abstract class TypefaceCache {

    private static final SimpleArrayMap cache =
            new SimpleArrayMap();

    public static Typeface loadTypeface(Context context, String family) {
        synchronized (cache) {
            if (cache.containsKey(family)) {
                return (Typeface) cache.get(family);
            } else {
                final String path = String.format("fonts/%s.ttf", family);
                final AssetManager assets = context.getAssets();
                final Typeface tf = Typeface.createFromAsset(assets, path);
                // Entries are never evicted.
                cache.put(family, tf);
                return tf;
            }
        }
    }

}
