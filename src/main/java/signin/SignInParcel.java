/*
 * Parcelable that holds a version code, a result code and an extras Bundle, written as a
 * safe-parcel object with fields tagged 1, 2 and 3.
 */
package signin;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public class SignInParcel extends AbstractSafeParcelable {

	final int versionCode;

	private int resultCode;

	private Bundle extras;

	SignInParcel(int versionCode, int resultCode, Bundle extras) {
		this.versionCode = versionCode;
		this.resultCode = resultCode;
		this.extras = extras;
	}

	public static final Parcelable.Creator<SignInParcel> CREATOR = new SignInParcelCreator();

	public int getResultCode() {
		return this.resultCode;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The header's start position is kept so that finishObjectHeader can fill in the object's
		// length once the fields are written. The field ids must stay in step with
		// SignInParcelCreator.
		int headerStart = SafeParcelWriter.beginObjectHeader(dest);
		SafeParcelWriter.writeInt(dest, 1, this.versionCode);
		SafeParcelWriter.writeInt(dest, 2, this.getResultCode());
		SafeParcelWriter.writeBundle(dest, 3, this.extras, false);
		SafeParcelWriter.finishObjectHeader(dest, headerStart);
	}
}
