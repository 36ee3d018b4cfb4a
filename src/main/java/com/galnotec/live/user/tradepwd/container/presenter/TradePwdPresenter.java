/*
 * Drives the trade-password container screen. launch starts the activity with tag 1, and setType
 * stores that tag and sets the toolbar title. On each resume, loadIfNeeded fetches the bound phone
 * number, but only when the type is 1. The JSON reply picks the screen: a missing, blank or "0"
 * phoneNum shows the bind layout, and any other value swaps in a set-password fragment built from
 * that phone. The view is attached in the constructor, so it is available to every later call.
 */
package com.galnotec.live.user.tradepwd.container.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.user.bindmobile.model.BindMobileModel;
import com.galnotec.live.user.tradepwd.container.view.ITradePwdView;
import com.galnotec.live.user.tradepwd.container.view.TradePwdActivity;
import com.galnotec.live.user.tradepwd.set.view.TradePwdSetFragment;

/**
 * 交易密码控制器
 */
public class TradePwdPresenter extends V3Presenter<ITradePwdView> {
    public BindMobileModel bindModel;

    /**
     * 为1时需要加载绑定的手机号，决定显示绑定界面还是设置界面
     */
    public int type;

    public TradePwdPresenter(ITradePwdView view){
        onAttach(view);
        bindModel = new BindMobileModel();
    }

    /**
     * Does nothing if the context yields no Activity; otherwise the activity is started for a
     * result with request code 0.
     */
    public static void launch(Context ctx){
        Activity act = AppExtKt.getActivity(ctx);
        if (act == null){
            return;
        }

        Intent it = new Intent(act, TradePwdActivity.class);
        // Tag 1 makes the activity's presenter look up the bound phone on every resume.
        it.putExtra("tag", 1);
        ActivityPromoter.startActivityForResult(act, it, 0);
    }

    public void setType(int type){
        this.type = type;
        mView.setTitle("二级密码");
    }

    public final void loadBoundPhone(){
        XOKObserver<String> ob = new XOKObserver<String>(){
            @Override
            public void onSuccess(String jsonStr){
                String phone = JsonUtils.getString(jsonStr, "phoneNum");
                // Example: phoneNum "" or "0" both lead to the bind layout rather than the set
                // fragment.
                if (StringExKt.isNullOrBlank(phone) || "0".equals(phone)){
                    mView.showBindLayout();
                }else{
                    mView.showFragment(TradePwdSetFragment.newInstance(phone));
                }
            }
        };
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // presenter's lifecycle.
        bindModel.fetchMobileInfo().as(RxLife.asOnMain(this)).subscribe(ob);
    }

    public void loadIfNeeded(){
        // Any other type skips the request, so neither the bind layout nor a fragment is chosen
        // here.
        if (type == 1){
            loadBoundPhone();
        }
    }
}
