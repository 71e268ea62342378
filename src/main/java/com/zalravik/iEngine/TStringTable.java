package com.zalravik.iEngine;

import android.content.Context;

/** Android string resources looked up by name. */
public class TStringTable {
    private final Context context;

    public TStringTable(Context context) {
        this.context = context;
    }

    /** The string resource called name, or name itself if there is none. */
    public String GetString(String name) {
        // getIdentifier returns 0 when no string of that name exists. The name is then shown as it
        // is.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
