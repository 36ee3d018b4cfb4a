/*
 * Drives a RecordViewV2 inside a Robolectric activity against a logged-in test backend. It checks
 * the empty state first. Then it makes two blind-box draws through the same HTTP draw endpoint the
 * app calls and checks the rows that render. The view loads its data when it is set visible, so
 * each visibility change is followed by polling the adapter.
 */
package com.cq.game.room.blindbox.v2.mroe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.game.room.blindbox.v2.R;
import com.cq.game.room.blindbox.v2.open.InitData;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Blind box records: none shows the empty text; after draws, each shows its box and goods, newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecordViewV2Test {

    /**
     * Polls up to 200 times. Each pass runs main-looper tasks due within 20 ms of virtual time,
     * then sleeps 20 ms of real time so background network threads can deliver. That gives about 4
     * seconds in all; on timeout it returns silently and leaves the next assertion to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Calls the draw API synchronously through blockingFirst with the login parameters. Numbers
     * are sent as decimal strings, and fromType 1 and roomId 0 are fixed for every draw.
     */
    private static void draw(int boxType, long boxId, int num, String fromUuid) {
        XOk.get(UrlDomainConstants.getApi("activity/blindbox/v2/draw")).addXiu(XiuMap.login()
                .add("boxType", "" + boxType).add("boxNum", "" + num).add("boxId", "" + boxId)
                .add("fromType", "1").add("fromUuid", fromUuid).add("roomId", "0"))
                .asResponseList(Object.class).blockingFirst();
    }

    @Test
    public void listsTheUsersDraws() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("blindbox-rec-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        // Gives the user enough balance to pay for both draws below.
        me.amount = 100_000;
        GameBusinessApis boxes = GameBusinessApis.register(server);
        boxes.putGoods(me.userId, 801, "玫瑰", 0);
        // Both box types list goods 801, the only goods registered above, which is why both record
        // rows show the same goods name.
        boxes.putBlindBox(1, Arrays.asList(new long[]{11, 1, 100}), Arrays.asList(new long[]{801, 50}));
        boxes.putBlindBox(3, Arrays.asList(new long[]{31, 20_000, 9_000}), Arrays.asList(new long[]{801, 50}));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordViewV2 records = new RecordViewV2(activity, null);
        activity.setContentView(records);
        // The adapter is captured once; the later waits read its empty view and its data list.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) records.getAdapter();

        // Setting the view visible starts the load. With no draws yet, the adapter is expected to
        // get an empty view whose first child holds the empty text.
        records.setVisibility(View.VISIBLE);
        waitFor(() -> adapter.getEmptyView() != null);
        assertEquals("暂无数据", ((TextView) ((android.view.ViewGroup) adapter.getEmptyView()).getChildAt(0)).getText().toString());

        // The draw endpoint needs the fromUuid handed out by init, so init is called first.
        String uuid = XOk.get(UrlDomainConstants.getApi("activity/blindbox/v2/init")).addXiu(XiuMap.login())
                .asResponse(InitData.class).blockingFirst().getFromUuid();
        draw(1, 11, 1, uuid);
        draw(3, 31, 20_000, uuid);
        // Setting the view visible again reloads the list, which should now hold two records.
        records.setVisibility(View.VISIBLE);
        waitFor(() -> adapter.getData().size() == 2);
        // Measuring and laying out at a fixed 720x1280 makes the RecyclerView create child rows,
        // and getChildAt below depends on those rows.
        records.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 720, 1280);
        View newest = records.getChildAt(0);
        assertEquals("传说彩盒", ((TextView) newest.findViewById(R.id.tv_name)).getText().toString());
        // The 20,000-box draw shows its count shortened to 20K, and the single draw shows 1. The
        // later draw is child 0, so records are listed newest first.
        assertEquals("玫瑰*20K", ((TextView) newest.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("高级彩盒", ((TextView) records.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("玫瑰*1", ((TextView) records.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
    }
}
