// Stand-in for Google Drive's Drive (com.google.android.gms.drive.Drive), obfuscated name n2.b_2.
package n2;

import com.google.android.gms.common.api.Scope;

public final class b_2 {
    // SCOPE_APPFOLDER
    public static final Scope f = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private b_2() {
    }
}
