// Stand-in for RongCloud's IM library (io.rong.common.ParcelUtils): not the real SDK. Writes and
// reads nullable values (strings, Parcelables, lists of them) in a Parcel.
package io.rong.common;

import android.os.Parcel;

import java.util.List;

public final class ParcelUtils {
    private ParcelUtils() {
    }

    public static void writeToParcel(Parcel out, Object value) {
        out.writeValue(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> T readFromParcel(Parcel in, Class<T> type) {
        return (T) in.readValue(type.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> readListFromParcel(Parcel in, Class<T> type) {
        return (List<T>) in.readValue(type.getClassLoader());
    }
}
