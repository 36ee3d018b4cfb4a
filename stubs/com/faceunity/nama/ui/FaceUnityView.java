/* Stand-in for FaceUnityView of the FaceUnity Nama beauty SDK (com.faceunity.nama.ui), which no
 * registry serves: the beauty control panel; here an empty panel bound to its data factory. */
package com.faceunity.nama.ui;

import android.content.Context;
import android.widget.LinearLayout;

import com.faceunity.nama.data.FaceUnityDataFactory;

public class FaceUnityView extends LinearLayout {
    private FaceUnityDataFactory dataFactory;

    public FaceUnityView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bindDataFactory(FaceUnityDataFactory dataFactory) {
        this.dataFactory = dataFactory;
    }

    public FaceUnityDataFactory getDataFactory() {
        return dataFactory;
    }
}
