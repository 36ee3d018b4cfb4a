/*
 * Shows the result of an award claim: a hint text and a horizontal list of award rows, each with a
 * name and an image loaded from its url. showAward stores the bean and installs a fresh adapter
 * that reads the stored bean on every count and bind. Shown before any award arrives, the list
 * stays empty.
 */
package com.galnotec.social.home.live.recalluser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

public class RecallUserAwardDialog extends WboDialogParent {
    public RecallUserAwardBean awardBean;
    public RecyclerView awardList;
    public TextView hintText;
    public View confirmButton;

    public RecallUserAwardDialog(Context context) {
        this(context, 0);
    }

    public RecallUserAwardDialog(Context context, int resId) {
        super(context, resId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.recall_user_award);
        awardList = findViewById(R.id.awards);
        hintText = findViewById(R.id.hint);
        awardList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        confirmButton = findViewById(R.id.confirm);
        // Confirm only dismisses; nothing is cleared, so a reused dialog shows the last award
        // until a new one arrives.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void showAward(RecallUserAwardBean awardBean) {
        // A null bean or null award list returns early and keeps whatever was shown before, so an
        // adapter is only installed over a non-null list.
        if (awardBean == null) {
            return;
        }
        if (awardBean.getAwards() == null) {
            return;
        }
        this.awardBean = awardBean;
        hintText.setText(awardBean.getContent());
        // The adapter holds no list of its own and reads this.awardBean, so it always shows the
        // bean just stored.
        awardList.setAdapter(new RecallAdapter());
        awardList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean cancelable) {
        // Passes true for the cancelable argument whatever value is given.
        super.configAttrs(attrs, window, true);
    }

    /**
     * Adapter over awardBean's award list; count and bind dereference that list, so it must be
     * attached only after showAward has stored a non-null one.
     */
    @NBSInstrumented
    public class RecallAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.recall_user_award_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NBSActionInstrumentation.setRowTagForList(holder, position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Rows map one-to-one onto the award list by position.
            RecallUserAwardBean.Award award = awardBean.getAwards().get(position);
            // Null fields clear the row so a recycled row does not keep the previous award's text
            // or image.
            if (award.remark != null) {
                viewHolder.awardName.setText(award.remark);
            } else {
                viewHolder.awardName.setText(null);
            }
            if (award.url != null) {
                ImageLoader.getInstance().load(award.url, viewHolder.awardImage);
            } else {
                viewHolder.awardImage.setImageDrawable(null);
            }
        }

        @Override
        public int getItemCount() {
            return awardBean.getAwards().size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView awardName;
        public ImageView awardImage;

        /**
         * Looks up the name and image views in the recall_user_award_item row layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            awardName = itemView.findViewById(R.id.award_name);
            awardImage = itemView.findViewById(R.id.award);
        }
    }
}
