/*
 * Builds the screens of a step-by-step account-cancellation flow, one method per step, each
 * inflating its own layout into a new FrameLayout and returning it. The class never moves between
 * steps itself: every button only runs a callback supplied by the caller, so the caller decides
 * which step comes next. The user's nickname is read once when the object is built and is shared
 * by every header line. Steps 4a and 4b collect a verification code, by phone code or by captcha
 * image. Steps 5 and 6 turn a LogoutStateBean into styled explanatory text.
 */
package com.galnotec.live.logout.v2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.utils.SpanHelper;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.logout.v2.model.LogoutPhoneBean;
import com.galnotec.live.logout.v2.model.LogoutStateBean;
import com.galnotec.live.view.CountDownView;
import com.rensano.android.activity.R;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Each click handler reports the click to Tracker, then runs its callback between
 * NBSActionInstrumentation enter and exit calls; the exit call comes last so the callback's work
 * falls inside the timed span.
 */
@NBSInstrumented
public class StepView {
    /**
     * Read from FUser only in the constructor, so every view built by one instance shows the same
     * name, even if the nickname changes later.
     */
    public final String userNickname;
    /**
     * Used to inflate every layout, so each returned view is tied to this context.
     */
    public final Context context;

    public StepView(Context context) {
        this.context = context;
        userNickname = FUser.INSTANCE.getNickName();
    }

