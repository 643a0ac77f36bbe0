/*
 * Rebuilds a SignInParcel from a safe-parcel object, reading tagged fields in whatever order they
 * appear.
 */
package signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class SignInParcelCreator implements Parcelable.Creator {
	public SignInParcelCreator() {
		super();
	}

	@Override
	public final Object[] newArray(int length) {
		return new SignInParcel[length];
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end;
		// end is the position just past the object; fields are read until the data position
		// reaches it.
		end = SafeParcelReader.validateObjectHeader(parcel);
		// Absent fields keep these defaults, so a parcel holding only fields 2 and 3 yields
		// versionCode 0.
		Bundle extras = null;
		int versionCode = 0;
		int resultCode = 0;
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
			case 1: {
				versionCode = SafeParcelReader.readInt(parcel, header);
				continue;
			}
			case 2: {
				resultCode = SafeParcelReader.readInt(parcel, header);
				continue;
			}
			case 3: {
				extras = SafeParcelReader.createBundle(parcel, header);
				continue;
			}
			}
			// Reached only for ids other than 1, 2 and 3, which are skipped so that unknown extra
			// fields do not stop the read.
			SafeParcelReader.skipUnknownField(parcel, header);
		}
		// Confirms that reading stopped exactly at end.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new SignInParcel(versionCode, resultCode, extras);
	}
}
