/*
 * A pager adapter that inflates one page per NobleClickBean, showing its image, name and hint.
 * Items are kept in a raw list and cast when a page is built. Each page view is also its own key
 * object, which is why isViewFromObject compares by identity and destroyItem casts the key back to
 * a View. Because getItemPosition returns POSITION_NONE, a notifyDataSetChanged call makes the
 * pager rebuild every page.
 */
package com.galnotec.live.market.vip2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.android.imageload.v2.ImageLoader;
import com.galnotec.live.market.vip2.bean.NobleClickBean;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

public class NobleClickPageAdapter extends PagerAdapter {
    public final LayoutInflater inflater;
    public List items = new ArrayList();

    public NobleClickPageAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged afterwards, and
     * items must not be null because getCount calls size on it.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every element must be a NobleClickBean, or this cast throws.
        NobleClickBean item = (NobleClickBean) items.get(position);
        View view = inflater.inflate(R.layout.page_nobile_click, container, false);
        ImageView ivFlower = (ImageView) view.findViewById(R.id.img_noble);
        // Empty fields keep the inflated layout's defaults, since each page is inflated fresh
        // rather than recycled.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageLoader.getInstance().load(item.getImage(), ivFlower);
        }
        TextView tvName = (TextView) view.findViewById(R.id.tv_noble_title);
        if (!TextUtils.isEmpty(item.getName())) {
            tvName.setText(item.getName());
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_noble_content);
        String content = item.getHint();
        if (!TextUtils.isEmpty(content)) {
            // Hints with a line break get size 10 and single-line hints get 13; setTextSize(float)
            // takes scaled pixels.
            if (content.contains("\n")) {
                tvContent.setTextSize(10);
            } else {
                tvContent.setTextSize(13);
            }
            tvContent.setText(item.getHint());
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
