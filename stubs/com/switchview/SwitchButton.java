/* Stand-in for the SwitchButton widget (com.switchview), which no registry serves: an on/off switch
 * that reports changes to its OnCheckedChangeListener. */
package com.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the state; animate only chooses whether the thumb slides, which this one never does. */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
