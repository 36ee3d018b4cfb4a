/*
 * Binds a V3Presenter to a minimal activity and ties requests to it in two ways: through RxLife's
 * as() and through addDisposable. Both must survive pause and stop, and both must be disposed once
 * the activity is destroyed. Observable.never keeps each subscription open, so only disposal can
 * end it.
 */
package com.cq.framework.v3.xok;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.rxjava.rxlife.RxLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** A screen's presenter keeps its requests through stop and ends them when the screen is destroyed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V3PresenterTest {

    /**
     * A bare FragmentActivity that implements IV3BaseView is the presenter's view and lifecycle
     * owner, and the controller drives its lifecycle.
     */
    public static class Host extends FragmentActivity implements IV3BaseView {
    }

    @Test
    public void disposesItsRequestsOnDestroyOnly() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        V3Presenter<Host> presenter = new V3Presenter<>();
        presenter.onAttach(controller.get());
        AtomicBoolean ended = new AtomicBoolean();
        // doOnDispose raises the flag only when the RxLife binding disposes the stream, since
        // never() itself never completes.
        Observable.never().doOnDispose(() -> ended.set(true)).as(RxLife.as(presenter)).subscribe();
        Disposable added = Observable.never().subscribe();
        presenter.addDisposable(added);

        controller.pause().stop();
        assertFalse(ended.get());
        assertFalse(added.isDisposed());

        controller.destroy();
        // Idling the main looper lets any disposal posted to the main thread run before the
        // checks.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ended.get());
        assertTrue(added.isDisposed());
    }
}
