// Stand-in for androidx.browser's Custom Tabs AIDL interface android.support.customtabs.ICustomTabsCallback (obfuscated a.a_2).
package a;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
