/*
 * Inflates and drives a post's publisher header: avatar, nickname, publish time, city, live-state
 * badge and ripple, label image, pinned tag, follow button and a more button. Callers fill it
 * through the setters. setReportIdUserId, setAnnStoryId and setliveState store userId, storyId and
 * liveState, which onClick sends with each analytics event and passes to the callbacks. Clicks on
 * the avatar, nickname and follow button go to UserHandleInterface.onImgNicknameClick, registered
 * through setLoadImg. The more button opens a popup whose report and block entries call
 * ReportCallBack and then dismiss it; detaching from the window also dismisses an open popup.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.ImageLoaderModel;
import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.ximageview.XImageView;

/**
 * 头像头部封装
 */
@NBSInstrumented
public class PublishInfoFramlayout extends FrameLayout
        implements View.OnClickListener {

    /**
     * Set only by setLoadImg; until then avatar, nickname and follow clicks are logged but not
     * forwarded.
     */
    private UserHandleInterface handleInterface;
    private Context mContext;
    private LinearLayout sexLinlayout;
    private ImageView sexImgView;//男女性别
    private TextView ageNumTxt;//年龄

    private  XImageView publishXImageView;//发表者头像框
    private  TextView publishName;//发表者昵称
    private  TextView publishTime;//发表时间

    private ImageView imgReport;//举报
    private  RelativeLayout rlReport;//举报
    RelativeLayout rlAvator;//头像relatilayout

    /**
     * At most one popup is kept; a showing one is dismissed before a new one replaces it.
     */
    private PopupWindow popWindowReport;

    private TextView storyCity;//城市

    private ReportCallBack reportCallBack;
    /**
     * Publisher id sent with analytics events, passed to ReportCallBack and checked against the
     * blocked list.
     */
    private long userId;
    ImageView imgliveState;//直播状态

    private ImageView frShow;
    FrameLayout frShowlive;
    //标签
    private ImageView imgLable;
    //关注主播
    private TextView textFollowAnchor;
    //置顶
    private TextView textTop;
    private String storyId;
    /**
     * Last value passed to setliveState; sent with analytics events and to addBlackClick.
     */
    private int liveState;

    public View getAvatarView() {
        return publishXImageView;
    }

    //0非直播，1是多人视频，2是语音

    public static final int LIVESTATENON=0;
    public static final int LIVESTATEVIDEO=1;
    public static final int LIVESTATEMIC=2;


    public PublishInfoFramlayout(@NonNull Context context) {
        this(context,null);
    }

    public PublishInfoFramlayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishInfoFramlayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

        // Attaches the layout to this view, so the lookups below find its children.
        View inflate=inflate(context, R.layout.story_publishinfo_layout,this);
        mContext=context;
        sexLinlayout=inflate.findViewById(R.id.story_publishinfo_sexLinlayout);
        publishXImageView=inflate.findViewById(R.id.story_publishinfo_publishXImageView);
        publishName=inflate.findViewById(R.id.story_publishinfo_publishName);
        sexImgView=inflate.findViewById(R.id.story_publishinfo_sexImgView);
        ageNumTxt=inflate.findViewById(R.id.story_publishinfo_ageNumTxt);
        publishTime=inflate.findViewById(R.id.story_publishinfo_publishTime);
        storyCity=inflate.findViewById(R.id.story_publish_info_city);
        rlAvator=inflate.findViewById(R.id.rl_avator);
        imgliveState=inflate.findViewById(R.id.img_live_state);
        textFollowAnchor=inflate.findViewById(R.id.follow_anchor);
        textTop=inflate.findViewById(R.id.text_top);
        imgLable=inflate.findViewById(R.id.img_lable);
        frShow=inflate.findViewById(R.id.fr_show);
        rlReport=inflate.findViewById(R.id.rl_report);
        imgReport=inflate.findViewById(R.id.img_report);
        // Four views share this listener; onClick singles out the more button by id and treats the
        // other three alike.
        rlReport.setOnClickListener(this);
        publishXImageView.setOnClickListener(this);
        publishName.setOnClickListener(this);
        textFollowAnchor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.rl_report) {
            //直播更多点击
            StoryHSAnn.twitterContentClick("02-更多", storyId, userId, liveState, StoryHSAnn.storyListSite(v.getContext()));
            // The popup content is inflated anew on each open.
            final View popView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_report_view, null);
            // Both entry handlers use the outer v for instrumentation and context. The report
            // event is logged only when a callback is set, and the popup closes either way.
            popView.findViewById(R.id.story_item_report).setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                if (reportCallBack != null) {
                    reportCallBack.reportClick(userId);
                    StoryHSAnn.twitterContentClick("03-更多-举报", storyId, userId, liveState, StoryHSAnn.storyListSite(v.getContext()));
                }
                if (null != popWindowReport && popWindowReport.isShowing()) {
                    popWindowReport.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            TextView addBlackName = popView.findViewById(R.id.story_item_add_black);
            View blackLine = popView.findViewById(R.id.black_name_line);
            // The block entry and its divider are hidden when the publisher is already on the
            // blocked list, leaving only report.
            addBlackName.setVisibility(FUser.INSTANCE.isBlacked(userId) ? View.GONE : View.VISIBLE);
            blackLine.setVisibility(FUser.INSTANCE.isBlacked(userId) ? View.GONE : View.VISIBLE);
            addBlackName.setOnClickListener(view -> {
                NBSActionInstrumentation.onClickEventEnter(v);
                StoryHSAnn.twitterContentClick("04-更多-屏蔽", storyId, userId, liveState, StoryHSAnn.storyListSite(v.getContext()));
                if (reportCallBack != null) {
                    reportCallBack.addBlackClick(userId, liveState);
                }
                if (null != popWindowReport && popWindowReport.isShowing()) {
                    popWindowReport.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
            });
            // Dismisses a popup still showing from an earlier click so two are never open at once.
            if (null != popWindowReport && popWindowReport.isShowing()) {
                popWindowReport.dismiss();
            }
            // The final true makes the popup focusable; together with the background set below, a
            // touch outside dismisses it.
            popWindowReport = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            popWindowReport.setTouchable(true);
            popWindowReport.setTouchable(true);
            popWindowReport.setTouchInterceptor(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                    // 这里如果返回true的话，touch事件将被拦截
                    // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                }
            });
            // Transparent background, so the popup's own layout provides all the visuals.
            popWindowReport.setBackgroundDrawable(new ColorDrawable(0));
            // Anchored below the report icon, shifted 50 px to the right.
            popWindowReport.showAsDropDown(imgReport, 50, 0);
        } else {
            // Reached for the avatar, nickname and follow button; the avatar analytics event is
            // logged even without a handler.
            if (handleInterface != null) {
                handleInterface.onImgNicknameClick();
            }
            StoryHSAnn.twitterContentClick("01-主播头像", storyId, userId, liveState, StoryHSAnn.storyListSite(v.getContext()));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a popup still showing once this view leaves the window.
        if (null != popWindowReport && popWindowReport.isShowing()) {
            popWindowReport.dismiss();
        }
    }

    public void setRlReportShow(boolean reportShow) {
        if (reportShow) {
            rlReport.setVisibility(VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the space collapses.
            rlReport.setVisibility(GONE);
        }
    }

    public void setCity(String city){
        // Null or empty hides the city view entirely.
        if (TextUtils.isEmpty(city)){
            storyCity.setVisibility(GONE);
        }else {
            storyCity.setVisibility(VISIBLE);
            storyCity.setText(city);
        }
    }

    public void setUserInfo(String url, String nickName, long restime, String cityUrl){
        // Loads the avatar directly, separately from UserHandleInterface.loadImg used by
        // setLoadImg.
        ImageLoaderModel.getInstance().loadImage(url, publishXImageView);
        setUserNickName(nickName);
        //暂时先不显示年龄
        ageNumTxt.setVisibility(GONE);
        sexLinlayout.setVisibility(GONE);
        setPublish(restime);
        // cityUrl is shown as the city text through setCity.
        setCity(cityUrl);
    }

    public void setUserNickName(String nickName){
        // Null becomes an empty string, clearing the name.
        nickName=TextUtils.isEmpty(nickName)?"":nickName;
        publishName.setText(nickName);
    }
    public void setPublish(long res){
        // res is a millisecond value formatted by Utils.formatMillisecond.
        String timStr= Utils.formatMillisecond(res);
        publishTime.setText(timStr);
    }

    public interface UserHandleInterface{
        /**
         * 加载图片用
         * */
        void loadImg(XImageView imageView, String url);

        /**
         * 头像昵称点击用
         * */
        void onImgNicknameClick();
    }

    public void setLoadImg(String headUrl, UserHandleInterface handleInterface){
        this.handleInterface=handleInterface;
        // handleInterface must not be null: it is stored and called at once to load the avatar.
        handleInterface.loadImg(publishXImageView,headUrl);
    }

    public View getNickView() {
        return publishName;
    }

    public interface ReportCallBack{
        /**
         * 举报
         */
        void reportClick(long userId);

        /**
         * 屏蔽
         */
        void addBlackClick(long userId,int liveType);
    }

    public void setReportCallBack(ReportCallBack reportCallBack){
        this.reportCallBack=reportCallBack;
    }
    public void setReportIdUserId(long userId){
        this.userId=userId;
    }

    public void setliveState(int type) {
        //头像边框变色
        liveState = type;
        // Values other than 1 and 2 take the default branch, the same as 0: badge hidden, frShow
        // image cleared, user_avatar_bg_dynamic_female background.
        switch (type) {
            case LIVESTATENON:
            default:
                imgliveState.setVisibility(INVISIBLE);
                frShow.setImageDrawable(null);
                rlAvator.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_female);
                break;
            case LIVESTATEVIDEO:
                imgliveState.setVisibility(VISIBLE);
                // Video and mic each call RippleDrawable.attachTo on frShow with their own colour
                // and set a matching badge icon; only mic switches to the
                // user_avatar_bg_dynamic_male background.
                RippleDrawable.attachTo(frShow, Color.parseColor("#FFFF2970"));
                imgliveState.setImageResource(R.drawable.user_avatar_dynamic_live);
                rlAvator.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_female);
                break;
            case LIVESTATEMIC:
                imgliveState.setVisibility(VISIBLE);
                imgliveState.setImageResource(R.drawable.user_avatar_dynamic_mic);
                RippleDrawable.attachTo(frShow, Color.parseColor("#FF3A7FFE"));
                rlAvator.setBackgroundResource(R.drawable.user_avatar_bg_dynamic_male);
                break;
        }
    }

    public void setLabeleImgUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            imgLable.setVisibility(VISIBLE);
            ImageLoader.getInstance().load(url, imgLable);
        } else {
            imgLable.setVisibility(GONE);
        }
    }

    public void setTopShow(boolean show) {
        if (show) {
            textTop.setVisibility(VISIBLE);
        } else {
            textTop.setVisibility(GONE);
        }
    }

    public void setFollowAnchorVisibility(boolean visibility) {
        if (visibility) {
            textFollowAnchor.setVisibility(VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so the rest of the row does not shift.
            textFollowAnchor.setVisibility(INVISIBLE);
        }
    }

    public void setFollowAnchorContent(String str) {
        // Null or empty keeps the previous text.
        if (!TextUtils.isEmpty(str)) {
            textFollowAnchor.setText(str);
        }
    }

    public View getTextFollowAnchorView() {
        return textFollowAnchor;
    }

    public void setAnnStoryId(String storyId) {
        this.storyId = storyId;
    }
}
