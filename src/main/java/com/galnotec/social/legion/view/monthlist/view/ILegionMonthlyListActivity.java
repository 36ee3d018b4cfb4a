/*
 * Lets the monthly list presenter push fetched rule text to the screen.
 */
package com.galnotec.social.legion.view.monthlist.view;

import com.cq.framework.v3.xok.IV3BaseView;

public interface ILegionMonthlyListActivity extends IV3BaseView {

    void showRule(String rule);
}
