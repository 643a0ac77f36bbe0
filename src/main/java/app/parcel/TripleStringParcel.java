/*
 * Holds three immutable strings and writes them to a parcel under field ids 1, 2 and 3, the ids
 * that ParcelCreator reads back through CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.AbstractSafeParcelable;
import safeparcel.SafeParcelWriter;

public final class TripleStringParcel extends AbstractSafeParcelable {
   public static final Parcelable.Creator<TripleStringParcel> CREATOR = new ParcelCreator();
   public final String first;
   public final String second;
   public final String third;

   public TripleStringParcel(String first, String second, String third) {
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      String first = this.first;
      int header = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeString(parcel, 1, first, false);
      SafeParcelWriter.writeString(parcel, 2, this.second, false);
      SafeParcelWriter.writeString(parcel, 3, this.third, false);
      // Closes the object header begun above, so all three writes must stay between the two calls.
      SafeParcelWriter.finishObjectHeader(parcel, header);
   }
}
