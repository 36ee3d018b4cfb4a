package com.galnotec.live.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.rensano.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start under Robolectric (README: "Start the program"): the application from the
 * manifest, then the launcher activity and each activity it goes on to, printing every screen's
 * view tree and writing a PNG of it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.shared();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The request keys are the app's own and not in the manifest (placeholders there): this
        // run makes a signing key pair and shares the stand-in's public key with the app.
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        java.security.KeyPair pair = generator.generateKeyPair();
        server.setSignPublicKey(android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.NO_WRAP));
        android.os.Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("XIU8_SIGN_KEY", android.util.Base64.encodeToString(pair.getPrivate().getEncoded(), android.util.Base64.NO_WRAP));
        meta.putString("XIU8_PUBLIC_KEY", server.getRsaPublicKey());
        System.out.println("== application: " + app.getClass().getName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        Intent intent = launch.setClassName(app, info.activityInfo.name);
        for (int screen = 1; intent != null && screen <= 5; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            show(screen, activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // the privacy consent: print it, then agree as a user would
                System.out.println("== dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
                View agree = dialog.findViewById(com.cq2.lib.privacy.R.id.privacy_sure);
                if (agree != null) {
                    agree.performClick();
                    ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                }
            }
            intent = shadowOf(activity).getNextStartedActivity();
            for (int wait = 0; intent == null && wait < 20; wait++) {
                // requests answer on other threads: give them up to 10 s
                Thread.sleep(500);
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static void show(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        print(root, "  ");
        File dir = new File("target/screens");
        dir.mkdirs();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png.getPath() + ")");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + name(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
