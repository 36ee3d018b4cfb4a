/*
 * Resolves a persistent device id, caches it in default SharedPreferences under key X8UUID, and
 * mirrors it to a v3.uuid file. Callers run init once, then getDeviceId. With a cached id, once
 * Xiu8PrivateInfo.isPhoneGranted() is true, a non-empty file copy wins; otherwise the cached id is
 * written out. With no cached id, the file is read, or a new MD5 of a random UUID is created.
 * After one successful file read or write, the persisted flag stops further file access.
 */
package com.cq2.lib.privacy;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Generates and persists the device uuid.
 */
public class X8UUID {
    public interface AuthChangeListener {
        AuthChangeListener DEFAULT = AuthChangeLogger::onDeviceIdChanged;
        void onDeviceIdChanged(String oldDeviceId, String newDeviceId);
    }

    /**
     * Each init call replaces this; getDeviceId throws a RuntimeException until the first call.
     */
    public static X8UUID instance;
    public Application application;
    public final AuthChangeListener listener;
    public final SharedPreferences prefs;
    public String deviceId;
    public boolean persisted = false; // whether the current deviceId has been read from or written to the file

    /**
     * Only getDeviceId takes this lock, always as the write lock, because resolution mutates
     * deviceId and persisted; init does not take it.
     */
    public static final ReadWriteLock LOCK = new ReentrantReadWriteLock();

    public X8UUID(Application application, AuthChangeListener listener) {
        this.application = application;
        prefs = PreferenceManager.getDefaultSharedPreferences(application);
        deviceId = prefs.getString("X8UUID", null);
        this.listener = listener;
    }

    public static String getDeviceId() {
        LOCK.writeLock().lock();
        try {
            if (instance == null) {
                throw new RuntimeException("\u8bf7\u521d\u59cb\u5316");
            }
            return instance.resolveDeviceId();
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    public static synchronized void init(Application application) {
        init(application, AuthChangeListener.DEFAULT);
    }

    public static synchronized void init(Application application, AuthChangeListener listener) {
        instance = new X8UUID(application, listener);
    }

    public File getLegacyFile() {
        return new File(new File(Environment.getExternalStorageDirectory(), ".2cq"), "v3.uuid");
    }

    public final File getExternalFile() {
        // From Android Q on, the app-specific external directory is used instead of the shared
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return getExternalAppFile();
        }
        return getLegacyFile();
    }

    public final File getExternalAppFile() {
        return new File(application.getExternalFilesDir(".2cq"), "v3.uuid");
    }

    public final File getInternalFile() {
        return new File(application.getFilesDir(), "v3.uuid");
    }

    public final File getStorageFile() {
        // Falls back to internal app storage when external storage is not mounted, so the chosen
        // location can differ between calls.
        if (isStorageMounted()) {
            return getExternalFile();
        } else {
            return getInternalFile();
        }
    }

    public final boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public final String md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte b[] = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte s : b) {
                // Maps the signed byte to 0..255 and pads to two hex digits: -1 becomes 255 and
                // then "ff", and 10 becomes "0a". The 16-byte digest gives 32 characters.
                int i = s;
                if (i < 0)
                    i += 256;
                if (i < 16)
                    sb.append("0");
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String generateUuid() {
        return md5(UUID.randomUUID().toString());
    }

    public final String readFromFile(File file) {
        // without the permission, return the cached id instead of reading the file
        if (!Xiu8PrivateInfo.isPhoneGranted()) {
            return deviceId;
        }
        // Only the first line is read. Success sets persisted even if that line is null or empty,
        // and any failure, such as a missing file, returns null.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String s = reader.readLine();
            reader.close();
            persisted = true;
            return s;
        } catch (Exception e) {
            return null;
        }
    }

    public String resolveDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            // cached id exists: once the permission is granted, sync it with the file copy
            if (Xiu8PrivateInfo.isPhoneGranted() && !persisted) {
                File file = getStorageFile();
                String fileDeviceId = readFromFile(file);
                if (null != fileDeviceId && fileDeviceId.length() > 0 ) {  // the file copy wins over the cached id
                    if (!fileDeviceId.equals(deviceId)) listener.onDeviceIdChanged(deviceId, fileDeviceId);
                    deviceId = fileDeviceId;
                    saveDeviceId(deviceId);
                } else {
                    // The file is unreadable or empty, so the cached id becomes the file copy;
                    // writeToFile sets persisted on success.
                    writeToFile(file, deviceId);
                }
            }

            return deviceId;
        }

        // No cached id: if isPhoneGranted() is false, readFromFile returns the still-empty field.
        // A new id is then generated and kept only in prefs, and persisted stays false, so a later
        // resolve with the permission syncs it to the file.
        File file = getStorageFile();
        deviceId = readFromFile(file);
        if (null == deviceId || deviceId.length() <= 0) {
            deviceId = generateUuid();
            writeToFile(file, deviceId);
            saveDeviceId(deviceId);
        }
        if (null != deviceId && deviceId.length() > 0){
            saveDeviceId(deviceId);
        }

        return deviceId;
    }

    public final void writeToFile(File file, String uuid) {
        // Without the permission nothing is written and persisted stays false, which leaves the
        // file sync for a later resolve.
        if (!Xiu8PrivateInfo.isPhoneGranted()) {
            return;
        }
        File parent = file.getParentFile();
        // Creates missing parent folders such as .2cq before writing. The mkdirs result is not
        // checked, so a failure shows up as the write exception below.
        if (null != parent && !parent.exists()) {
            Log.e("X8UUID", "\u4e0a\u7ea7\u76ee\u5f55\u4e0d\u5b58\u5728\uff1a" + parent.getAbsolutePath());
            parent.mkdirs();
        }

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(uuid);
            writer.close();
            persisted = true;
            Log.e("X8UUID", file.getAbsolutePath() + " \u5199\u5165UUID\u6210\u529f");
        } catch (Exception e) {
            // Write failures are only logged; persisted stays false, so the next resolve goes to
            // the file again.
            Log.e("X8UUID", file.getAbsolutePath() + " \u5199\u5165UUID\u51fa\u9519\uff1a" + Log.getStackTraceString(e));
        }
    }

    public final void saveDeviceId(String deviceId) {
        prefs.edit().putString("X8UUID", deviceId).apply();
    }
}
