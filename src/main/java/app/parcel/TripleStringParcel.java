package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import h2.c_2;

/**
 * Three strings sent as one parcel and rebuilt by ParcelCreator.
 */
public final class TripleStringParcel extends h2.a_2 {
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
      int header = c_2.a(parcel);
      // Field ids 1, 2 and 3 must match the ids ParcelCreator reads.
      c_2.o(parcel, 1, first, false);
      c_2.o(parcel, 2, this.second, false);
      c_2.o(parcel, 3, this.third, false);
      c_2.b(parcel, header);
   }
}
