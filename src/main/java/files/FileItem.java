/*
 * Wraps a gallery picture's uri so it can travel in a Parcel. The parcel holds nothing but the
 * uri, so createFromParcel must read exactly what writeToParcel wrote.
 */
package files;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** A picture picked in the gallery: its uri. */
public class FileItem implements Parcelable {
    public final Uri uri;

    public FileItem(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Uri.writeToParcel(out, uri);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(Uri.CREATOR.createFromParcel(in));
        }

        @Override
        public FileItem[] newArray(int size) {
            return new FileItem[size];
        }
    };
}
