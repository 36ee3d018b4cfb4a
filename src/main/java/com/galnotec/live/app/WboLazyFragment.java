package com.galnotec.live.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment whose content is built only when it first becomes visible to the user (at once
 * outside a pager, on the first visible page inside one). Subclasses build their views in
 * onCreateViewLazy / onLazyLoad with setContentView and findViewById, and release them in
 * onDestroyViewLazy.
 */
public class WboLazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout rootView;
    private View contentView;
    private boolean isInit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            initLazy();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (rootView == null) return;
        if (isVisibleToUser && !isInit) {
            initLazy();
            onResumeLazy();
        } else if (isInit) {
            if (isVisibleToUser) {
                onResumeLazy();
            } else {
                onPauseLazy();
            }
        }
    }

    private void initLazy() {
        isInit = true;
        onCreateViewLazy();
        onLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInit && getUserVisibleHint()) {
            onResumeLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInit && getUserVisibleHint()) {
            onPauseLazy();
        }
    }

    @Override
    public void onDestroyView() {
        if (isInit) {
            onDestroyViewLazy();
        }
        isInit = false;
        contentView = null;
        rootView = null;
        super.onDestroyView();
    }

    /** Called once when the fragment first becomes visible; build the content here. */
    public void onCreateViewLazy() {
    }

    /** Called right after onCreateViewLazy, for loading the page's data. */
    public void onLazyLoad() {
    }

    /** Called whenever the built fragment is resumed while visible, or becomes visible. */
    public void onResumeLazy() {
    }

    /** Called whenever the built fragment is paused while visible, or becomes hidden. */
    public void onPauseLazy() {
    }

    /** Called when the view of a built fragment is destroyed. */
    public void onDestroyViewLazy() {
    }

    public void setContentView(int layoutId) {
        setContentView(inflater.inflate(layoutId, rootView, false));
    }

    public void setContentView(View view) {
        contentView = view;
        rootView.removeAllViews();
        rootView.addView(view);
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public void showContent() {
    }

    public void showLoading() {
    }

    public void showNetError() {
    }

    public void showEmpty() {
    }
}
