/*
 * Resolves Android resource ids at runtime by name and type through Resources.getIdentifier
 * against the context's own package, caching ids in a static map. Each typed helper such as layout
 * or drawable only supplies the type name. getColor, getDrawable and getString then load the
 * value, giving 0 or null when the name does not resolve. Unresolved names are logged and left out
 * of the cache, so each later call looks them up again.
 */
package com.quanorix.android.game.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DynamicResource {
    private static final String TAG = DynamicResource.class.getSimpleName();

    /**
     * Process-wide cache shared by all contexts, keyed by type and name, for example
     * "drawable_icon" mapped to its id; it has no size limit and is never cleared.
     */
    private static Map<String, Integer> idMap = new HashMap<>();

    public static int id(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int string(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int color(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int drawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int layout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int dimen(Context context, String name) {
        return getIdentifier(context, name, "dimen");
    }

    public static int style(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int raw(Context context, String name) {
        return getIdentifier(context, name, "raw");
    }

    public static int anim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int attr(Context context, String name) {
        return getIdentifier(context, name, "attr");
    }

    /**
     * A missing name returns 0, the same value as a fully transparent color, so the two cases
     * cannot be told apart from the result.
     */
    public static int getColor(Context context, String name) {
        Resources resources = context.getResources();
        int res = color(context, name);
        if (res != 0) {
            return resources.getColor(res);
        }
        return 0;
    }

    public static Drawable getDrawable(Context context, String name) {
        Resources resources = context.getResources();
        int res = drawable(context, name);
        if (res != 0) {
            return resources.getDrawable(res);
        }
        return null;
    }

    public static String getString(Context context, String name) {
        Resources resources = context.getResources();
        int res = string(context, name);
        if (res != 0) {
            return resources.getString(res);
        }
        return null;
    }

    // Lookups are cached under "<type>_<name>"; only resolved ids are stored.
    private static int getIdentifier(Context context, String name, String defType) {
        String key = defType + "_" + name;
        Integer result = idMap.get(key);
        if (result != null) {
            return result.intValue();
        }
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        int resourceId = resources.getIdentifier(name, defType, context.getPackageName());
        return getIdentifier(key, resourceId);
    }

    /**
     * Caches only nonzero ids: a result of 0 is logged under the key, for example "string_title",
     * and returned without being stored.
     */
    private static int getIdentifier(String key, int identifier) {
        if (0 == identifier) {
            Log.e(TAG, "#* EE: resource " + key + " undefined.");
        } else {
            idMap.put(key, identifier);
        }
        return identifier;
    }
}
