/*
 * Hosts the network diagnosis screen and drives it with a single button whose tag records its
 * state. Tag 0 starts a run, tag 1 marks a run in progress, and a Bitmap tag means the finished
 * result can be saved. A click at 0 clears the result and starts DiagModel with this fragment as
 * its callback. onComplete shows the button as "save" and later stores a snapshot of the scroll
 * view in the tag. The next click saves it through the host's permission checker and resets the
 * tag to 0. Lifecycle overrides forward to tracking hooks, and onPause also stops the model's
 * tasks.
 */
package com.cq.tools.netdiag.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

@NBSInstrumented
public class NetDiagFragment extends Fragment implements DiagModel.Callback {

    public interface PermissionChecker {
        void requestPermission(Runnable runnable);
    }

    /**
     * Set only when the host context implements PermissionChecker. Otherwise it stays null and
     * saving does nothing.
     */
    public PermissionChecker permissionChecker;

    public ScrollView scrollView;
    public LinearLayout loadingLayout;
    public TextView resultView;
    public Button actionButton;
    public WebView webView;

    public DiagModel model;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof PermissionChecker) {
            permissionChecker = (PermissionChecker) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View convertView = inflater.inflate(R.layout.fragment_net_diag, container, false);

        scrollView = convertView.findViewById(R.id.mScrollView);
        webView = convertView.findViewById(R.id.web_dns);
        resultView = convertView.findViewById(R.id.mResultTv);
        actionButton = convertView.findViewById(R.id.mButton);
        loadingLayout = convertView.findViewById(R.id.mLoadingLayout);
        // The model is bound to resultView, so it must be created after that view is looked up.
        model = new DiagModel(resultView);

        resultView.setVisibility(View.VISIBLE);

        // initButton sets the starting state: tag 0 and the loading layout hidden.
        initButton();
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return convertView;
    }

    public final void initButton() {
        loadingLayout.setVisibility(View.GONE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                // The tag drives the click. 0 starts a run and a Bitmap saves it. Tag 1, or a null
                // bitmap stored by onComplete, matches neither branch, so those clicks do nothing.
                Object tag = v.getTag();
                //开始执行
                if (tag instanceof Integer && (int) tag == 0) {
                    startDiagnosis();
                    //执行完成
                } else if (tag instanceof Bitmap) {
                    runWithPermission(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            saveResult((Bitmap) tag);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        actionButton.setText("开始检测");
        actionButton.setTag(0);
    }

    /**
     * Setting tag 1 before the run starts ensures clicks are ignored until onComplete stores a
     * bitmap. The button is also hidden while the loading layout shows.
     */
    public final void startDiagnosis() {
        loadingLayout.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        actionButton.setTag(1);
        resultView.setText("");

        //启动网络请求
        if (webView instanceof View) {
            NBSWebLoadInstrument.loadUrl((View) webView, "https://nstool.netease.com/");
        } else {
            Tracker.loadUrl(webView, "https://nstool.netease.com/");
        }
        // Passing this as the callback routes completion back to onComplete on the main thread.
        model.startDiagnosis(getContext(), this);
    }


    /**
     * Without a host checker the runnable is dropped, so the result is not saved and the button
     * keeps its bitmap tag.
     */
    public final void runWithPermission(Runnable runnable) {
        if (permissionChecker == null) {
            return;
        }
        permissionChecker.requestPermission(runnable);
    }

    /**
     * After saving, the button returns to tag 0 and the start text, so the next click starts a
     * fresh run. The toast shows either the success text or the failure message from the model.
     */
    public final void saveResult(final Bitmap bitmap) {
        String result = model.saveBitmapSafely(getContext(), bitmap);
        //设置按钮为开始
        actionButton.setText("开始检测");
        actionButton.setTag(0);
        resultView.setVisibility(View.VISIBLE);
        //输出结果
        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {
        // The button shows the save text right away, but its tag stays 1 until the posted snapshot
        // runs, so a click in between does nothing.
        loadingLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText("保存结果");
        // Capture is deferred to a later main-thread message instead of drawing inside this
        // callback, after the visibility and text changes above.
        loadingLayout.post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                Bitmap bitmap = model.captureScrollView(scrollView);
                actionButton.setTag(bitmap);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
        // The model's tasks are cancelled once a run has finished.
        model.stopTasks();
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
        // Leaving the screen cancels any running checks through the model.
        model.stopTasks();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * This and the following overrides forward lifecycle and visibility events to tracking hooks
     * before or around the superclass call.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }



    /**
     * The start callback is bracketed by session begin and end hooks.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    /**
     * The created view is reported to the tracking helper after the superclass call.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}
