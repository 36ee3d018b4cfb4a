/*
 * Walks the account-deletion screen against a local BackendServer. Its ScreensSocialApis keep
 * deletionRequested, which maps a user id to the time of the request, and deleted, which lists
 * confirmed deletions. Each test signs in a fresh device and opens the activity from the Intent
 * that start() builds. It then polls the StepFragment in mStepViewContainer through step and
 * after, following the screen as steps replace each other. The server state decides the first step
 * shown: the notices, the review step or the confirm step.
 */
package com.galnotec.live.logout.v2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Account deletion: the server state picks the step; verify, apply, give up or confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class LogoutV2ActivityTest {

    /**
     * One day in milliseconds, 86,400,000; 8 * DAY dates a request eight days back.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private BackendServer server;
    private ScreensSocialApis apis;
    private long userId;
    private String device;

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (the steps read the nickname through FUser)
        // nanoTime keeps the device name from repeating between tests.
        device = "logout-" + System.nanoTime();
        server = RoomTestBackend.loggedIn(device);
        apis = ScreensSocialApis.register(server);
        // Blocks until the signed-in user's id is known; it keys the maps of the deletion stub.
        userId = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
    }

    /**
     * start() only records its Intent under Robolectric. The activity is built from that Intent so
     * it gets the extras start() put in.
     */
    private static LogoutV2Activity open() {
        LogoutV2Activity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(LogoutV2Activity.class, started).setup().get();
    }

    /** The view of the step on show, once it has one with the given id. */
    private static View step(LogoutV2Activity activity, int id) throws InterruptedException {
        // Waits until the step on show contains the given id, not merely until any step is shown.
        waitFor(() -> stepView(activity) != null && stepView(activity).findViewById(id) != null);
        return stepView(activity);
    }

    /** The next step's view, once it replaced the given one. */
    private static View after(LogoutV2Activity activity, View before) throws InterruptedException {
        // Compares by reference: any other view object counts as the next step, and so does a null
        // view.
        waitFor(() -> stepView(activity) != before);
        return stepView(activity);
    }

    private static View stepView(LogoutV2Activity activity) {
        LogoutV2Activity.StepFragment f = (LogoutV2Activity.StepFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.mStepViewContainer);
        // Null until the fragment has created its view.
        return f == null ? null : f.view;
    }

    @Test
    public void verifiesByPhoneAppliesThenGivesUpInReview() throws Exception {
        // A bound mobile number makes the screen verify by phone.
        server.store().user(userId).mobile = "13700000001";
        LogoutV2Activity activity = open();
        View shown = step(activity, R.id.mUserInfoTv);
        for (int i = 0; i < 3; i++) { // notices 1 to 3
            shown.findViewById(R.id.mNextBtn).performClick();
            shown = after(activity, shown);
        }
        View phone = shown;
        assertEquals("手机号   13700000001", ((TextView) phone.findViewById(R.id.mPhoneInfoTv)).getText().toString());
        phone.findViewById(R.id.mGetVCodeTv).performClick();
        // The server keys phone codes as area code, dash, number; the test reads the code from
        // there as if it had arrived by SMS.
        String key = server.store().defaultAreaCode + "-13700000001";
        waitFor(() -> server.store().phoneCodes.containsKey(key));
        ((TextView) phone.findViewById(R.id.mVCodeEt)).setText(server.store().phoneCodes.get(key));
        phone.findViewById(R.id.mNextBtn).performClick();

        // The button of the step after a passed check files the deletion request.
        after(activity, phone).findViewById(R.id.mNextBtn).performClick(); // 4c: apply
        waitFor(() -> apis.deletionRequested.containsKey(userId));
        assertTrue(apis.deletionRequested.containsKey(userId));
        waitFor(activity::isFinishing); // applied: the user is logged out
        assertTrue(activity.isFinishing());

        // signed in again during the review: step 5, whose button gives the deletion up
        RoomTestBackend.loggedIn(device);
        // The same device signs the same user back in, so the pending request leads to the review
        // step.
        LogoutV2Activity again = open();
        View review = step(again, R.id.mContentTv);
        assertTrue(((TextView) review.findViewById(R.id.mContentTv)).getText().toString().contains("7个工作日为平台审查期"));
        review.findViewById(R.id.mNextBtn).performClick();
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
        // Giving up removes the user's entry from deletionRequested.
        assertFalse(apis.deletionRequested.containsKey(userId));
    }

    @Test
    public void withoutPhoneGoesByTheCaptchaPictureAndAWrongCodeStays() throws Exception {
        LogoutV2Activity activity = open();
        View shown = step(activity, R.id.mUserInfoTv);
        for (int i = 0; i < 3; i++) { // notices 1 to 3, then no phone bound: the captcha step
            shown.findViewById(R.id.mNextBtn).performClick();
            shown = after(activity, shown);
        }
        View captcha = step(activity, R.id.mGetVCodeTv);
        // A null lookup shows that the captcha step has no phone row.
        assertTrue(captcha.findViewById(R.id.mPhoneInfoTv) == null);
        assertTrue(UrlConstants.loginVcode.startsWith(server.baseUrl() + "/"));
        // the picture shown first (StepView taps it itself) is of the code stored for its uuid
        ImageView picture = captcha.findViewById(R.id.mGetVCodeTv);
        // Runs 500 ms of main-looper time so the picture load can finish. The tag stored under the
        // picture's own id holds the uuid the code belongs to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> picture.getTag(picture.getId()) != null && picture.getDrawable() != null);
        // The server stores captcha codes under "captcha-" plus the uuid.
        String code = server.store().phoneCodes.get("captcha-" + picture.getTag(picture.getId()));
        assertNotNull(code);

        View window = activity.getWindow().getDecorView();
        TextView input = captcha.findViewById(R.id.mVCodeEt);
        // Input of spaces only counts as empty and brings the prompt toast.
        input.setText("  ");
        PhoneScreen.tap(window, captcha.findViewById(R.id.mNextBtn));
        assertEquals("请输入验证码~", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // Picks a code that surely differs from the stored one: "1111" if the stored code is
        // "0000", else "0000".
        input.setText(code.equals("0000") ? "1111" : "0000");
        PhoneScreen.tap(window, captcha.findViewById(R.id.mNextBtn));
        // Waits one real second, since a rejected code changes nothing; the same view object must
        // still be shown afterwards.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertSame(captcha, stepView(activity));
        assertFalse(apis.deletionRequested.containsKey(userId));

        input.setText(code); // as read off the picture
        PhoneScreen.tap(window, captcha.findViewById(R.id.mNextBtn));
        after(activity, captcha).findViewById(R.id.mNextBtn).performClick(); // 4c: apply
        waitFor(() -> apis.deletionRequested.containsKey(userId));
        assertTrue(apis.deletionRequested.containsKey(userId));
    }

    @Test
    public void aFailedStateFetchSaysSoAndCloses() throws Exception {
        // Every call of the state route now fails with this message.
        server.route("user/cancel/states", c -> { throw new ApiError(ApiError.BAD_PARAMS, "系统繁忙"); });
        try {
            LogoutV2Activity activity = open();
            waitFor(activity::isFinishing); // no blank screen left open
            assertTrue(activity.isFinishing());
            assertEquals("系统繁忙", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        } finally {
            // Registering again restores the normal state route; it runs in finally so it is
            // restored even when an assertion fails.
            ScreensSocialApis.register(server); // the state route back
        }
    }

    @Test
    public void confirmsInTheConfirmDaysAndCannotGoBack() throws Exception {
        // A request dated eight days back is past the seven-day review, so the confirm step opens.
        apis.deletionRequested.put(userId, System.currentTimeMillis() - 8 * DAY); // review over
        LogoutV2Activity activity = open();
        View confirm = step(activity, R.id.mRegretBtn);
        confirm.findViewById(R.id.mNextBtn).performClick();
        activity.confirmDialog.sureView.performClick();
        // backBlocked becomes true once the deletion is confirmed; from then on back must not
        // finish the activity.
        waitFor(() -> activity.backBlocked);
        assertTrue(apis.deleted.contains(userId));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
