/*
 * Runs the friend swap end to end in the full-screen store. The first user gets a nickname and
 * becomes the friend. A second device logs in, is set to noble level 3, and is given store config,
 * goods and store goods. On the stall page's friend tab, the test searches the friend's id, picks
 * goods through two dialogs and publishes. The backend listing must then be one item of exchange
 * type 4 that gives 2 of goods 1230.
 */
package com.cq.business.treasure2.spot;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.treasure2.R;
import com.cq.business.treasure2.Tre2Activity;
import com.cq.business.treasure2.Tre2Bean;
import com.cq.business.treasure2.Tre2Model;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Friend swap from the full-screen store: a noble user finds a friend by id and publishes a swap that only that friend may take. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Tre2FriendFragmentTest {

    @Test
    public void nobleUserPublishesASwapForAFriend() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("tre2-friend-to-" + System.nanoTime());
        // Takes the first user's backend record now, because the next login changes FUser's
        // current id.
        Store.User friend = server.store().user(FUser.INSTANCE.getUserId());
        friend.nickName = "小虎";
        String device = "tre2-friend-from-" + System.nanoTime();
        RoomTestBackend.loggedIn(device);
        // The second user also logs in through LoginModel, with the same device id used for the
        // backend login above.
        LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst();
        long me = FUser.INSTANCE.getUserId();
        FUser.INSTANCE.setNobleLevel(3); // as the room's NobleChange message does
        GameBusinessApis store = GameBusinessApis.register(server);
        store.putStoreConfig(3, 50, 20, "");
        store.putGoods(me, 5, "玫瑰", 0);
        store.putGoods(me, 1230, "仙铁", 30);
        store.putStoreGoods(5, 10, 5);
        store.putStoreGoods(1230, 10, 20);
        Tre2Activity activity = Robolectric.buildActivity(Tre2Activity.class).setup().get();
        Tre2StallPFragment stall = Tre2StallPFragmentTest.openStalls(activity);
        // The stall page loads data first, so the taps below wait until its loading view is
        // hidden.
        waitFor(() -> stall.getBinding().mLoadingView.getVisibility() == View.GONE);
        activity.findViewById(R.id.mJhRb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = stall.getFriendFragment().getView();
        ViewDialogContainer dialogs = stall.getBinding().mVDContainer;

        EditText id = page.findViewById(R.id.mFriendIdEt);
        id.setText(String.valueOf(friend.userId));
        // The search starts from the keyboard's search action, and the nickname text fills in once
        // the lookup returns.
        id.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView nick = page.findViewById(R.id.mFriendNickTv);
        waitFor(() -> nick.length() > 0);
        assertEquals("小虎(ID:" + friend.userId + ")", nick.getText().toString());

        page.findViewById(R.id.mGetGiftIv).performClick();
        // Each goods picker opens a dialog on the stall's own container, and the dialog just
        // opened is read as the last in that container's list.
        dialogs.dialogs.getLast().findViewById(R.id.mSureIv).performClick();
        page.findViewById(R.id.mSetGiftIv).performClick();
        ViewDialog out = dialogs.dialogs.getLast();
        // One plus tap moves the give dialog's count picker from one to two, and the listing below
        // then gives 2 of goods 1230.
        out.findViewById(R.id.mSeekBar).findViewById(R.id.mPlusIv).performClick();
        out.findViewById(R.id.mSureIv).performClick();
        page.findViewById(R.id.mPublishTv).performClick();
        // Publishing ends with a toast, and the test waits for it before reading the listing back
        // through the model.
        waitFor(() -> AppSetup.toasts().contains("发布成功"));

        List<Tre2Bean> listed = Tre2Model.INSTANCE.getPersonalList(1).blockingFirst().getList();
        assertEquals(1, listed.size());
        assertEquals(4, listed.get(0).getExchangeType());
        assertEquals("仙铁", listed.get(0).getOutGoodsName());
        assertEquals(2, listed.get(0).getOutGoodsNum());
        activity.finish();
    }
}
