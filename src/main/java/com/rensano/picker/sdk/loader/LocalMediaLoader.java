/*
 * Pages through the external MediaStore files table for images, videos or both, and turns each
 * page into a MediaData of LocalMedia rows. One process-wide loader and the Application are held
 * in static Holder fields. init must run before any load call, because queryPage reads the content
 * resolver from the stored Application. Each load method gets a cursor from queryPage using one
 * MediaQuery selection pair, converts it with toMediaData, and closes it in finally. Rows come
 * newest id first, and any exception is printed and turned into a null result.
 */
package com.rensano.picker.sdk.loader;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.rensano.picker.sdk.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMediaLoader {

    /**
     * Returns the eagerly created Holder instance, which works without init; only the later
     * queries need the Application.
     */
    public static LocalMediaLoader getInstance() {
        return Holder.getInstance();
    }

    public static void init(Application application) {
        Holder.setApplication(application);
    }

    /**
     * Static state shared across the process: init sets the application field, and every query
     * reads it.
     */
    public static class Holder {

        public final static LocalMediaLoader instance = new LocalMediaLoader();

        public static Application application;

        public static void setApplication(Application application) {
            Holder.application = application;
        }

        public static Application getApplication() {
            return application;
        }

        public static LocalMediaLoader getInstance() {
            return instance;
        }
    }

    /**
     * page is 1-based, so page 1 maps to offset 0. Returns null on any exception, and a MediaData
     * with hasData false when the page has no rows.
     */
    public MediaData loadAllMedia(final int page, final int pageSize) {
        Cursor cursor = null;
        try {
            cursor = queryPage(MediaQuery.allSelection, MediaQuery.allSelectionArgs, page, pageSize);
            return toMediaData(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether conversion succeeded or threw. toMediaData has already read every row
            // by then, so closing here loses nothing.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same flow as loadAllMedia, limited to rows whose media type is image.
     */
    public MediaData loadImages(final int page, final int pageSize) {
        Cursor cursor = null;
        try {
            cursor = queryPage(MediaQuery.imageSelection, MediaQuery.imageSelectionArgs, page, pageSize);
            return toMediaData(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same flow as loadAllMedia, limited to rows whose media type is video.
     */
    public MediaData loadVideos(final int page, final int pageSize) {
        Cursor cursor = null;
        try {
            cursor = queryPage(MediaQuery.videoSelection, MediaQuery.videoSelectionArgs, page, pageSize);
            return toMediaData(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }



    /**
     * 分页查询Cursor
     *
     * @param selection     查询条件
     * @param selectionArgs 条件参数
     * @param page          当前页数
     * @param pageSize      每页条数
     * @return 返回分页后的结果集
     */
    public final Cursor queryPage(final String selection, final String[] selectionArgs, final int page, final int pageSize) {
        Cursor cursor;
        // On R and newer the limit and offset go through QUERY_ARG_SQL_LIMIT in a Bundle; older
        // releases get them appended to the sort-order string instead.
        if (Utils.isAtLeastR()) {
            Bundle queryArgs = new Bundle();
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
            queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, MediaStore.Files.FileColumns._ID + " DESC");
            // Expects page of at least 1. For example, page 3 with pageSize 20 gives "20 offset
            // 40", which skips the 40 newest rows.
            queryArgs.putString(ContentResolver.QUERY_ARG_SQL_LIMIT, String.format("%s offset %s", pageSize, (page - 1) * pageSize));
            // If init was never called, getApplication returns null and this throws; the load
            // methods catch it and return null.
            cursor = Holder.getApplication().getContentResolver().query(MediaQuery.uri, MediaQuery.projection, queryArgs, null);
        } else {
            // Sorting, limit and offset share one string here, e.g. "_id DESC limit 20 offset 40"
            // for page 3 of size 20.
            String orderBy = String.format("%s DESC limit %s offset %s", MediaStore.Files.FileColumns._ID, pageSize, (page - 1) * pageSize);
            cursor = Holder.getApplication().getContentResolver().query(MediaQuery.uri, MediaQuery.projection, selection, selectionArgs, orderBy);
        }
        return cursor;
    }

    /**
     * Cursor转MediaData对象
     */
    public final MediaData toMediaData(Cursor data) {
        // A null cursor counts as empty. hasData reflects the raw row count before filtering, so
        // it can be true while items ends up empty because every row on the page was dropped.
        int count = data != null ? data.getCount() : 0;
        boolean hasData = count > 0;

        // 遍历结果集
        List<LocalMedia> items = new ArrayList<>();
        if (hasData) {
            // Columns are looked up by position in MediaQuery.projection, so indexes 0 to 7 must
            // stay in the order that array declares.
            int columnId = data.getColumnIndexOrThrow(MediaQuery.projection[0]);
            int columnData = data.getColumnIndexOrThrow(MediaQuery.projection[1]);
            int columnMimeType = data.getColumnIndexOrThrow(MediaQuery.projection[2]);
            int columnWidth = data.getColumnIndexOrThrow(MediaQuery.projection[3]);
            int columnHeight = data.getColumnIndexOrThrow(MediaQuery.projection[4]);
            int columnDuration = data.getColumnIndexOrThrow(MediaQuery.projection[5]);
            int columnSize = data.getColumnIndexOrThrow(MediaQuery.projection[6]);
            int columnDisplayName = data.getColumnIndexOrThrow(MediaQuery.projection[7]);
            // The do-while is only entered when count is above zero, so moveToFirst always lands
            // on a real row.
            data.moveToFirst();
            do {
                long id = data.getLong(columnId);
                String path = data.getString(columnData);

                // 检查文件是否存在
                boolean exists = TextUtils.isEmpty(path) ? false : new File(path).exists();
                // continue inside a do-while still evaluates moveToNext, so a skipped row does not
                // stop the loop.
                if (!exists) {
                    continue;
                }

                String contentUri = path;
                // From Q on, the stored URI is the files content URI with the id appended (id 42
                // gives .../42); earlier releases keep the raw file path.
                if (Utils.isAtLeastQ()) {
                    contentUri = MediaQuery.uri.buildUpon().appendPath(String.valueOf(id)).build().toString();
                }
                String mimeType = data.getString(columnMimeType);
                int width = data.getInt(columnWidth);
                // Rows whose width or height is zero or negative are dropped, including videos
                // that lack stored dimensions.
                if (width <= 0) {
                    continue;
                }
                int height = data.getInt(columnHeight);
                if (height <= 0) {
                    continue;
                }
                long duration = data.getLong(columnDuration);
                long size = data.getLong(columnSize);
                String displayName = data.getString(columnDisplayName);
                LocalMedia media = new LocalMedia(id, path, contentUri, mimeType, width, height, duration, size, displayName);
                items.add(media);
            } while (data.moveToNext());
        }

        // items keeps the cursor order, which is id descending.
        return new MediaData(hasData, items);
    }

    /**
     * Column list and selection/argument pairs shared by the three load methods.
     */
    public interface MediaQuery {

        /*
         * 查询URI
         */
        Uri uri = MediaStore.Files.getContentUri("external");


        /*
         * 查询列
         */
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.WIDTH,
                MediaStore.Files.FileColumns.HEIGHT,
                MediaStore.Files.FileColumns.DURATION
                ,MediaStore.Files.FileColumns.SIZE
                ,MediaStore.Files.FileColumns.DISPLAY_NAME
        };

        // 查询条件：图片或视频，且大小大于0
        String allSelection = String.format("(%s=? OR %s=?) AND %s>0", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.SIZE);
        /**
         * Fills the two ? placeholders in order: image type first, then video type. The SIZE>0
         * clause already excludes empty files.
         */
        String[] allSelectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};

        String imageSelection = String.format("%s=? AND %s>0", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.SIZE);
        String[] imageSelectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};

        /**
         * The text is identical to imageSelection; only the argument passed for the placeholder
         * differs.
         */
        String videoSelection = String.format("%s=? AND %s>0", MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.SIZE);
        String[] videoSelectionArgs = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    }

}
