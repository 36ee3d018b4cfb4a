/*
 * Feeds media bytes to the ijk player from an AssetFileDescriptor by loading the whole stream into
 * memory. getSize reads the descriptor into cachedBytes on its first call and returns the
 * descriptor's length. readAt then copies slices of that cache, so getSize must run before any
 * readAt. close releases the descriptor and drops the cache.
 */
package com.cq.ijkplayer.vod;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class AndroidMediaDataSource implements IMediaDataSource {
    public AssetFileDescriptor fileDescriptor;

    public AndroidMediaDataSource(AssetFileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    /**
     * Whole file contents, filled lazily by getSize and cleared by close.
     */
    public byte[] cachedBytes;

    public static AndroidMediaDataSource openFromUri(Context context, Uri vidioUri) {
        try {
            // Opens read-only. A missing target is caught and turned into a null return, so
            // callers must check for null.
            AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(vidioUri, "r");
            return new AndroidMediaDataSource(afd);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        // Returns -1 once the position is at or past the end: with 100 cached bytes, position 100
        // returns -1.
        if (position >= cachedBytes.length) {
            return -1;
        }
        // Clamp the read to the cached data and the target buffer
        if (position + size >= cachedBytes.length) {
            // With 100 cached bytes, position 90 and size 20 give 10 remaining, and 10 are copied.
            size = (int) (cachedBytes.length - position);
            // The copy length is then also capped at the full length of the buffer.
            int availableSize = size > buffer.length ? buffer.length : size;
            size = availableSize;
        }

        System.arraycopy(cachedBytes, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public void close() throws IOException {
        if (fileDescriptor != null) {
            fileDescriptor.close();
        }
        fileDescriptor = null;
        cachedBytes = null;
    }

    @Override
    public long getSize() throws IOException {
        // The size reported is the descriptor's length, not the length of the cached array.
        long len = fileDescriptor.getLength();

        if (cachedBytes == null) {
            // Reads the entire content once; later calls reuse the cache.
            cachedBytes = readFully(fileDescriptor.createInputStream());
        }
        return len;
    }

    public final byte[] readFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        // Reads in 1024-byte chunks until the stream returns -1 at its end.
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

}
