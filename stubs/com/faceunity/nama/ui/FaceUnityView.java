/* Stand-in for FaceUnityView of the FaceUnity Nama beauty SDK (com.faceunity.nama.ui), which no
 * registry serves: the beauty control panel; here a row of its function pages (美颜, 贴纸, 美妆,
 * 美体) with the bound data factory's current page marked; a finger on a page selects it there. */
package com.faceunity.nama.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.faceunity.nama.data.FaceUnityDataFactory;

public class FaceUnityView extends LinearLayout {
    private static final String[] PAGES = {"美颜", "贴纸", "美妆", "美体"};
    private FaceUnityDataFactory dataFactory;

    public FaceUnityView(Context context) {
        super(context);
        setBackgroundColor(0xCC000000);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < PAGES.length; i++) {
            final int index = i;
            TextView page = new TextView(context);
            page.setText(PAGES[i]);
            page.setTextColor(0xFFFFFFFF);
            page.setGravity(Gravity.CENTER);
            page.setPadding(0, pad, 0, pad);
            page.setOnClickListener(v -> {
                if (dataFactory != null) {
                    dataFactory.currentFunctionIndex = index;
                    markCurrentPage();
                }
            });
            addView(page, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void bindDataFactory(FaceUnityDataFactory dataFactory) {
        this.dataFactory = dataFactory;
        markCurrentPage();
    }

    public FaceUnityDataFactory getDataFactory() {
        return dataFactory;
    }

    private void markCurrentPage() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == dataFactory.currentFunctionIndex ? 0xFFFF4787 : 0xFFFFFFFF);
        }
    }
}
