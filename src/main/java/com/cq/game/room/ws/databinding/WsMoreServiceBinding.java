/*
 * Binds a panel layout whose root is a ConstraintLayout holding close, explain and record buttons,
 * an explain view, a record view with a title row, two Placeholders, a Group, a background image
 * and four text views. bind resolves fourteen required children by id in declared order, then
 * casts the root to ConstraintLayout and returns an instance whose fields hold all fifteen views.
 * The first id not found stops the search and is thrown as a NullPointerException naming that
 * resource. No inflate method is declared, so the caller must inflate the layout and pass its root
 * to bind.
 */
package com.cq.game.room.ws.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.ws.R;
import com.cq.game.room.ws.more.WsExplainView;
import com.cq.game.room.ws.more.WsRecordView;

public final class WsMoreServiceBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the root to that class, which lets getRoot return it
   * with the narrower type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnExplain;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final WsExplainView explainView;

  /**
   * A ConstraintLayout Group, which sets visibility and elevation for the views it references
   * rather than being drawn itself.
   */
  @NonNull
  public final Group groupRecord;

  /**
   * A ConstraintLayout Placeholder, which displays another view it is pointed at in its own
   * position, as does rightHolder.
   */
  @NonNull
  public final Placeholder leftHolder;

  @NonNull
  public final ImageView mBg;

  @NonNull
  public final WsRecordView recordView;

  @NonNull
  public final LinearLayout recordViewTitle;

  @NonNull
  public final Placeholder rightHolder;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTips;

  public WsMoreServiceBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnExplain, @NonNull ImageView btnRecord,
      @NonNull WsExplainView explainView, @NonNull Group groupRecord,
      @NonNull Placeholder leftHolder, @NonNull ImageView mBg, @NonNull WsRecordView recordView,
      @NonNull LinearLayout recordViewTitle, @NonNull Placeholder rightHolder,
      @NonNull TextView tvName, @NonNull TextView tvNum, @NonNull TextView tvTime,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnExplain = btnExplain;
    this.btnRecord = btnRecord;
    this.explainView = explainView;
    this.groupRecord = groupRecord;
    this.leftHolder = leftHolder;
    this.mBg = mBg;
    this.recordView = recordView;
    this.recordViewTitle = recordViewTitle;
    this.rightHolder = rightHolder;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvTime = tvTime;
    this.tvTips = tvTips;
  }

  /**
   * Returns the narrower ConstraintLayout type, which Java allows when overriding a method that
   * returns View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WsMoreServiceBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup now running, so the code after the block can name it.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_explain;
      ImageView btnExplain = ViewBindings.findChildViewById(rootView, id);
      if (btnExplain == null) {
        break missingId;
      }

      id = R.id.btn_record;
      ImageView btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.explainView;
      WsExplainView explainView = ViewBindings.findChildViewById(rootView, id);
      if (explainView == null) {
        break missingId;
      }

      id = R.id.group_record;
      Group groupRecord = ViewBindings.findChildViewById(rootView, id);
      if (groupRecord == null) {
        break missingId;
      }

      id = R.id.left_holder;
      Placeholder leftHolder = ViewBindings.findChildViewById(rootView, id);
      if (leftHolder == null) {
        break missingId;
      }

      // Bound here as an ImageView, while the same R.id.mBg is bound as an SVGABackground in the
      // main screen binding; each binding checks only against its own layout.
      id = R.id.mBg;
      ImageView mBg = ViewBindings.findChildViewById(rootView, id);
      if (mBg == null) {
        break missingId;
      }

      id = R.id.recordView;
      WsRecordView recordView = ViewBindings.findChildViewById(rootView, id);
      if (recordView == null) {
        break missingId;
      }

      id = R.id.recordView_title;
      LinearLayout recordViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordViewTitle == null) {
        break missingId;
      }

      id = R.id.right_holder;
      Placeholder rightHolder = ViewBindings.findChildViewById(rootView, id);
      if (rightHolder == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      // The cast runs only after all fourteen lookups succeed, so a root of another class throws
      // ClassCastException rather than the missing-view error.
      return new WsMoreServiceBinding((ConstraintLayout) rootView, btnClose, btnExplain, btnRecord,
          explainView, groupRecord, leftHolder, mBg, recordView, recordViewTitle, rightHolder,
          tvName, tvNum, tvTime, tvTips);
    }
    // Example: if every lookup through recordView_title succeeds but right_holder is missing, id
    // equals R.id.right_holder here and the four text views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
