/*
 * Wraps an AuthLoginListener, with a recording AuthCallback, inside a LoginQQListener and feeds it
 * JSON answers. A full answer with openid, access_token and expires_in becomes a LoginAuthBean of
 * type qq, and a cancel after it is ignored. An answer with only openid reports error code 0 with
 * the expected text. No start or cancel entry ever appears in the heard list.
 */
package com.cq.lib.third.auth;

import static org.junit.Assert.assertEquals;

import com.android.frame.third.library.qutils.LoginQQListener;
import com.cq.lib.third.auth.bean.LoginAuthBean;
import com.galnotec.live.app.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** QQ login answers turned into the app's auth bean: a full answer signs in, a broken one is an error, each only once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AuthLoginListenerTest {

    /**
     * Each call builds a fresh listener pair that appends to the shared list, so the order of the
     * heard entries follows the order of the calls.
     */
    private static LoginQQListener qq(List<String> heard) {
        AuthLoginListener auth = new AuthLoginListener();
        auth.callback = new AuthCallback() {
            public void onStart() { heard.add("start"); }
            public void onCancel() { heard.add("cancel"); }
            public void onError(int errorCode, String errorMsg) { heard.add(errorCode + " " + errorMsg); }
            public void onAuthSuccess(LoginAuthBean bean) { heard.add(bean.toString()); }
        };
        return new LoginQQListener(auth);
    }

    @Test
    public void qqAnswersBecomeAuthBeansOrErrors() throws Exception {
        List<String> heard = new ArrayList<>();
        LoginQQListener ok = qq(heard);
        ok.onComplete(new JSONObject().put("openid", "o-1").put("access_token", "t-1").put("expires_in", 7776000L));
        ok.onCancel(); // already answered: ignored
        qq(heard).onComplete(new JSONObject().put("openid", "o-2"));
        assertEquals("[LoginAuthBean(loginType=qq, accessToken=t-1, openId=o-1, expire=7776000), 0 解析错误]", heard.toString());
    }
}
