// Stand-in for the measurement SDK's app-id lookup (obfuscated name L2.a_2): the app's google_app_id string resource, or null when it has none.
package L2;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    public static String a(Context context) {
        int id = context.getResources().getIdentifier("google_app_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
