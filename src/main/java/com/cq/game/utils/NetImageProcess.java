/*
 * Implements the NetImageActor.Process hooks for a file cache of downloaded images under cacheDir.
 * getImage maps each URL to a PNG file inside a fixed subfolder and creates that folder on demand.
 * The file is named by the hex MD5 of the URL, and both save methods write to that path.
 * saveToCache stores the bytes exactly as received, while saveToFile decodes them and stores a
 * circular PNG instead. isCached reads only the image bounds, so a file counts as cached when it
 * decodes to a positive width.
 */
package com.cq.game.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.cq.game.library.base.ui.NetImageActor;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

@NBSInstrumented
public class NetImageProcess implements NetImageActor.Process {
    public final String cacheDir;

    public NetImageProcess(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes, or null if
     * anything throws, including a null argument. Each signed byte is shifted into 0..255 and
     * padded to two digits: byte -1 becomes 255 and prints ff, and byte 10 prints 0a.
     */
    public static String md5(String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data.getBytes());
            byte[] md5 = digest.digest();
            StringBuilder hashStr = new StringBuilder("");
            for (byte b : md5) {
                int i = b;
                if (i < 0)
                    i += 256;
                if (i < 16)
                    hashStr.append("0");
                hashStr.append(Integer.toHexString(i));
            }
            return hashStr.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isCached(File image) {
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Only the bounds are decoded, so no pixel memory is allocated. A missing or
            // undecodable file leaves outWidth at zero or below, and the method returns false.
            opt.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(image.getAbsolutePath(), opt);
            return opt.outWidth > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean saveToFile(String url, byte[] data) {
        try {
            File image = getImage(url);
            if (!image.exists()) {
                image.createNewFile();
            }
            // Stores a circular PNG. The centre min x min square of the bitmap is cut out, so a
            // non-square image is cropped, not squashed.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
            // For a 300x200 image, min is 200 and the crop starts at x=50, y=0.
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - min) / 2,
                    (bitmap.getHeight() - min) / 2, min, min);
            // ARGB_8888 gives the output an alpha channel. The anti-aliased circle is drawn first,
            // then SRC_IN keeps the cropped pixels only where the circle covers, so the corners
            // stay transparent.
            Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // min / 2 is integer division, so an odd min such as 201 gives a radius of 100.
            float r = min / 2;
            canvas.drawCircle(r, r, r, paint);
            paint.reset();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            FileOutputStream stream = new FileOutputStream(image);
            // PNG is lossless, so the quality value of 100 does not change the output.
            boolean succ = output.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            cropped.recycle();
            output.recycle();
            // Returns compress's result. If the data can't be decoded, bitmap is null and the
            // resulting exception leads to false, after an empty file may already have been
            // created.
            return succ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean saveToCache(String url, byte[] netData) {
        try {
            File image = getImage(url);
            // Returns true whenever no exception is thrown, even if createNewFile returns false
            // and nothing is written.
            if (image.exists() || image.createNewFile()) {
                FileOutputStream stream = new FileOutputStream(image);
                try {
                    stream.write(netData);
                    stream.flush();
                } finally {
                    // Closing in finally releases the stream even when write or flush throws.
                    stream.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public File getImage(String url) {
        File dir = new File(cacheDir, "netimage119");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // If md5 returns null, string concatenation makes the file name null.png.
        return new File(dir, md5(url) + ".png");
    }

}
