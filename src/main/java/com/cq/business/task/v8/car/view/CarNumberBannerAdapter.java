/*
 * Feeds a ViewPager with one page per license entry. Each page is inflated from a layout, filled
 * from a TaskV8carBean.LicenseListBean, and given a wear button whose click passes through
 * onClickItem to the registered OnItemClickListener. instantiateItem adds each page to the
 * container and returns the view itself as the page key, which isViewFromObject matches.
 * destroyItem removes that view again.
 */
package com.cq.business.task.v8.car.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.task.v8.R;
import com.cq.business.task.v8.car.bean.TaskV8carBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class CarNumberBannerAdapter extends PagerAdapter {
    public OnItemClickListener onItemClickListener=null;
    public Context context;
    /**
     * Raw list in which every element must be a TaskV8carBean.LicenseListBean, because
     * instantiateItem casts each one it reads.
     */
    public ArrayList data;
    /**
     * Reports the click to Tracker and opens an NBSActionInstrumentation event before calling the
     * listener, then closes the event. A listener must have been set first, because it is called
     * directly.
     */
    public final void onClickItem(TaskV8carBean.LicenseListBean  item, View v){
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        onItemClickListener.onItemClick(v,item.getStatas(),item.getLicenseId());
        NBSActionInstrumentation.onClickEventExit();
    }

    public CarNumberBannerAdapter(Context context,ArrayList data){
        this.context=context;
        this.data=data;

    }


    @Override
    public int getCount() {
        // A null or empty list gives zero pages, so the pager shows nothing.
        return data == null || data.isEmpty() ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == object;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, boolean isCurrent,long licenseId);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.item_task_v8_car_number_banner, null);
        // position indexes data directly, and an element of any other type throws
        // ClassCastException at this cast.
        TaskV8carBean.LicenseListBean  licenseListBean=(TaskV8carBean.LicenseListBean )(data.get(position));
        TextView mWear=(TextView) view.findViewById(R.id.mWear);
        // The button label follows getStatas: true shows the cancel-wear label and false shows the
        // wear label.
        if(licenseListBean.getStatas()) {
            mWear.setText("取消佩戴");
        }else{
            mWear.setText("佩戴");
        }
        // The lambda captures this page's bean, so a click reports that entry's status and license
        // ID.
        mWear.setOnClickListener(v -> onClickItem(licenseListBean, v));

        TextView carNumberTV = (TextView) view.findViewById(R.id.carNumberTV);
        TextView mGetTime=(TextView) view.findViewById(R.id.mGetTime);
        carNumberTV.setText(String.valueOf(licenseListBean.getLicenseId()));
        mGetTime.setText(licenseListBean.getGetTime());
        TextView mLicenseExpire = (TextView) view.findViewById(R.id.mLicenseExpire);
        mLicenseExpire.setText(licenseListBean.getLicenseExpire());
        // The background is chosen by the character count of the license ID as text. For example,
        // 12345 has 5 characters and gets bg5, 1234567 gets bg7, and 4 or fewer characters get the
        // base background.
        if(String.valueOf(licenseListBean.getLicenseId()).length()<=4) {
            carNumberTV.setBackgroundResource(R.drawable.task_v8_wear_car_number_bg);
        }else if (String.valueOf(licenseListBean.getLicenseId()).length()==5){
            carNumberTV.setBackgroundResource(R.drawable.task_v8_wear_car_number_bg5);
        }else if (String.valueOf(licenseListBean.getLicenseId()).length()==6){
            carNumberTV.setBackgroundResource(R.drawable.task_v8_wear_car_number_bg6);
        }else if (String.valueOf(licenseListBean.getLicenseId()).length()>=7){
            carNumberTV.setBackgroundResource(R.drawable.task_v8_wear_car_number_bg7);
        }
        // The page must be added to the container here, because ViewPager does not attach the
        // returned object itself.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public ArrayList getData(){
        return data;
    }

}
