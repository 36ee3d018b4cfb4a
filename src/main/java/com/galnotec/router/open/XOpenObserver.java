/*
 * Base observer that subscribes to or unsubscribes from any Observable and passes each update's
 * argument to onBundle.
 */
package com.galnotec.router.open;

import java.util.Observable;
import java.util.Observer;

/**
 * 观察者通用 方便能够收到外界过来的数据
 */
public abstract class XOpenObserver implements Observer {

    public void attach(Observable target) {
        target.addObserver(this);
    }

    public void detach(Observable target) {
        target.deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object arg) {
        // The cast is unchecked, so any publisher must pass an OpenBundle or null.
        onBundle((OpenBundle) arg);
    }

    public abstract void onBundle(OpenBundle extras);

}
