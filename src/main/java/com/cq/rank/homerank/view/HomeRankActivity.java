/*
 * Hosts HomeRankFragment and is opened through start. On each create it inflates the layout and
 * puts a new fragment into the container, committing at once and without throwing if state was
 * already saved; dark returns true for the base activity.
 */
package com.cq.rank.homerank.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cq.rank.R;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;

public class HomeRankActivity extends Xiu8Activity {
    @Override
    public boolean dark() {
        return true;
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, HomeRankActivity.class);
        ActivityPromoter.startActivity(mContext, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homerank);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeRankFragment()).commitNowAllowingStateLoss();
    }
}
