/* Stand-in for libGDX's Android backend (gdx-backend-android), whose published builds are
 * pre-AndroidX (they extend android.support.v4.app.Fragment); no GL renderer is rebuilt here:
 * a fragment that embeds a game view and passes its lifecycle to the game's lifecycle listeners. */
package com.badlogic.gdx.backends.android;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

public class AndroidFragmentApplication extends Fragment {
    /** What the host activity does for the game. */
    public interface Callbacks {
        /** The game asks to be closed. */
        void exit();
    }

    protected AndroidGraphics graphics;
    protected ApplicationListener listener;
    protected final List<LifecycleListener> lifecycleListeners = new ArrayList<>();

    public View initializeForView(ApplicationListener listener) {
        return initializeForView(listener, new AndroidApplicationConfiguration());
    }

    public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        this.graphics = new AndroidGraphics(requireContext(), listener, config);
        return graphics.getView();
    }

    public AndroidGraphics getGraphics() {
        return graphics;
    }

    public ApplicationListener getApplicationListener() {
        return listener;
    }

    public void addLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.add(listener);
        }
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        synchronized (lifecycleListeners) {
            lifecycleListeners.remove(listener);
        }
    }

    private List<LifecycleListener> listenersCopy() {
        synchronized (lifecycleListeners) {
            return new ArrayList<>(lifecycleListeners);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifecycleListener l : listenersCopy()) l.resume();
    }

    @Override
    public void onPause() {
        for (LifecycleListener l : listenersCopy()) l.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        boolean finishing = isRemoving() || (getActivity() != null && getActivity().isFinishing());
        if (finishing) {
            for (LifecycleListener l : listenersCopy()) l.dispose();
            synchronized (lifecycleListeners) {
                lifecycleListeners.clear();
            }
        }
        super.onDestroy();
    }
}
