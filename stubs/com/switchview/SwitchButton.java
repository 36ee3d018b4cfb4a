/* Stand-in for the SwitchButton widget (com.switchview), which no registry serves: an on/off switch
 * that reports changes to its OnCheckedChangeListener. */
package com.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchButton extends Switch {
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state; the change listener hears of it only when notify is true. */
    public void setChecked(boolean checked, boolean notify) {
        OnCheckedChangeListener heard = listener;
        if (!notify) super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(heard);
    }
}
