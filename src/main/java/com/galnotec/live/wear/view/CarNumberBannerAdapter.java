/*
 * Supplies the pages of the license-number banner. Each page is a freshly inflated card for one
 * MyCarNumberBean.LicenseListBean in data, showing the number, get time and expiry, plus a wear or
 * unwear button. That button's click goes through onItemClicked to the OnItemClickListener.
 * instantiateItem returns each page as its own view, which is what isViewFromObject and
 * destroyItem rely on.
 */
package com.galnotec.live.wear.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.wear.bean.MyCarNumberBean;
import com.rensano.android.activity.R;

import java.util.ArrayList;

/**
 * 轮播图
 */

@NBSInstrumented
public class CarNumberBannerAdapter extends PagerAdapter {

    /**
     * Raw list; instantiateItem casts each element to MyCarNumberBean.LicenseListBean, so it must
     * hold only that type.
     */
    public  ArrayList data;
    public Context context;
    public OnItemClickListener itemClickListener = null;


    public CarNumberBannerAdapter(Context context, ArrayList data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero pages instead of failing.
        if (data == null || data.isEmpty()) {
            return 0;
        }
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item_wear_carnumber_banner, null);
        MyCarNumberBean.LicenseListBean licenseListBean= (MyCarNumberBean.LicenseListBean) data.get(position);
        TextView mWear= view.findViewById(R.id.mWear);
        // When getStatas() is true the button reads 取消佩戴 (take off); otherwise it reads 佩戴 (wear).
        if (licenseListBean.getStatas()==true){
            mWear.setText("取消佩戴");
        }else{
            mWear.setText("佩戴");
        }
        mWear.setOnClickListener(v-> onItemClicked(licenseListBean,v));
        TextView carNumberTV = view.findViewById(R.id.carNumberTV);
        TextView mGetTime = view.findViewById(R.id.mGetTime);
        TextView mLicenseExpire = view.findViewById(R.id.mLicenseExpire);
        carNumberTV.setText(String.valueOf(licenseListBean.getLicenseId()));
        mGetTime.setText(licenseListBean.getGetTime());
        mLicenseExpire.setText(licenseListBean.getLicenseExpire());
        // The background is chosen by the digit count of the id: 1234 (four digits or fewer) uses
        // wear_carnumber_bg, 12345 uses bg5, 123456 uses bg6, and 1234567 or longer uses bg7.
        if (String.valueOf(licenseListBean.getLicenseId()).length()<=4){
            carNumberTV.setBackgroundResource(R.drawable.wear_carnumber_bg);
        }else if (String.valueOf(licenseListBean.getLicenseId()).length()==5){
            carNumberTV.setBackgroundResource(R.drawable.wear_carnumber_bg5);
        }else if (String.valueOf(licenseListBean.getLicenseId()).length()==6){
            carNumberTV.setBackgroundResource(R.drawable.wear_carnumber_bg6);
        }else if (String.valueOf(licenseListBean.getLicenseId()).length()>=7){
            carNumberTV.setBackgroundResource(R.drawable.wear_carnumber_bg7);
        }
        // The page must be added to the container here, because destroyItem later removes this
        // same view.
        container.addView(view);
        return view;
    }
    public ArrayList getData() {
        return data;
    }
    /**
     * Wraps the listener call in the click-tracking hooks and passes the bean's status and id;
     * itemClickListener starts as null, so it must be set before any page is clicked.
     */
    public final void onItemClicked(MyCarNumberBean.LicenseListBean bean, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        itemClickListener.onItemClick(view,bean.getStatas(),bean.getLicenseId());
        NBSActionInstrumentation.onClickEventExit();
    }
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view,boolean statas,long LicenseId);
    }
}
