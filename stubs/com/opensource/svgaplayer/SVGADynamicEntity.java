/* Stand-in for SVGAPlayer (com.opensource.svgaplayer), which no registry serves; the SVGA rendering
 * engine is not rebuilt here:
 * the images, texts, hidden flags and click areas that replace layers of an animation by key. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.BoringLayout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SVGADynamicEntity {
    private final HashMap<String, Boolean> dynamicHidden = new HashMap<>();
    private final HashMap<String, Bitmap> dynamicImage = new HashMap<>();
    private final HashMap<String, String> dynamicImageUrl = new HashMap<>();
    private final HashMap<String, String> dynamicText = new HashMap<>();
    private final HashMap<String, TextPaint> dynamicTextPaint = new HashMap<>();
    private final HashMap<String, StaticLayout> dynamicStaticLayoutText = new HashMap<>();
    private final HashMap<String, BoringLayout> dynamicBoringLayoutText = new HashMap<>();
    private final List<String> dynamicClickArea = new ArrayList<>();

    public void setHidden(boolean value, String forKey) {
        dynamicHidden.put(forKey, value);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    /**
     * The URL is only recorded here: no image is fetched, so getDynamicImage never gains a bitmap
     * for this key, unlike SVGAPlayer, which downloads the picture in the background and then sets
     * it as the key's image.
     */
    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrl.put(forKey, url);
    }

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicText(StaticLayout layoutText, String forKey) {
        dynamicStaticLayoutText.put(forKey, layoutText);
    }

    public void setDynamicText(BoringLayout layoutText, String forKey) {
        dynamicBoringLayoutText.put(forKey, layoutText);
    }

    public void setClickArea(String clickKey) {
        if (!dynamicClickArea.contains(clickKey)) dynamicClickArea.add(clickKey);
    }

    public void setClickArea(List<String> clickKeys) {
        for (String key : clickKeys) setClickArea(key);
    }

    public HashMap<String, Boolean> getDynamicHidden() {
        return dynamicHidden;
    }

    public HashMap<String, Bitmap> getDynamicImage() {
        return dynamicImage;
    }

    public HashMap<String, String> getDynamicText() {
        return dynamicText;
    }

    public List<String> getDynamicClickArea() {
        return dynamicClickArea;
    }

    public void clearDynamicObjects() {
        dynamicHidden.clear();
        dynamicImage.clear();
        dynamicImageUrl.clear();
        dynamicText.clear();
        dynamicTextPaint.clear();
        dynamicStaticLayoutText.clear();
        dynamicBoringLayoutText.clear();
        dynamicClickArea.clear();
    }
}
