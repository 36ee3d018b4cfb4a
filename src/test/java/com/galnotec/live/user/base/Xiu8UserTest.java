package com.galnotec.live.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.cq.library.json.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** User data types: a user as the server sends it, and how its name and signature are shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Xiu8UserTest {

    private static Xiu8User user(String json) {
        return JsonUtils.jsonToObject(json, Xiu8User.class);
    }

    @Test
    public void showsNamesAndSignaturesAsTheProfileDoes() {
        Xiu8User u = user("{\"userId\":7,\"nickName\":\"一二三四五六七八\",\"nickColor\":\"#FF0000\"}");
        assertEquals("一二三四五六...", u.getShortNickName());
        assertEquals("TA 很懒, 什么也没留下", u.getSignInfo());
        CharSequence coloured = u.getSpecialNickName();
        assertTrue(((Spanned) coloured).getSpans(0, coloured.length(), ForegroundColorSpan.class).length == 1);
    }

    @Test
    public void edgeCasesOfNamesColoursAndIdentity() {
        // exactly 7 characters stay whole
        assertEquals("一二三四五六七", user("{\"nickName\":\"一二三四五六七\"}").getShortNickName());
        // a colour that does not parse leaves the plain name
        Xiu8User bad = user("{\"userId\":7,\"nickName\":\"小明\",\"nickColor\":\"red-ish\"}");
        assertEquals("小明", bad.getSpecialNickName());
        assertEquals("有签名", user("{\"signInfo\":\"有签名\"}").getSignInfo());
        // the same id is the same user, whatever else differs
        assertEquals(user("{\"userId\":7,\"nickName\":\"甲\"}"), bad);
        assertNotEquals(user("{\"userId\":8,\"nickName\":\"小明\"}"), bad);
    }
}
