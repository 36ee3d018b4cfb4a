/*
 * Connects a SmartRefreshHolder and a QuickLoadmoreHolder to one adapter over a RecyclerView and
 * checks how refresh and paging requests interact. The refresh listener only records its emitter,
 * so the refresh stays open until the test completes it. The page listener answers at once with
 * two items and a total of three pages. Once the refresh finishes, repeated layout passes bring
 * the list to its end so that it asks for more pages.
 */
package com.cq.library.utils.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.library.utils.loadmore.QuickLoadmoreHolder;
import com.galnotec.live.app.TestApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pull-to-refresh and paging of a list: a refresh loads page 1 once, scrolling to the end loads the pages that exist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SmartRefreshHolderTest {

    @Test
    public void refreshesOnceAtATimeAndPagesUpToTheTotal() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        activity.setContentView(layout);
        // One-line rows are enough, since convert only writes the string into the row's TextView.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                ((TextView) helper.itemView).setText(item);
            }
        };
        list.setAdapter(adapter);

        List<String> requests = new ArrayList<>();
        List<RefreshListener.Emitter> pending = new ArrayList<>();
        SmartRefreshHolder<String> refresh = new SmartRefreshHolder<>(layout, adapter);
        QuickLoadmoreHolder<String> more = new QuickLoadmoreHolder<>(adapter, adapter);
        // Paging is bound to the refresh holder, and the expected requests start at page 2, after
        // the refresh has filled page 1.
        more.bindRefreshHolder(refresh);
        refresh.setRefreshListener(emitter -> { requests.add("refresh"); pending.add(emitter); });
        more.setListener((page, emitter) -> {
            requests.add("page " + page);
            emitter.addData(Arrays.asList("p" + page + "a", "p" + page + "b"));
            // Every page reports a total of 3, and this is what stops the requests after page 3.
            emitter.setTotalPage(3);
            emitter.onLoadMoreSuccess(page);
        });

        refresh.refresh();
        refresh.refresh(); // still pending: no second request
        pending.get(0).setData(new ArrayList<>(Arrays.asList("p1a", "p1b")));
        pending.get(0).finishRefresh();
        // Each round runs posted work, then measures the list and lays it out at 480 by 4000 so
        // every row fits and the end of the list is reached, which asks for the next page; ten
        // rounds leave room for both page loads.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
        }

        // Six items in all: two from the refresh plus two each from pages 2 and 3. The page
        // counter stands at 4, one past the last page loaded.
        assertEquals("[refresh, page 2, page 3]", requests.toString());
        assertEquals(6, adapter.getData().size());
        assertEquals(4, more.page);
    }
}
