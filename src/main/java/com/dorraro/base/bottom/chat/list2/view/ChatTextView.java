/*
 * Chat text view that catches any Exception thrown while its parent class draws, logging only the
 * message at debug level, so a failing draw leaves the row partly drawn instead of propagating.
 */
package com.dorraro.base.bottom.chat.list2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.cq.library.logger.XLog;
import com.galnotec.live.view.NBV2TextView;

public class ChatTextView extends NBV2TextView
{

    public ChatTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        try
        {
            super.onDraw(canvas);
        } catch (Exception e)
        {
            XLog.d("ChatTextView", e.getMessage());
        }
    }
}
