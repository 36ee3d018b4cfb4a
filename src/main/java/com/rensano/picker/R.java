package com.rensano.picker;

public final class R {

    public static final class id {
        public static int photo_picker_data = 2131232760;
        public static int mTopLy = 2131232469;
        public static int mBackIv = 2131231864;
        public static int mCancelBtn = 2131231910;
        public static int progress_bar = 2131232780;
        public static int mBottomLy = 2131231886;
        public static int mVideoPlayIv = 2131232509;
        public static int mGuideTv = 2131232079;
        public static int mTimeTv = 2131232444;
        public static int mDoneTv = 2131232000;
        public static int iv_pager = 2131231692;
        public static int mMaskIv = 2131232216;
        public static int mLoadingView = 2131232208;
        public static int mCheckIv = 2131231957;
        public static int mCameraView = 2131231909;
        public static int mPicIv = 2131232288;
        public static int mSureBtn = 2131232415;
        public static int mPreviewBtn = 2131232295;
        public static int mRv = 2131232371;
        public static int mVp = 2131232513;
    }
    public static final class layout {
        public static int image_preview_activity = 2131427715;
        public static int photopicker_item_picture = 2131427940;
        public static int photopicker_activity = 2131427938;
        public static int photopreview_item_view = 2131427942;
        public static int photopicker_item_camera = 2131427939;
        public static int photopreview_activity = 2131427941;
    }
    public static final class anim {
        public static int photopicker_anim_up_in = 2130772030;
        public static int photopicker_anim_no = 2130772027;
        public static int photopicker_anim_scale_out = 2130772029;
        public static int photopicker_anim_scale_in = 2130772028;
        public static int photopicker_anim_down_out = 2130772026;
    }
    public static final class drawable {
        public static int photopicker_camera_icon = 2131166371;
        public static int photopicker_holder_icon = 2131166373;
        public static int photopreview_check_icon = 2131166375;
        public static int photopicker_check_icon = 2131166372;
        public static int imagepreview_video_play_icon = 2131166092;
        public static int picker_global_black_back_icon = 2131166376;
        public static int user_setting_back_icon = 2131166917;
        public static int photopicker_uncheck_icon = 2131166374;
    }
    public static final class color {
        public static int photopicker_preview_text_color = 2131034914;
    }
}
