package com.rensano.picker.sdk.loader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image or video of the device's media store (or a camera shot): its file path, the uri it is
 * read through (a content uri, or a plain path for a local copy), type, size and duration. The
 * picker hands the selected ones back as a parcelable list under "medias".
 */
public class LocalMedia implements Parcelable {
    public final long id;
    public final String path;
    public final String uri;
    public final String mimeType;
    public final int width;
    public final int height;
    /** Milliseconds; 0 for images. */
    public final long duration;
    /** Bytes. */
    public final long size;
    public final String fileName;
    /** Whether the user has ticked it in the picker. */
    public boolean selected;

    public LocalMedia(long id, String path, String uri, String mimeType, int width, int height,
                      long duration, long size, String fileName) {
        this.id = id;
        this.path = path;
        this.uri = uri;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
        this.fileName = fileName;
    }

    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        uri = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        duration = in.readLong();
        size = in.readLong();
        fileName = in.readString();
        selected = in.readByte() != 0;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video");
    }

    public boolean isAudio() {
        return mimeType != null && mimeType.startsWith("audio");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(fileName);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Two entries are the same media when their uris are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocalMedia)) return false;
        LocalMedia other = (LocalMedia) o;
        return uri != null ? uri.equals(other.uri) : other.uri == null && id == other.id;
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : Long.hashCode(id);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
