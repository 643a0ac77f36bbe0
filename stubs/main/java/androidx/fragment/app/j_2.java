// Stand-in for androidx's FragmentActivity (androidx.fragment.app.FragmentActivity), obfuscated name androidx.fragment.app.j_2.
package androidx.fragment.app;

import android.app.Activity;

public class j_2 extends Activity {
}
