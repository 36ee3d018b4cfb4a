/*
 * Maps characters to drawable resource ids for ImageTextDrawable. Subclasses fill the map in
 * registerResources, which the constructor runs before the subclass's own fields are initialized.
 */
package com.cq.res.lib.drawable.number;

import androidx.annotation.DrawableRes;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字和图片的映射，用于 {@link ImageTextDrawable}
 *
 */
public abstract class ImageTextRes {

    public final Map<Character, Integer> resIds = new HashMap<>();

    public ImageTextRes() {
        registerResources();
    }

    /**
     * 注册图片资源，在该函数加入字符对应的图片资源id
     */
    public abstract void registerResources();

    /**
     * 获取字符对应的图片资源id
     */
    public final Integer getResId(char ch) {
        // Returns null for an unmapped character, which tells ImageTextDrawable to skip that
        // character.
        return resIds.get(ch);
    }

    public final void putResId(char ch, @DrawableRes int resId) {
        resIds.put(ch, resId);
    }
}
