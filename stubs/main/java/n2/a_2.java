// Stand-in for Google Drive's Contents (com.google.android.gms.drive.Contents), obfuscated name n2.a_2: the open file behind a snapshot.
package n2;

import android.os.ParcelFileDescriptor;

public final class a_2 {
    private final ParcelFileDescriptor parcelFileDescriptor;

    public a_2(ParcelFileDescriptor parcelFileDescriptor) {
        this.parcelFileDescriptor = parcelFileDescriptor;
    }

    public ParcelFileDescriptor getParcelFileDescriptor() {
        return this.parcelFileDescriptor;
    }
}
