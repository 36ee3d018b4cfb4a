package com.cq.business;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$App;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq2.lib.privacy.X8UUID;
import com.galnotec.live.app.provider.HsSDKParamImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The part of WboApplication.onCreate that the tests need on TestApp: the router with the app's
 * provider group (FApp, FUser, FRoom), toasts, the device id and the analytics SDK; and what the
 * tests do alike around it: waiting for answers from other threads, hosting a fragment, reading
 * the toasts shown.
 */
public final class AppSetup {

    public static void routesAndAnalytics() {
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$App());
        ToastUtils.init(RuntimeEnvironment.getApplication());
        X8UUID.init(RuntimeEnvironment.getApplication());
        HsSDK.INSTANCE.init(HsSDKParamImpl.INSTANCE);
    }

    /** Runs the main looper's due tasks (its clock stands still) until done, for about 6 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The row at a list position as the list's adapter draws it: the laid-out row when there is
     * one (scrolled to, moving the main looper's clock; the placeholder row layouts can be as tall
     * as the list), else a row the adapter creates and binds for that position (a wrap_content
     * list can keep the zero height it had before its rows came).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        list.scrollToPosition(position);
        for (int i = 0; i < 40 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(25));
            Thread.sleep(5);
        }
        androidx.recyclerview.widget.RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(position);
        if (shown != null) return shown.itemView;
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder bound = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(bound, position);
        return bound.itemView;
    }

    /** A plain activity, shown, with the fragment added at once in a view of its own. */
    public static FragmentActivity hostFragment(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        activity.getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        return activity;
    }

    /** The texts of the toasts shown so far (ToastUtils' toasts carry their own text view). */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() instanceof TextView) texts.add(((TextView) toast.getView()).getText().toString());
        }
        return texts;
    }

    private AppSetup() {
    }
}
