/*
 * Feeds FcConverter and FcResultParserByList a Flowable of JSON replies and records what reaches
 * each parser's callbacks. A reply with status 1 is read from its "result" object, either by key
 * with a default or as a bean. A reply with any other status reaches the error callback with its
 * errorCode and errorMsg. Callbacks arrive once the main looper is idled, and a scope that ignores
 * its events lets each parser read the whole source.
 */
package com.cq2.room.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.rxjava.rxlife.Scope;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/** Room payload converter: status 1 results are parsed (key, default, bean), other statuses and misses reach the error callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FcConverterTest {

    /**
     * The field names match the JSON keys giftId and name in the replies.
     */
    public static class Gift {
        public long giftId;
        public String name;
    }

    /** A scope that holds nothing: the parsers run until their source ends. */
    private final Scope scope = new Scope() {
        public void onScopeStart(Disposable d) { }
        public void onScopeEnd() { }
    };

    @Test
    public void parsesResultsAndReportsServerAndParseErrors() throws Exception {
        List<String> seen = new ArrayList<>();
        // The three replies are a result, a server error and a status 1 reply with no result at
        // all.
        Flowable<JSONObject> source = Flowable.just(
                new JSONObject("{\"status\":1,\"result\":{\"num\":7,\"gift\":{\"giftId\":3,\"name\":\"rose\"}}}"),
                new JSONObject("{\"status\":0,\"errorCode\":552020,\"errorMsg\":\"low\"}"),
                new JSONObject("{\"status\":1}"));
        // The single converter hands the same source to every parser made from it.
        FcConverter converter = new FcConverter(source);

        converter.parseLong("num", -1L).setSuccessCallback(v -> { seen.add("num " + v); return null; })
                .setErrorCallback((c, m) -> { seen.add("err " + c + " " + m); return null; }).subscribeOn(scope);
        converter.parseBeanByKey(Gift.class, "gift").setSuccessCallback(g -> { seen.add("gift " + g.giftId + g.name); return null; })
                .setErrorCallback((c, m) -> { seen.add("err " + c); return null; }).subscribeOn(scope);
        // Callbacks are delivered on the main looper, so nothing is recorded until it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Each parser subscribes to the cold source on its own and gets all three replies. The num
        // parser gives 7, then the error, then the default -1 for the missing result. The gift
        // parser gives the bean, then the error, and then Integer.MAX_VALUE for the missing key,
        // because a bean has no default.
        assertEquals("[num 7, err 552020 low, num -1, gift 3rose, err 552020, err " + Integer.MAX_VALUE + "]",
                seen.toString());
        // A converter built without a source returns null from subscribeOn.
        assertEquals(null, new FcConverter().parseInt("x", 0).subscribeOn(scope));
    }

    /** Catches the list parser having no way to get its key and item class: reading them threw, no list was parsed. */
    @Test
    public void aListParserReadsTheItemsUnderItsKey() throws Exception {
        List<String> seen = new ArrayList<>();
        Flowable<JSONObject> source = Flowable.just(new JSONObject(
                "{\"status\":1,\"result\":{\"gifts\":[{\"giftId\":3,\"name\":\"rose\"},{\"giftId\":4,\"name\":\"kiss\"}]}}"));

        // Gift[].class sets the item type and "gifts" the key under result.
        new FcResultParserByList<>(source, Gift[].class, "gifts")
                .setSuccessCallback(gifts -> { for (Gift g : gifts) seen.add(g.giftId + g.name); return null; })
                .setErrorCallback((c, m) -> { seen.add("err " + c); return null; }).subscribeOn(scope);
        shadowOf(Looper.getMainLooper()).idle();

        // The items keep their order in the array.
        assertEquals("[3rose, 4kiss]", seen.toString());
    }
}
