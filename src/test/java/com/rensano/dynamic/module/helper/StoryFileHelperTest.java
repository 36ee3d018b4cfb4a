/*
 * Checks StoryFileHelper.cleanStoryDirectory on a small tree in the app's cache folder. RxJava's
 * io scheduler is replaced by the trampoline, so the cleanup finishes before the call returns and
 * the asserts can read the file system at once.
 */
package com.rensano.dynamic.module.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Cleanup of the publish screen's work folder: files go, folders stay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoryFileHelperTest {

    @After
    public void tearDown() {
        // Puts the schedulers back, so the trampoline does not leak into other tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void deletesFilesAtEveryDepthButKeepsFolders() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        File work = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story");
        File cover = new File(work, "cover/1.jpeg");
        File voice = new File(work, "voice.mp3");
        cover.getParentFile().mkdirs();
        // One file a level down and one at the top cover both depths.
        assertTrue(cover.createNewFile() && voice.createNewFile());

        StoryFileHelper.getInstance().cleanStoryDirectory(work.getPath());
        assertFalse(cover.exists());
        assertFalse(voice.exists());
        // The nested folder itself survives.
        assertTrue(cover.getParentFile().isDirectory());

        // a missing folder or a plain file path is left alone
        StoryFileHelper.getInstance().cleanStoryDirectory(new File(work, "missing").getPath());
        // Recreates voice.mp3 and then passes the file's own path: it is not a folder, so the file
        // stays.
        assertTrue(voice.createNewFile());
        StoryFileHelper.getInstance().cleanStoryDirectory(voice.getPath());
        assertTrue(voice.exists());
    }
}
