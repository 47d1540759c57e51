/*
 * Resolves a string resource from its name at run time. getIdentifier returns 0 when the package
 * has no string of that name, which selects the fallback.
 */
package com.calvolio.andr.shortvd.tutu;

import android.content.Context;

/**
 * Looks up a string resource by its name (filter names are named after their codes).
 */
public class ResourceStringLookup {

    /** The string named so, or the name itself when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