    /**
     * The first screen has one action: the next button runs step2 on the click thread and returns
     * no result.
     */
    public View createStep1View(Runnable step2) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_1_v2, frameLayout);
        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            step2.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            step2.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        TextView mUserInfoTv = frameLayout.findViewById(R.id.mUserInfoTv);
        // The header warns that the account with this nickname is being cancelled; a null nickname
        // is printed as "null" by String.format.
        mUserInfoTv.setText(String.format("您正在注销帐号“%s”，请谨慎操作", userNickname));
        return frameLayout;
    }

    /**
     * Same shape as step 1, with a different layout and the next button wired to step3.
     */
    public View createStep2View(Runnable step3) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_2_v2, frameLayout);
        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            step3.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        TextView mUserInfoTv = frameLayout.findViewById(R.id.mUserInfoTv);
        mUserInfoTv.setText(String.format("您正在注销帐号“%s”，请谨慎操作", userNickname));
        return frameLayout;
    }

    /**
     * From this step on, a second button lets the user back out by running cancel.
     */
    public View createStep3View(Runnable step4, Runnable cancel) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_3_v2, frameLayout);
        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            step4.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        frameLayout.findViewById(R.id.mRegretBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            cancel.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        TextView mUserInfoTv = frameLayout.findViewById(R.id.mUserInfoTv);
        mUserInfoTv.setText(String.format("您正在注销帐号“%s”，请谨慎操作", userNickname));
        return frameLayout;
    }

    /**
     * Phone verification: the bean supplies the number shown, and the two input callbacks receive
     * the typed code and the countdown button.
     */
    public View createStep4aView(LogoutPhoneBean phoneBean,
                                 RunnableInput1<String> postVCode,
                                 Runnable cancel,
                                 RunnableInput1<CountDownView> getVCode) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_4a, frameLayout);
        TextView mUserInfoTv = frameLayout.findViewById(R.id.mUserInfoTv);
        mUserInfoTv.setText(String.format("您正在注销帐号“%s”，请谨慎操作", userNickname));
        TextView mPhoneInfoTv = frameLayout.findViewById(R.id.mPhoneInfoTv);
        mPhoneInfoTv.setText(String.format("手机号   %s", phoneBean.getMobile()));
        TextView mVCodeEt = frameLayout.findViewById(R.id.mVCodeEt);
        // Focus is requested 500 ms later on the main scheduler rather than at once, while the
        // view is freshly inflated.
        XScheduler.getMainScheduler().postDelayed(mVCodeEt::requestFocus, 500, TimeUnit.MILLISECONDS);
        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // The raw text is passed on with no trimming or empty check, so an empty field reaches
            // postVCode as "" and any validation is up to the caller.
            postVCode.accept(mVCodeEt.getText().toString());
            NBSActionInstrumentation.onClickEventExit();
        });
        frameLayout.findViewById(R.id.mRegretBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            cancel.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        // The callback receives the CountDownView itself, so starting any countdown or blocking
        // repeated taps is left to getVCode; this class does nothing else to that view.
        CountDownView mGetVCodeTv = frameLayout.findViewById(R.id.mGetVCodeTv);
        mGetVCodeTv.setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            getVCode.accept(mGetVCodeTv);
            NBSActionInstrumentation.onClickEventExit();
        });
        return frameLayout;
    }

    /**
     * Captcha verification: postVCode receives the typed text first and the captcha uuid second.
     */
    public View createStep4bView(RunnableInput2<String, String> postVCode, Runnable cancel) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_4b, frameLayout);

        TextView mUserInfoTv = frameLayout.findViewById(R.id.mUserInfoTv);
        mUserInfoTv.setText(String.format("您正在注销帐号“%s”，请谨慎操作", userNickname));

        TextView mVCodeEt = frameLayout.findViewById(R.id.mVCodeEt);
        ImageView mGetVCodeTv = frameLayout.findViewById(R.id.mGetVCodeTv);
        // Loads a fresh captcha image; its uuid is kept in the view tag for submission
        mGetVCodeTv.setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // Each click makes a new uuid and overwrites the tag, so the uuid later submitted
            // always belongs to the most recently requested image.
            String vCodeUuid = UUID.randomUUID().toString();
            v.setTag(v.getId(), vCodeUuid);
            // The ts value adds the current time in milliseconds, so two clicks with the same uuid
            // would still produce different URLs.
            String vCodeImgUrl = UrlConstants.loginVcode
                    + "?vCodeUuid=" + vCodeUuid
                    + "&ts=" + System.currentTimeMillis()
                    + "&appId=1018";
            // Any exception from starting the Glide load is swallowed; the tag is already set, so
            // a uuid is still submitted even if no image appears.
            try {
                Glide.with(v)
                        .asDrawable()
                        .load(vCodeImgUrl)
                        .into((ImageView) v);
            } catch (Exception e) {
                //ignore
            }
            NBSActionInstrumentation.onClickEventExit();
        });

        // The delayed performClick loads the first captcha; until it runs, the image view has no
        // tag and the next button would pass null as the uuid.
        XScheduler.getMainScheduler().postDelayed(() -> {
            mVCodeEt.requestFocus();
            mGetVCodeTv.performClick();
        }, 500, TimeUnit.MILLISECONDS);

        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // The uuid is read from the tag keyed by the view's own id, the same key used when it
            // was stored.
            postVCode.accept(mVCodeEt.getText().toString(), (String) mGetVCodeTv.getTag(mGetVCodeTv.getId()));
            NBSActionInstrumentation.onClickEventExit();
        });
        frameLayout.findViewById(R.id.mRegretBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            cancel.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        return frameLayout;
    }

    /**
     * Shown after verification: the next button runs step5 and the other button runs
     * unsubscribeLogout.
     */
    public View createStep4cView(Runnable step5, Runnable unsubscribeLogout) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_4c, frameLayout);
        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            step5.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        frameLayout.findViewById(R.id.mRegretBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            unsubscribeLogout.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        TextView mUserInfoTv = frameLayout.findViewById(R.id.mUserInfoTv);
        mUserInfoTv.setText(String.format("您正在注销帐号“%s”，请谨慎操作", userNickname));
        return frameLayout;
    }

    /**
     * Explains the review and confirmation periods using the day count and time string from
     * logoutInfo; the only button runs abandonLogout.
     */
    public View createStep5View(LogoutStateBean logoutInfo,
                                Runnable abandonLogout) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_5, frameLayout);
        TextView mNextBtn = frameLayout.findViewById(R.id.mNextBtn);
        TextView mContentTv = frameLayout.findViewById(R.id.mContentTv);
        mNextBtn.setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            abandonLogout.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        // With getDay() returning 15, the first item reads "1.申请注销后的15个工作日为平台审查期". The time string
        // and the closing 放弃注销 phrase are each followed by setForegroundColor(-50069), setting
        // them apart from the plain text.
        SpanHelper spanHelper = SpanHelper.create()
                .text(String.format("1.申请注销后的%s个工作日为平台审查期", logoutInfo.getDay()))
                .append("\n\n2.审查期内，您可以正常登陆此账号，若在此期间您有发言、充值、消耗等行为，则自动视为放弃注销")
                .append("\n\n3.审查期后的一周时间为注销确认期")
                .append("\n\n4.若您确定将此账号永久注销，请于注销确认期(").append(logoutInfo.getTimeStr()).setForegroundColor(-50069).append(")内登录此账号进行确认操作")
                .append("\n\n5.若您在注销确认期未能完成注销确认操作，则自动视放弃注销")
                .append("\n\n6.您可在审查期间随时取消注销操作，如需保留账号，请选择")
                .append("放弃注销").setForegroundColor(-50069);
        // The spans are applied to the text in a single build call at the end, after the whole
        // chain is assembled.
        mContentTv.setText(spanHelper.build());
        return frameLayout;
    }

    /**
     * Step 6 is the final confirmation; confirmLogout completes the cancellation and cancel
     * abandons it.
     */
    public View createStep6View(LogoutStateBean logoutInfo,
                                Runnable confirmLogout,
                                Runnable cancel) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_6, frameLayout);
        TextView mNextBtn = frameLayout.findViewById(R.id.mNextBtn);
        TextView mContentTv = frameLayout.findViewById(R.id.mContentTv);
        mNextBtn.setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            confirmLogout.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        frameLayout.findViewById(R.id.mRegretBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            cancel.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        // The warning says account data and assets are permanently deleted after confirmation;
        // only the trailing 放弃注销 phrase gets the highlight color.
        SpanHelper spanHelper = SpanHelper.create()
                .text("你的账号信息和财产将在确认后永久删除，如需保留账号，请选择")
                .append("放弃注销").setForegroundColor(-50069);
        mContentTv.setText(spanHelper.build());
        return frameLayout;
    }

    /**
     * Final screen: one button, which runs closePage; no nickname header is filled in here.
     */
    public View createStep7View(Runnable closePage) {
        FrameLayout frameLayout = new FrameLayout(context);
        View.inflate(context, R.layout.logout_v2_step_7, frameLayout);
        frameLayout.findViewById(R.id.mNextBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            closePage.run();
            NBSActionInstrumentation.onClickEventExit();
        });
        return frameLayout;
    }


    /**
     * Two-value callback, used by step 4b to pass the typed code together with the captcha uuid.
     */
    public interface RunnableInput2<T, T2> {
        void accept(T t, T2 t2);
    }

    /**
     * One-value callback, used by step 4a both for the typed code and for handing over the
     * countdown view.
     */
    public interface RunnableInput1<T> {
        void accept(T input);
    }
}
