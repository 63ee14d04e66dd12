/*
 * Finds the Activity behind a context by following ContextWrapper base contexts, and returns null
 * when the chain ends without reaching an Activity.
 */
package com.ixnevex.model.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ViewUtils {
    public static Activity searchTintContextHostActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) (context instanceof Activity ? context : null);
    }
}
