package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Reads until the object's end position; fields may come in any order.
      int end = h2.b_2.w(parcel);
      String first = null;
      String second = null;
      String third = null;

      while(parcel.dataPosition() < end) {
         int header = h2.b_2.p(parcel);
         int fieldId = h2.b_2.m(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  // Unknown ids are skipped, and any field never seen stays null.
                  h2.b_2.v(parcel, header);
               } else {
                  third = h2.b_2.g(parcel, header);
               }
            } else {
               second = h2.b_2.g(parcel, header);
            }
         } else {
            first = h2.b_2.g(parcel, header);
         }
      }

      h2.b_2.l(parcel, end);
      return new TripleStringParcel(first, second, third);
   }

   @Override
   public final Object[] newArray(int size) {
      return new TripleStringParcel[size];
   }
}
