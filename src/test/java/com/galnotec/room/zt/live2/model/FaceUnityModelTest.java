package com.galnotec.room.zt.live2.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.faceunity.nama.FuSourceRoot;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The beauty bundles count as installed only as a full set; an incomplete set is deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceUnityModelTest {

    private static final String[] GROUPS = {"model", "graphics", "sticker", "makeup"};

    @Test
    public void onlyTheFullSetOfBundlesCounts() throws Exception {
        FuSourceRoot.c(RuntimeEnvironment.getApplication()); // as LiveHelper does before loading
        File root = new File(FuSourceRoot.a.b());
        assertFalse(FaceUnityModel.Companion.checkModelsExist());

        // The list as FaceUnityModel documents it: 2 models, 3 graphics, 9 stickers, 18 makeups.
        String[][] names = {
                {"ai_face_processor", "ai_human_processor"},
                {"body_slim", "face_beautification", "face_makeup"},
                {"cat_sparks", "daisypig", "fashi", "fu_zh_fenshu", "newy1", "redribbt", "sdlr", "sdlu", "xlong_zh_fu"},
                {"chaomo", "chuju", "chuqiu", "gangfeng", "hongfeng", "jianling", "linjia", "nuandong", "oumei",
                        "qianzhihe", "renyu", "rose", "shaonv", "tianmei", "wumei", "xinggan", "yanshimao", "ziyun"}};
        for (int g = 0; g < GROUPS.length; g++) {
            for (String name : names[g]) {
                File f = new File(root, GROUPS[g] + "/" + name + ".bundle");
                f.getParentFile().mkdirs();
                Files.write(f.toPath(), new byte[]{1});
            }
        }
        assertTrue(FaceUnityModel.Companion.checkModelsExist());

        // One empty bundle makes the set incomplete, and the whole folder goes.
        Files.write(new File(root, "makeup/rose.bundle").toPath(), new byte[0]);
        assertFalse(FaceUnityModel.Companion.checkModelsExist());
        assertFalse(root.exists());
    }
}
