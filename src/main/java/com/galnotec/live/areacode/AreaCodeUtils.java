/*
 * Static helpers for the area-code picker: grouping fetched records into lettered sections,
 * storing and reading the raw JSON under one shared-preferences key, showing the current country
 * code in a TextView, and reading a picked code out of an activity result. groupByLetter feeds
 * AreaCodeActivity.setData. The cache pair backs AreaCodeModle's fallback, and parseSelectedCode
 * reads the extra that AreaCodeActivity.finishWithResult writes.
 */
package com.galnotec.live.areacode;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.frame.utils.VLSharedPreferences;
import com.cq.framework.v3.xok.V3Observer;
import com.cq2.app.FApp;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.areacode.view.AreaCodeActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class AreaCodeUtils {

    public static String DEFAULT_COUNTRY_CODE = "86";

    /**
     * The order of this array fixes the order of the sections in groupByLetter's output.
     */
    public static String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * Sorts entries into sections A to Z, keeping input order inside each section, and marks the
     * first entry of each section as head. Entries are changed in place and need a non-null
     * locale. Example: locales C, b, C give listData [b(head), C(head), C] and letters [B, C]. An
     * entry whose locale is not a single letter is dropped.
     */
    public static AreaCodeListEntry groupByLetter(List<AreaCodeEntry> entries) {

        AreaCodeListEntry listEntry = new AreaCodeListEntry();
        List<AreaCodeEntry> listData = new ArrayList<>();

        LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
        List<AreaCodeEntry> tmpEntries = new ArrayList<>();
        for (String str : LETTERS) {
            // tmpEntries is reused for each letter. The addAll below copies its elements into
            // listData before the next clear, so clearing here loses nothing.
            tmpEntries.clear();
            for (AreaCodeEntry entry : entries) {
                String local = entry.getLocale().toUpperCase();
                if (str.toUpperCase().equals(local)) {
                    if (tmpEntries.isEmpty()) {
                        entry.setHead(true);
                    }
                    tmpEntries.add(entry);
                }
            }
            // Only letters with at least one entry reach the side bar.
            if (tmpEntries.size() > 0)
                linkedHashSet.add(str);
            listData.addAll(tmpEntries);
        }

        // The cast holds because listData was created as an ArrayList.
        listEntry.setListData((ArrayList<AreaCodeEntry>) listData);
        listEntry.setListSibe(new ArrayList<>(linkedHashSet));
        return listEntry;
    }

    public static void cacheAreaCodeJson(String areaCodeJson) {
        // Same key that getCachedAreaCodeJson reads. Each call replaces the previous copy.
        VLSharedPreferences.putString("AreaCodeJson", areaCodeJson);
    }

    public static String getCachedAreaCodeJson() {
        // 设置默认值,保证没有缓存json就使用默认值
        return VLSharedPreferences.getString("AreaCodeJson", "");
    }

    /**
     * Writes the code with a leading plus into tv once FApp.INSTANCE.fetchAreaCode emits, and
     * writes +86 if it fails. Delivery happens on the main thread via RxLife bound to tv.
     */
    public static void showCountryCode(TextView tv) {
        FApp.INSTANCE.fetchAreaCode()
                .as(RxLife.asOnMain(tv, true))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public boolean onErrorEvent(int code, String msg) {
                        String areaCode = "86";
                        tv.setText("+" + areaCode);
                        return true;
                    }

                    @Override
                    public void onSuccess(String o) {
                        String areaCode = o;
                        tv.setText("+" + areaCode);
                    }
                });
    }

    /**
     * Meant for onActivityResult. It returns the picked code only for
     * AreaCodeActivity.REQUEST_CODE with RESULT_OK and a non-empty extra. Otherwise it returns an
     * empty string, for example after the user backs out and the result is RESULT_CANCELED.
     */
    public static String parseSelectedCode(int requestCode, int resultCode, Intent data) {
        if (requestCode == AreaCodeActivity.REQUEST_CODE ) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String areaCode = data.getStringExtra(AreaCodeActivity.EXTRA_AREA_CODE);
                if (!TextUtils.isEmpty(areaCode)) {
                    return areaCode;
                }
            }
        }

        return "";
    }
}
