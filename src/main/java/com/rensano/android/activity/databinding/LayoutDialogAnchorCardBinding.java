/*
 * Collects twenty-one required child views of a layout rooted in a ConstraintLayout into public
 * final fields, so callers can reach them without doing their own lookups. bind is the entry
 * point: it searches under the given root for each ID in a fixed order, stops at the first one
 * that is missing, and throws with that ID's resource name. Only when every child is found does it
 * cast the root and hand everything to the constructor. Nothing is cached, so each bind call
 * searches again and returns a new binding.
 */
package com.rensano.android.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.galnotec.live.room.archives.view.archives.archorcard.AnchorCardFootView;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.talk.view.TalkVoteGuideView;

public final class LayoutDialogAnchorCardBinding implements ViewBinding {

  /**
   * Typed as ConstraintLayout rather than View, so getRoot can return it without a cast; bind
   * supplies it by casting the view it was given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView imgAvatar;

  @NonNull
  public final ImageView imgBroadLevel;

  @NonNull
  public final ImageView imgNobleLevel;

  @NonNull
  public final ImageFilterView imgRoundBg;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final ImageView imgTreasureLevel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBroadExp;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvUnion;

  @NonNull
  public final ImageView viewBgHead;

  @NonNull
  public final AnchorCardFootView viewFoot;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final View viewShowSelf;

  @NonNull
  public final TalkVoteGuideView viewVote;

  /**
   * Public, and stores its arguments as given; a caller that builds a binding directly skips the
   * lookups in bind, so the non-null contract then rests on that caller.
   */
  public LayoutDialogAnchorCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView imgAvatar, @NonNull ImageView imgBroadLevel,
      @NonNull ImageView imgNobleLevel, @NonNull ImageFilterView imgRoundBg,
      @NonNull ImageView imgSex, @NonNull ImageView imgTreasureLevel,
      @NonNull ProgressBar progressBar, @NonNull TabLayout tabLayout, @NonNull TextView tvBroadExp,
      @NonNull TextView tvCity, @NonNull TextView tvFans, @NonNull TextView tvFollow,
      @NonNull TextView tvName, @NonNull TextView tvReport, @NonNull TextView tvUnion,
      @NonNull ImageView viewBgHead, @NonNull AnchorCardFootView viewFoot, @NonNull View viewLine,
      @NonNull ViewPager2 viewPager, @NonNull View viewShowSelf,
      @NonNull TalkVoteGuideView viewVote) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgBroadLevel = imgBroadLevel;
    this.imgNobleLevel = imgNobleLevel;
    this.imgRoundBg = imgRoundBg;
    this.imgSex = imgSex;
    this.imgTreasureLevel = imgTreasureLevel;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.tvBroadExp = tvBroadExp;
    this.tvCity = tvCity;
    this.tvFans = tvFans;
    this.tvFollow = tvFollow;
    this.tvName = tvName;
    this.tvReport = tvReport;
    this.tvUnion = tvUnion;
    this.viewBgHead = viewBgHead;
    this.viewFoot = viewFoot;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
    this.viewShowSelf = viewShowSelf;
    this.viewVote = viewVote;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogAnchorCardBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.img_avatar;
      // findChildViewById searches the root's descendants, and the result is cast to the declared
      // type on assignment, so a view of another class under this ID throws ClassCastException
      // instead of reaching the null check.
      ImageFilterView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.img_broad_level;
      ImageView imgBroadLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgBroadLevel == null) {
        break missingId;
      }

      id = R.id.img_noble_level;
      ImageView imgNobleLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgNobleLevel == null) {
        break missingId;
      }

      id = R.id.img_round_bg;
      ImageFilterView imgRoundBg = ViewBindings.findChildViewById(rootView, id);
      if (imgRoundBg == null) {
        break missingId;
      }

      // Example: if the layout has no img_sex, the five earlier lookups succeed, id is left at
      // R.id.img_sex, the block exits here, and the remaining fifteen lookups are never tried.
      id = R.id.img_sex;
      ImageView imgSex = ViewBindings.findChildViewById(rootView, id);
      if (imgSex == null) {
        break missingId;
      }

      id = R.id.img_treasure_level;
      ImageView imgTreasureLevel = ViewBindings.findChildViewById(rootView, id);
      if (imgTreasureLevel == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_broad_exp;
      TextView tvBroadExp = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadExp == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tv_fans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_union;
      TextView tvUnion = ViewBindings.findChildViewById(rootView, id);
      if (tvUnion == null) {
        break missingId;
      }

      id = R.id.view_bg_head;
      ImageView viewBgHead = ViewBindings.findChildViewById(rootView, id);
      if (viewBgHead == null) {
        break missingId;
      }

      id = R.id.view_foot;
      AnchorCardFootView viewFoot = ViewBindings.findChildViewById(rootView, id);
      if (viewFoot == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.view_show_self;
      View viewShowSelf = ViewBindings.findChildViewById(rootView, id);
      if (viewShowSelf == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-one children exist under the root.
      id = R.id.view_vote;
      TalkVoteGuideView viewVote = ViewBindings.findChildViewById(rootView, id);
      if (viewVote == null) {
        break missingId;
      }

      // The cast runs only after every child is found, so a root that is not a ConstraintLayout
      // fails here with ClassCastException rather than with the missing-view error.
      return new LayoutDialogAnchorCardBinding((ConstraintLayout) rootView, imgAvatar, imgBroadLevel,
          imgNobleLevel, imgRoundBg, imgSex, imgTreasureLevel, progressBar, tabLayout, tvBroadExp,
          tvCity, tvFans, tvFollow, tvName, tvReport, tvUnion, viewBgHead, viewFoot, viewLine,
          viewPager, viewShowSelf, viewVote);
    }
    // Reached only through one of the breaks above; getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
