/*
 * Process-wide entry point that lazily creates one shared XOpenObservable and routes publish,
 * register and unregister calls to it.
 */
package com.galnotec.router.open;

/**
 * 接收通信中心发出来的消息
 */
public class VOpen {

    /**
     * 可观察者观察者模式
     */
    public static XOpenObservable observable;

    /**
     * 发送数据给观察者
     */
    public static void publish(OpenBundle extras) {
        getObservable().dispatch(extras);
    }

    /**
     * 获取可观察者
     */
    public static XOpenObservable getObservable() {
        // Double-checked creation, so concurrent first callers end up sharing one instance.
        if (observable == null) {
            synchronized (XOpenObserver.class) {
                if (observable == null) {
                    observable = new XOpenObservable();
                }
            }
        }
        return observable;
    }


    /**
     * 注册观察者
     */
    public static void register(XOpenObserver observer) {
        // An observer receives only bundles published after it registers.
        observer.attach(getObservable());
    }

    /**
     * 解绑观察者
     */
    public static void unregister(XOpenObserver observer) {
        observer.detach(getObservable());
    }
}
