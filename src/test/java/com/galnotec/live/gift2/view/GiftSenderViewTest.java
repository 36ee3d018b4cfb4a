/*
 * Opens the gift panel with one gift for sale, picks that gift and sends it twice through a
 * recording listener. The first send uses preset 520 from the number button's popup. The second
 * uses a number typed into the input dialog that the popup's last entry opens. openPresets lays
 * the popup's list out at phone size so its rows exist as children and can be clicked, and text
 * reads a row's label.
 */
package com.galnotec.live.gift2.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Quantity picking: the preset popup (the fixed list when the server has none, its last one given way to "other") sets the number; "other" takes a typed one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class GiftSenderViewTest {

    /**
     * Depth-first search for the first cell whose bean name equals name; cells with no bean are
     * skipped, and null means none is shown yet.
     */
    private static IGiftSmallItemView item(View view, String name) {
        if (view instanceof IGiftSmallItemView && ((IGiftSmallItemView) view).getBean() != null
                && name.equals(((IGiftSmallItemView) view).getBean().getName())) return (IGiftSmallItemView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                IGiftSmallItemView found = item(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The preset popup, opened from the number button and laid out as shown: the phone's width, the popup's height. */
    private static RecyclerView openPresets(GiftView view) {
        // The number button shows the popup, and getLatestPopupWindow returns the one shown last.
        view.senderView.findViewById(R.id.mNumSelectBtn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) popup.getContentView();
        // Without this measure and layout the RecyclerView has no children, and getChildAt would
        // return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(PhoneScreen.WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(popup.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, PhoneScreen.WIDTH, popup.getHeight());
        // every preset, "其他数量" last, fits across the screen
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        assertTrue(list.getChildAt(list.getChildCount() - 1).getRight() <= PhoneScreen.WIDTH);
        return list;
    }

    /**
     * Reads row i's mSelectTv label; this is only valid after openPresets has laid the rows out.
     */
    private static String text(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.mSelectTv)).getText().toString();
    }

    @Test
    public void aPresetOrATypedNumberIsSent() throws Exception {
        AppSetup.routesAndAnalytics();
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("gift-num-" + System.nanoTime()));
        apis.sellGift(1, "热门", 1001, "棒棒糖", 10);
        List<String> sent = new ArrayList<>();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        GiftViewDialog dialog = new GiftViewDialog(controller.get(), new IGiftView.OnSendListener() {
            // Each callback records in its own format, so "1001x520" can only come from
            // onSendWithFlag.
            public void onSend(int goodsId, int num) { sent.add("box " + goodsId); }
            public void onSendWithFlag(int goodsId, int num, boolean batch) { sent.add(goodsId + "x" + num); }
            public void onSendWithOptions(int goodsId, int num, boolean guide, boolean batch) { sent.add("bag " + goodsId); }
        });
        dialog.applyRoomMode(false);
        dialog.resetGift();
        dialog.show();
        GiftView view = dialog.giftView;
        waitFor(() -> item(view.viewPager, "棒棒糖") != null);
        // The gift must be picked first, so that the number applies to it.
        item(view.viewPager, "棒棒糖").performClick();

        RecyclerView presets = openPresets(view);
        // Seven rows: six fixed presets, then the input entry.
        assertEquals(7, presets.getAdapter().getItemCount());
        // A preset row shows its number, a newline, then a phrase.
        assertEquals("1314\n一生一世", text(presets, 0));
        assertEquals("10\n十全十美", text(presets, 5));
        assertEquals("其他数量", text(presets, 6));
        // Row 1 is 520, the second of the fixed presets; the button then shows the number alone.
        presets.getChildAt(1).performClick();
        assertEquals("520", ((TextView) view.senderView.findViewById(R.id.mNumSelectBtn)).getText().toString());
        // First send, recorded as 1001x520.
        view.senderView.findViewById(R.id.mSendBtn).performClick();

        // Reopens and lays out the popup again; row 6 is the input entry.
        openPresets(view).getChildAt(6).performClick();
        // The input view is a dialog, so the latest shown dialog is taken.
        SelectGiftNumInputView input = (SelectGiftNumInputView) ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(R.id.edittext_send_input_gift);
        // Typing "0033" leaves "33": leading zeros are dropped from the field.
        edit.setText("0033");
        assertEquals("33", edit.getText().toString());
        TextView confirm = input.findViewById(R.id.btn_send_inuput_gift);
        // Lets the dialog's pending layout run before the on-screen check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PhoneScreen.onScreen(confirm));
        assertEquals("确定", confirm.getText().toString());
        // Confirming makes 33 the chosen number, and the looper is idled before sending.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view.senderView.findViewById(R.id.mSendBtn).performClick();
        // Both sends, in order: the preset 520 and the typed 33, each for goods 1001.
        assertEquals("[1001x520, 1001x33]", sent.toString());
        dialog.dismiss();
        // Closes the dialog before ending the activity.
        controller.pause().stop().destroy();
    }
}
