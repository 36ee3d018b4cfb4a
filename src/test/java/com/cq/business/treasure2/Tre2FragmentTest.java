package com.cq.business.treasure2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.treasure2.dialog.ExchangeDialog;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Pair;

/** Personal store, full screen: another user's listing is shown; exchanging takes as many as the held goods allow and the row shows what is left; its back arrow closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Tre2FragmentTest {

    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    private static String left(RecyclerView list) {
        View row = firstRow(list);
        TextView num = row == null ? null : row.findViewById(R.id.mTvNum);
        return num == null ? "" : num.getText().toString();
    }

    private static void shownTexts(View view, java.util.List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) out.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) shownTexts(((android.view.ViewGroup) view).getChildAt(i), out);
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void exchangeTakesWhatTheGoodsAllow() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("tre2-list-seller-" + System.nanoTime());
        GameBusinessApis store = GameBusinessApis.register(server);
        store.putGoods(0, 1230, "仙铁", 0);
        // 30 irons for 3 roses, three exchanges of 10 for 1
        Tre2Model.INSTANCE.addExchange(2, 0L, new Pair<>(1230, 30), new Pair<>(5, 3), "0", 0).blockingFirst();
        RoomTestBackend.loggedIn("tre2-list-buyer-" + System.nanoTime());
        long buyer = FUser.INSTANCE.getUserId();
        store.putGoods(buyer, 5, "玫瑰", 2);
        Tre2Activity activity = Robolectric.buildActivity(Tre2Activity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRv);
        waitFor(() -> left(list).equals("3个"));
        assertEquals("3个", left(list));
        assertEquals("仙铁", ((TextView) firstRow(list).findViewById(R.id.mTvGoodName)).getText().toString());

        firstRow(list).findViewById(R.id.mBtnExchange).performClick();
        ViewDialogContainer dialogs = activity.findViewById(R.id.dialog_container);
        waitFor(() -> !dialogs.dialogs.isEmpty());
        ViewDialog exchange = dialogs.dialogs.getLast();
        assertTrue(exchange instanceof ExchangeDialog);
        // two roses held: two exchanges at most, one chosen at first
        assertEquals("2", ((TextView) exchange.findViewById(R.id.mPlusTv)).getText().toString());
        assertEquals("得到数量：10", ((TextView) exchange.findViewById(R.id.mTVExchangeNum)).getText().toString());

        exchange.findViewById(R.id.mBtnExchange).performClick();
        waitFor(() -> left(list).equals("2个"));
        assertEquals("2个", left(list));
        assertEquals(10L, store.goods(buyer, 1230));
        assertEquals(1L, store.goods(buyer, 5));

        // the result closed by its 确定, the store's back arrow and title row show below the status bar; a finger's tap on the arrow closes the store
        // the result's one button is its image with its word in it (确定 here): no word of the hidden 返回, no fixed label
        View window = PhoneScreen.show(activity, "treasure-full");
        ViewDialog result = dialogs.dialogs.getLast();
        java.util.List<String> texts = new java.util.ArrayList<>();
        shownTexts(result, texts);
        assertEquals(java.util.Arrays.asList(((TextView) result.findViewById(R.id.mTvDescription)).getText().toString()), texts);
        android.widget.ImageView sure = result.findViewById(R.id.dialog_sure);
        assertTrue(sure.getDrawable().getIntrinsicWidth() >= sure.getWidth() - 1); // the image is the button's size, not a bare shape
        // its title is the 兑换成功 word image the code chose for an exchange done, filling the title's place
        android.widget.ImageView title = result.findViewById(R.id.dialog_title);
        assertTrue(title.getDrawable().getIntrinsicWidth() >= title.getWidth() - 1);
        assertTrue(((android.graphics.drawable.BitmapDrawable) title.getDrawable()).getBitmap().sameAs(((android.graphics.drawable.BitmapDrawable) activity.getDrawable(R.drawable.tre2_confirm_dialog_title_success)).getBitmap()));
        PhoneScreen.tap(window, sure);
        waitFor(dialogs.dialogs::isEmpty);
        PhoneScreen.tapToolbarBack(activity, activity.findViewById(R.id.iv_title_bg), "treasure-full");
        assertTrue(activity.isFinishing());
    }
}
