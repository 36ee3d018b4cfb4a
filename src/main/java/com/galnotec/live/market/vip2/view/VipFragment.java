/*
 * Shows one noble tier: a header with its name, a hint, an animated SVGA or a static image, and a
 * three-column grid of the tier's items. The host sets the bean, tab name and listener before the
 * view is created, and onViewCreated binds everything once. Grid clicks reach the listener only
 * for items marked as showable, and the doubt icon asks the host for the description.
 */
package com.galnotec.live.market.vip2.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.library.logger.XLog;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galnotec.live.market.vip2.adapter.NobleListAdapter;
import com.galnotec.live.market.vip2.bean.NobleBean;
import com.galnotec.live.market.vip2.bean.NobleListBean;
import com.rensano.android.activity.R;

import java.util.ArrayList;

/**
 * 类描述：贵族列表fragment
 */
@NBSInstrumented
public class VipFragment extends Fragment {
    public ImageView iconImage;
    public SVGAImageView svgaImage;
    public TextView nameText, numberText;

    public SVGAParser svgaParser;

    public NobleBean bean; //贵族等级数据
    public String tabName; //贵族名称
    public ItemClickListener itemClickListener; //item 点击事件

    /**
     * A null bean is ignored and the previous one kept. The bean is read only in onViewCreated, so
     * it must be set before the view is created.
     */
    public void setBean(NobleBean bean) {
        if (bean == null) {
            return;
        }
        this.bean = bean;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    /**
     * The fragment has no other route to its host, so without a listener clicks are silently
     * dropped.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    private void onDoubtClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if (itemClickListener != null) {
            itemClickListener.onDescriptionClick();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parser is created per view, so playSvga must not run before onViewCreated.
        svgaParser = new SVGAParser(getContext());

        iconImage = view.findViewById(R.id.img_noble_icon);
        svgaImage = view.findViewById(R.id.img_noble_icon_svga);
        nameText = view.findViewById(R.id.tv_vip_name);
        numberText = view.findViewById(R.id.tv_vip_number);
        View ivDoubt = view.findViewById(R.id.img_doubt);
        ivDoubt.setOnClickListener(this::onDoubtClick);

        // 贵族列表 adapter
        RecyclerView recyclerView = view.findViewById(R.id.recycle_vip);
        // Lays the tier's items out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // 数据添加
        NobleListAdapter adapter = new NobleListAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((clickedAdapter, itemView, position) ->
                onListItemClick(adapter, clickedAdapter, itemView, position)
        );

        // Without a bean the grid stays empty and the header keeps the layout's defaults.
        if (bean != null) {
            bindHeader(bean);
            adapter.setNewData(bean.getList());
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Passes the item's position in this grid and its click id; items with isCanShow false are
     * ignored.
     */
    public final void onListItemClick(NobleListAdapter adapter, BaseQuickAdapter clickedAdapter, View itemView, int position) {
        NobleListBean item = adapter.getData().get(position);
        if (item != null && item.isCanShow()) {
            if (itemClickListener != null) {
                itemClickListener.onNobleItemClick(position, item.getClickId());
            }
        }
    }

    /**
     * 初始化header界面
     */
    public final void bindHeader(NobleBean bean) {
        if (bean == null) {
            return;
        }
        // Empty texts leave the layout's placeholder text in place.
        if (!TextUtils.isEmpty(bean.getTopName())) {
            nameText.setText(bean.getTopName());
        }
        if (!TextUtils.isEmpty(bean.getHintName())) {
            numberText.setText(bean.getHintName());
        }

        String imageUrl = bean.getTopImage();
        if (bean.canPlaySVGA()) {
            playSvga(bean, imageUrl);
        } else {
            showStaticImage(imageUrl);//不用svga，加载静态图
        }
    }

    /**
     * 播放 svga 图
     *
     * @param bean 携带 贵族等级
     */
    public final void playSvga(NobleBean bean, String imageUrl) {
        // INVISIBLE keeps the icon's space, so the header layout does not shift between the
        // animated and static forms.
        iconImage.setVisibility(View.INVISIBLE);
        svgaImage.setVisibility(View.VISIBLE);

        // The animation is read from the app assets by level; level 4 gives
        // "noble/open/loop/loop_4.svga". A parse failure reported through onError or thrown here
        // falls back to the static image.
        String svgaUrl = buildSvgaPath(bean.getNobleLv());
        try {
            svgaParser.decodeFromAssets(svgaUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    svgaImage.setImageDrawable(new SVGADrawable(svgaVideoEntity));
                    svgaImage.startAnimation();
                }

                @Override
                public void onError() {
                    showStaticImage(imageUrl);
                }
            }, null);
        } catch (Exception e) {
            XLog.logInfo(e.toString());
            showStaticImage(imageUrl);
        }
    }

    /**
     * Level numbers map directly to file names, so each sold level needs a matching asset.
     */
    public final String buildSvgaPath(final int level) {
        return "noble/open/loop/loop_" + level + ".svga";
    }

    /**
     * 展示静态图
     *
     * @param imageUrl 静态图地址
     */
    public final void showStaticImage(String imageUrl) {
        // With an empty URL the icon keeps its current visibility, so after a failed animation the
        // header shows no image at all.
        svgaImage.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            iconImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().load(imageUrl, iconImage);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }


    // ==================== 事件回调 ====================
    // Item 点击事件监听
    public interface ItemClickListener {
        void onNobleItemClick(int fragmentIndex, int clickId);

        void onDescriptionClick();
    }

}
