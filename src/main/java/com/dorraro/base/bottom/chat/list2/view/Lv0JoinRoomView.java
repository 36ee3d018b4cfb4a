/*
 * A one-line text banner shown briefly. show sets the text and click listener, makes the view
 * visible and schedules a hide one second later on a main-looper handler. hide sets the view to
 * GONE and drops the click listener, and the constructor calls it so the view starts hidden.
 */
package com.dorraro.base.bottom.chat.list2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.rensano.room.base.R;

public class Lv0JoinRoomView extends FrameLayout {

    public final ChatTextView textView;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = () -> Lv0JoinRoomView.this.hide();

    public Lv0JoinRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lv0JoinRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_lv0_join_room, this);

        this.textView = findViewById(R.id.mLv0ChatTv);

        hide();
    }

    public final void hide() {
        setVisibility(View.GONE);
        textView.setOnClickListener(null);
    }

    public void show(Data data) {
        textView.setText(data.text());

        setVisibility(View.VISIBLE);
        textView.setOnClickListener(data.getClickListener());

        // Removing the pending hide first means only the latest show's timer runs. A second show
        // within the second keeps the banner up for 1000 ms after that later call.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1000);
    }

    public void setDefaultItemBg(int defaultItemBg) {
        textView.setBackgroundResource(defaultItemBg);
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    /**
     * Supplies the banner text and the click listener that show installs on the text view.
     */
    public interface Data {

        CharSequence text();

        View.OnClickListener getClickListener();

    }

}
