/*
 * Shows a placeholder for five states, chosen by the integer showType: loading, error, empty,
 * done, and a text-only notice. The constructor inflates the layout, reads the error and empty
 * texts and images from XML, and applies the state. setShowType switches the state later.
 * updateState sets which child views and the view itself are visible, loads that state's text and
 * image through updateView, and tells the listener. Text and images can also be set directly, and
 * they hold until the next state change overwrites them.
 */
package com.cq.res.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cq.lib.widgets.R;
import com.cq.library.utils.StringExKt;

public class DataExplaintionView extends RelativeLayout {

  public String errorText;
  public int errorResource;

  public String noneText;
  public int noneResource;

  public View contentView;
  public TextView textView;
  public ImageView imageView;
  public ProgressBar progressBar;

  public String currentText;
  /**
   * -1 means no image has been chosen, and while it holds this value updateView leaves the current
   * image in place.
   */
  public int imageResource = -1;

  public int showType;
  public StateSwitchListener switchListener;


  public DataExplaintionView(Context context) {
    this(context, null);
  }


  public DataExplaintionView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  /**
   * The type numbers match showType: 1 is error and 2 is empty. Any other value gives an empty
   * string.
   */
  public String getTypeText(int type) {
    switch (type) {
      case 1:
        return errorText;
      case 2:
        return noneText;
      default:
        return "";
    }
  }

  public final void initAttributes(AttributeSet attrs) {
    setBackgroundColor(0xfff8f8f8);
    // The child views are looked up before updateState runs at the end, because every state
    // touches them.
    contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_datanone, this, true);
    textView = (TextView) findViewById(R.id.tv_none);
    imageView = (ImageView) findViewById(R.id.iv_none);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    TypedArray ta = getContext().obtainStyledAttributes(attrs,
        R.styleable.DataExplaintionView);

    // The default of 3 is the done state, so a view with no showType attribute starts hidden.
    showType = ta.getInt(R.styleable.DataExplaintionView_showType, 3);
    noneText = ta.getString(R.styleable.DataExplaintionView_nonetext);
    noneResource = ta.getResourceId(R.styleable.DataExplaintionView_noneimg, -1);
    errorResource = ta.getResourceId(R.styleable.DataExplaintionView_errorimg, -1);
    errorText = ta.getString(R.styleable.DataExplaintionView_errortext);

    ta.recycle();
    // No listener can be set yet at this point, so the initial state is never reported.
    updateState();
  }

  public final void updateView() {
    // Blank text and the -1 image are skipped rather than cleared. For example, an error state
    // with no errortext keeps whatever text was shown before.
    if (!StringExKt.isNullOrBlank(currentText)) {
      textView.setText(currentText);
    }
    if (imageResource != -1) {
      imageView.setImageResource(imageResource);
    }
  }

  public void setBackColor(int color) {
    contentView.setBackgroundColor(color);
  }

  public void setImageResource(int resource) {
    imageResource = resource;
    imageView.setImageResource(resource);
  }

  /**
   * The image is shown at once, whatever the current state is.
   */
  public void setNoneResource(int resource) {
    noneResource = resource;
    setImageResource(resource);
  }

  public void setShowType(int showType) {
    this.showType = showType;
    updateState();
  }

  public void setSwitchListener(StateSwitchListener switchListener) {
    this.switchListener = switchListener;
  }

  public void setText(String text) {
    currentText = text;
    textView.setText(text);
  }

  public final void updateState() {
    switch (showType) {
      case (0)://load
        setBackgroundColor(0);
        progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
        if (switchListener != null) {
          switchListener.onStateChanged(0);
        }
        break;
      case (1)://error
        setBackgroundColor(0xfff8f8f8);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);

        currentText = errorText;
        imageResource = errorResource;
        updateView();
        setVisibility(View.VISIBLE);
        if (switchListener != null) {
          switchListener.onStateChanged(1);
        }
        break;
      case (2)://none
        // No background color is set here, so the empty state keeps the color left by the previous
        // state, for example transparent after loading.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);

        currentText = noneText;
        imageResource = noneResource;
        updateView();
        setVisibility(View.VISIBLE);
        if (switchListener != null) {
          switchListener.onStateChanged(2);
        }
        break;
      case (3)://success
        setBackgroundColor(0);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        if (switchListener != null) {
          switchListener.onStateChanged(3);
        }
        break;
      case (4)://说明
        // This state sets a fixed text directly instead of going through updateView, and it
        // notifies no listener. currentText and imageResource still take the empty-state values.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        currentText = noneText;
        imageResource = noneResource;
        textView.setText("暂无关注~");
        setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
  }

  /**
   * Only the stored text changes. The shown text updates the next time updateState enters that
   * type's state.
   */
  public void setTypeText(int type, String text) {
    switch (type) {
      case 1:
        errorText = text;
        break;
      case 2:
        noneText = text;
        break;
      default:
        break;
    }
  }

  public interface StateSwitchListener {

    /**
     * @param state 0 : 加载中 <br>
     * 1 : 失败 <br>
     * 2 : 空 <br>
     * 3 : 完成 <br>
     */
    void onStateChanged(int state);
  }
}
