/*
 * Rebuilds a TripleStringParcel from a parcel written by its writeToParcel. The header gives the
 * end position, each field id 1, 2 or 3 fills the matching string, and any other id is skipped.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.SafeParcelReader;

public final class ParcelCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String first = null;
      String second = null;
      String third = null;

      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         int fieldId = SafeParcelReader.getFieldId(header);
         // A missing id leaves its string null and a repeated id keeps the last value; for fields
         // 2 then 5, second is set, 5 is skipped, and first and third stay null.
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  SafeParcelReader.skipUnknownField(parcel, header);
               } else {
                  third = SafeParcelReader.createString(parcel, header);
               }
            } else {
               second = SafeParcelReader.createString(parcel, header);
            }
         } else {
            first = SafeParcelReader.createString(parcel, header);
         }
      }

      // Checks that reading stopped exactly at the end position taken from the header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new TripleStringParcel(first, second, third);
   }

   @Override
   public final Object[] newArray(int size) {
      return new TripleStringParcel[size];
   }
}
