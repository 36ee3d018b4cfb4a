/*
 * Adds 250 rows to a ChatAdapter2 and checks that only the newest 201 are kept, with the newest
 * row last. Only removePureMessages(true) then drops the rows whose data is pure.
 */
package com.dorraro.base.bottom.chat.list2.adapter;

import static org.junit.Assert.assertEquals;

import com.dorraro.base.bottom.chat.list2.item.IPureModel;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The public chat keeps its latest rows and can drop the ones hidden in pure mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatAdapter2Test {

    static class Data implements IPureModel {
        final int n;
        Data(int n) { this.n = n; }
        /**
         * Even numbers mark pure rows, so half of any run of consecutive rows can be removed.
         */
        public boolean isPureModel() { return n % 2 == 0; }
    }

    static class Row extends UIMsg<Data> {
        Row(int n) { super(new Data(n)); }
    }

    @Test
    public void keepsAboutTheLast200RowsAndDropsPureOnes() {
        ChatAdapter2 adapter = new ChatAdapter2(13);
        for (int i = 0; i < 250; i++) {
            adapter.addMessage(new Row(i));
        }
        // Rows 49 to 249 remain: 250 added minus the 49 oldest trimmed gives 201.
        assertEquals(201, adapter.getItemCount());
        assertEquals(249, ((Data) adapter.messages.get(200).data).n);

        adapter.removePureMessages(false);
        assertEquals(201, adapter.getItemCount());
        adapter.removePureMessages(true);
        assertEquals(101, adapter.getItemCount());
        // Of rows 49 to 249, the 100 even ones go, leaving 101 rows with odd row 49 first.
        assertEquals(49, ((Data) adapter.messages.get(0).data).n);
    }
}
