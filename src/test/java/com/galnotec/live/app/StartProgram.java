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


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.cq.business.loginauth.third.LoginByAbroadActivity;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq.ttim.lib_imserver.cache.IMUnreadCache;
import com.galnotec.live.main.HomeActivity;
import com.rensano.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric (README: "Start the program"): the backend stand-in, then
 * the application from the manifest, the launcher activity and each activity it goes on to,
 * printing every screen's view tree and writing a PNG of it (and of a dialog showing over it) to
 * target/screens/, at a phone's 720 x 1280. A new user agrees
 * to the privacy consent, ticks the terms and taps Google on the login screen, reaching home; a
 * second start with the stored user goes from the splash to home. Last it prints the traffic the stand-in answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// a phone's screen, 720 x 1280, as the pictures show it
@Config(qualifiers = PhoneScreen.QUALIFIERS)
// the application is made on first use, after the stand-in is up: its hosts are read once, at start
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartProgram {

    /** The app's crash handler (it ends the process) is set for the whole JVM: the tests after this one get theirs back. */
    private final Thread.UncaughtExceptionHandler handlerBefore = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreTheCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handlerBefore);
    }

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
        launch.setClassName(app, info.activityInfo.name);
        System.out.println("== first start: a new user");
        List<ActivityController<?>> screens = run(new Intent(launch));
        // the first start's process ends: its screens close and its IM link drops
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        IMServer.disconnectSocket();
        System.out.println("== second start: the stored logged-in user");
        run(new Intent(launch));
        System.out.println("== traffic the stand-in answered (HTTP paths and socket.io requests):");
        for (String call : server.store().calls()) {
            System.out.println("  " + call);
        }
        System.out.println("== IM unread count from the IM socket's answer: " + IMUnreadCache.getUnread());
    }

    private static int screen;

    /** Starts the intent and each activity it goes on to, up to home; returns their controllers. */
    private static List<ActivityController<?>> run(Intent intent) throws Exception {
        List<ActivityController<?>> controllers = new ArrayList<>();
        while (intent != null && controllers.size() < 5) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            int dialogs = ShadowDialog.getShownDialogs().size();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.add(controller);
            Activity activity = controller.get();
            settle();
            show(++screen, activity);
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (Dialog dialog : shown.subList(dialogs, shown.size())) {
                if (!dialog.isShowing()) {
                    continue;
                }
                System.out.println("== dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "  ");
                picture(activity, dialog, screen + "-" + dialog.getClass().getSimpleName());
                View agree = dialog.findViewById(com.cq2.lib.privacy.R.id.privacy_sure);
                if (agree != null) {
                    // the privacy consent: agree as a user would
                    agree.performClick();
                    settle();
                }
            }
            if (activity instanceof LoginByAbroadActivity) {
                // a new user ticks the terms and taps Google, as a user would
                LoginByAbroadActivity login = (LoginByAbroadActivity) activity;
                System.out.println("== tap the terms (#tv_login_terms)");
                login.mBinding.tvLoginTerms.performClick();
                System.out.println("== tap Google (#login_aboard_google)");
                login.mBinding.loginAboardGoogle.performClick();
            }
            if (activity instanceof HomeActivity) {
                break;
            }
            intent = next(activity);
        }
        return controllers;
    }

    /** Runs the main looper while requests answer on other threads (2 s). */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(500);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The activity started next; requests answer on other threads, so give them up to 10 s. */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        for (int wait = 0; intent == null && wait < 20; wait++) {
            Thread.sleep(500);
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    private static void show(int screen, Activity activity) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        picture(activity, null, screen + "-" + activity.getClass().getSimpleName());
    }

    /** Writes target/screens/name.png: the activity's window and, if given, the dialog's window over it, dimmed. */
    private static void picture(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            // the window manager would place the dialog by its gravity: centred, or at the bottom
            View window = dialog.getWindow().getDecorView();
            int gravity = dialog.getWindow().getAttributes().gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK;
            int free = bitmap.getHeight() - window.getHeight();
            canvas.drawColor(0x80000000);
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f,
                    gravity == android.view.Gravity.BOTTOM ? free : gravity == android.view.Gravity.TOP ? 0 : free / 2f);
            window.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   (picture: " + png.getPath() + ", " + bitmap.getWidth() + " x " + bitmap.getHeight() + ")");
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
        if (view.getId() >>> 24 == 0) {
            return String.valueOf(view.getId()); // made at run time, not a resource id
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
