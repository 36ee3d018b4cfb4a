/*
 * Dialog that shows the outcome of a red-bag draw. showResult moves the current user's entries to
 * the top of the winner list and picks a success or try-again message. It then hands the list to a
 * RedResultAdapter bound to the ListView and shows the dialog if it is hidden. The color setters
 * pass resource ids to the adapter, and the new colors take effect when rows are next bound.
 */
package com.galnotec.live.activities.redhuman.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.galnotec.live.activities.redhuman.bean.RedBagResultBean;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.user.commonmodel.UserModel;
import com.rensano.android.activity.R;

import java.util.ArrayList;

public class RedBagResultDialog extends WboDialogParent {
    public RedResultAdapter adapter;
    public int insertIndex;//把自己的抢中结果放到第一条
    public ListView resultList;
    public TextView resultText;

    public RedBagResultDialog(Context ctx, int layoutId) {
        super(ctx);
        // A layoutId of 0 selects the default result layout. Any other layout must still contain
        // the close button, the text view and the list view that initViews looks up.
        int idolScanLayout = layoutId == 0 ? R.layout.base_redbag_result_dialog : layoutId;
        setContentView(idolScanLayout);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.red_bag_result_close).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                if(isShowing())
                    dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        resultText = (TextView)findViewById(R.id.red_bag_result_text);
        resultList = (ListView)findViewById(R.id.red_bag_result_list);

        adapter = new RedResultAdapter();

        resultList.setAdapter(adapter);
    }

    @Override public void configAttrs(WindowManager.LayoutParams params, Window window,
            boolean hasBackgroundDrawable) {
        // Always passes true, whatever the caller asked for, so the parent always gives the
        // window its transparent background.
        super.configAttrs(params, window, true);
        params.gravity = Gravity.CENTER;
    }

    /**
     * 设置其他用户条目的文字颜色
     */
    public void setNormalTextColor(@ColorRes int colorResId) {
        adapter.setNormalColor(colorResId);
    }

    /**
     * 设置当前用户条目的文字颜色
     */
    public void setHighlightTextColor(@ColorRes int colorResId) {
        adapter.setHighlightColor(colorResId);
    }

    /**
     * 显示抢红包结果
     * @param result 结果实体
     */
    public void showResult(RedBagResultBean result) {
        boolean userIsWinning = false;
        ArrayList<RedBagResultBean.ResultBean> winners = result.getList();
        int count = winners == null ? 0 : winners.size();
        for (int i = 0; i < count; i++) {
            RedBagResultBean.ResultBean winner = winners.get(i);
            if (UserModel.isCurrentUser(winner.getUserId())) {
                //把自己的抢中结果放到列表首位显示
                userIsWinning = true;
                // Removing the entry at i and re-inserting it at insertIndex, which is never
                // greater than i, shifts only the entries in between, so the loop still visits
                // each original entry once. For example, [A, B, Me] becomes [Me, A, B], and
                // insertIndex becomes 1.
                winners.remove(winner);
                winners.add(insertIndex++, winner);
            }
        }
        // Reset so that the next call starts inserting at the head again.
        this.insertIndex = 0;
        resultText.setText(userIsWinning ? "恭喜恭喜，终于抢到啦！" : "手慢了，下次继续努力！");
        // The list was reordered in place, so the adapter gets the reordered list; a null list
        // leaves the adapter's previous rows showing.
        adapter.setData(result.getList());

        if (!isShowing()) {
            show();
        }
    }
}
