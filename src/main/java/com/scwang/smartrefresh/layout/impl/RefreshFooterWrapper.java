/*
 * Adapts any view into a refresh footer. If the wrapped view implements RefreshInternal,
 * onInitialized gives it a RefreshKernel proxy instead of the real kernel, and invoke redirects
 * the three header requests to their footer counterparts, so a header implementation can act as a
 * footer. Three probe calls, made before the real kernel is stored, let invoke record those header
 * Method objects in d, e and f in call order. Other kernel calls pass straight through. A view
 * that is not RefreshInternal only gets its layout-param background color requested for the
 * footer.
 */
package com.scwang.smartrefresh.layout.impl;

import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RefreshFooterWrapper extends RefreshInternalWrapper implements RefreshFooter, InvocationHandler {

    /**
     * The real kernel. While it is null, invoke records probe methods instead of forwarding calls.
     */
    public RefreshKernel c;
    /**
     * d, e and f are filled in the order of the first calls invoke sees, so the probe order in
     * onInitialized fixes which footer request each one maps to.
     */
    public Method d;
    public Method e;
    public Method f;

    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }

    /**
     * Forwards only when the wrapped view is itself a footer, and returns false either way.
     */
    @Override
    public boolean setNoMoreData(boolean loadMoreWithNoMoreData) {
        if (mWrappedView instanceof RefreshFooter) {
            ((RefreshFooter) mWrappedView).setNoMoreData(loadMoreWithNoMoreData);
        }
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        if (mWrappedView instanceof RefreshInternal) {

            // While no kernel is set yet, these proxy calls record which methods invoke() intercepts
            RefreshKernel instance = (RefreshKernel) Proxy.newProxyInstance(RefreshKernel.class.getClassLoader(), new Class[]{RefreshKernel.class}, this);
            // Probe order sets the mapping: d is the background request, e is the remeasure
            // request and f is the touch-event request. Swapping these calls swaps the redirects.
            instance.requestDrawBackgroundForHeader(0);
            instance.requestRemeasureHeightForHeader();
            instance.requestNeedTouchEventWhenRefreshing(false);
            // The kernel is stored only after the probes, so those calls are recorded rather than
            // forwarded.
            this.c = kernel;

            ((RefreshInternal)mWrappedView).onInitialized(instance, height, maxDragHeight);
        } else {
            ViewGroup.LayoutParams lp =  mWrappedView.getLayoutParams();
            if (lp instanceof SmartRefreshLayout.LayoutParams) {
                SmartRefreshLayout.LayoutParams params = (SmartRefreshLayout.LayoutParams) lp;
                kernel.requestDrawBackgroundForFooter(params.backgroundColor);
            }
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        Object object = null;
        if (c != null) {
            // For example, a wrapped header calling requestDrawBackgroundForHeader(color) matches
            // d and becomes a footer background request with the same color.
            if (method.equals(d)) {
                c.requestDrawBackgroundForFooter((Integer) args[0]);
            } else if (method.equals(e)) {
                c.requestRemeasureHeightForFooter();
            } else if (method.equals(f)) {
                c.requestNeedTouchEventWhenLoading((Boolean) args[0]);
            } else {
                // Any unmatched method runs on the real kernel with its original arguments.
                object = method.invoke(c, args);
            }
        }

        // Recording happens only for RefreshKernel methods that return RefreshKernel. Such methods
        // return the proxy so chained calls keep passing through invoke. Other methods return the
        // real kernel's result, or null before it is set.
        if (method.getReturnType().equals(RefreshKernel.class)) {
            if (c == null) {
                if (RefreshKernel.class.equals(method.getDeclaringClass())) {
                    if (d == null) {
                        d = method;
                    } else if (e == null) {
                        e = method;
                    } else if (f == null) {
                        f = method;
                    }
                }
            }
            return proxy;
        }

        return object;
    }
}
