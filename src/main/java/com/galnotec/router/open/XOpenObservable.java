/*
 * Marks itself changed before notifying, because Observable skips notifyObservers unless the
 * changed flag is set.
 */
package com.galnotec.router.open;

import java.util.Observable;

/**
 * 通信中心（可观察者） 向所有观察者发送到来的数据
 */
public class XOpenObservable extends Observable {

    public void dispatch(OpenBundle extras) {
        setChanged();
        notifyObservers(extras);
    }
}
