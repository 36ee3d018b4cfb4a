/*
 * Shows one to four images as child ImageViews in a fixed arrangement. setUrlList stores the URLs
 * and a loader/click callback, reads the first image's width and height when there is exactly one,
 * and rebuilds the children through createImgView. onMeasure then sizes this view and its children
 * by child count, and onLayout places them: one image alone, two or three in a row of thirds, four
 * in a two-by-two grid. The single-image size comes from disposeOnePicture and getProportionValues
 * as dp values that onMeasure converts with dip2px, whose display density is read once and cached
 * in mDensity.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.VideoUrlUtils;
import com.rensano.dynamic.R;

import java.util.List;

/**
 * 一重循环解决图集问题
 */
@NBSInstrumented
public class PhotoGalleryRelayout extends ViewGroup {

    private Context mContext;
    private List<String> urlList;
    private PhotoGalleryInterface photoGalleryInterface;
    private int defaultImageRes=R.drawable.default_img;
    /**
     * Width and height of the first image, set only when setUrlList receives exactly one URL; read
     * by disposeOnePicture.
     */
    private int[] whParams;
    /**
     * 0 means the density has not been read yet.
     */
    private float mDensity = 0;
    private static final String TAG = "PhotoGalleryRelayout";
    public PhotoGalleryRelayout(Context context) {
        this(context, null);
    }

    public PhotoGalleryRelayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoGalleryRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void createImgView() {
        // Old children are dropped first so each call reflects only the current list.
        removeAllViews();
        // A null or empty list hides the whole view and leaves it with no children.
        if (urlList==null||urlList.isEmpty()){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int count=urlList.size();
        for (int i=0;i<count;i++){
            ImageView imageView=new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(defaultImageRes);
            // Without a callback the images keep the placeholder and get no click listener.
            if (photoGalleryInterface!=null){
                String url=urlList.get(i);
                photoGalleryInterface.loadImg(imageView, url);
                // Copied because the lambda can only capture an effectively final index.
                int finalI = i;
                imageView.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v);
                    // Clicks judged too rapid by isRapidClick are ignored; the others report the
                    // URL and its position.
                    if (!SafeClickExtKt.isRapidClick(v)){
                        photoGalleryInterface.onImgCLick(url, finalI);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
            }
            addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 0,先取第一张图的宽高
     * 1.根据宽高去处理规则来处理图片尺寸
     * */
    private int[] disposeOnePicture(){
        int width=0;
        int height=0;
        // Null whParams yields 0 x 0.
        if (whParams!=null){
            width=whParams[0];
            height=whParams[1];
            // Equal sides, including 0 x 0, give a fixed 163 x 163 square (237-74).
            if (width==height){
                //正方形
                width=237-74;
                height=237-74;
            }else if(width>height){
                //横向
                float params[]=getProportionValues(width*1.0f,height*1.0f);
                width=(int) params[0];
                height=(int) params[1];
            }else {
                //纵向
                float params[]=getProportionValues(height*1.0f,width*1.0f);
                width=(int) params[1];
                height=(int) params[0];
            }
        }
        return new int[]{width,height};
    }

    /**
     * 按比例压缩
     * 竖图H:大于W,2倍最长边按等高度,2倍以上按145:260
     * 横图W:大于H,2倍最长边按等高度,2倍以上按145:260
     * */
    private float[] getProportionValues(float longSide,float shortSide){
        // Makes sure longSide is not less than shortSide, so the ratio is at least 1.
        if (longSide<shortSide){
            longSide=shortSide;
        }
        // The long side always becomes 260; only the short side varies.
        float w=260f;
        float h=145f;
        // Float division: a zero short side gives an infinite ratio and so the fixed 145.
        float ratio=longSide*1.0f/shortSide;
        if (ratio<=2){
            //按等高
            h=shortSide/(longSide/w);
        }else if (ratio>2){
            //按比例
            h=145;
        }
        return new float[]{w,h};
    }

    /**
     * 四张图时按两行两列布局
     * */
    private void layoutFore(int nowcount, int wCondition, int margin, int width) {
        // Cells are wCondition squares separated by margin. Example with wCondition 100 and margin
        // 4: children at (0,0,100,100), (104,0,204,100), (0,104,100,204), (104,104,204,204).
        for (int i=0;i<nowcount;i++){
            View childAt = getChildAt(i);
            int l = 0;
            int t = 0;
            int r = 0;
            int b = 0;
            if (i< 2){
                if(i==0){
                    l= 0 ;
                    t=0;
                    r=wCondition;
                    b= r;
                }else {
                    l = wCondition + margin;
                    t=0;
                    r=wCondition*2 + margin;
                    b= wCondition ;
                }

            }else {
                l = 0;
                t = wCondition + margin;
                r = wCondition;
                b= wCondition*2 + margin;
                if(i==3) {
                    l = wCondition + margin;
                    // b is 2*wCondition+margin here, the same right edge as child 1.
                    r=b;
                }
            }
            childAt.layout (l ,t , r ,b );
        }
    }

    public float density(Context context) {
        // Read once from the resources and cached for later calls.
        if(mDensity <= 0) {
            mDensity = context.getResources().getDisplayMetrics().density;
        }
        return mDensity;
    }

    public final int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel; e.g. 2dp at density 3 gives 6.
        return (int)(dpValue * this.density(context) + 0.5F);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int nowcount = 0;
        int nowwidth = 0;
        int cWid = 0;
        int nowh = 0;
        nowcount = getChildCount();
        nowwidth = getMeasuredWidth();
        nowh = getMeasuredHeight();
        // 2dp gap between neighbouring cells; the 4dp subtracted below covers the two gaps in a
        // row of three.
        final int margin=dip2px(mContext, 2f);
        if (nowcount == 0){
            return;
        }
        //一张图下面决策了图片的尺寸
        if(nowcount > 0) {
            if (nowcount == 1) {
                cWid = nowwidth ;
            } else if (nowcount == 3 || nowcount == 2 || nowcount==4) {
                // Example: width 1080 at density 3 gives (1080 - 12) / 3 = 356.
                cWid = (nowwidth - dip2px(mContext, 4f)) / 3;
            }
        }
        //一张图 2张 3张
        if (nowcount < 4) {
            if(nowcount == 1){//一张图
                // A single image fills the whole measured size.
                getChildAt(0).layout(0 , 0 , cWid , nowh );
            }else{//2张图 3张图底层公式
                // Each cell starts after i gaps and i cells and spans top 0 to cWid. With cWid 356
                // and margin 6, two images span 0-356 and 362-718. Three images add a cell from
                // 724 to the full width 1080, so the last cell absorbs the rounding remainder.
                for (int i=0;i<nowcount;i++){
                    int il=0;
                    int it=0;
                    int ir=0;
                    if (i==0){//最左边的
                        il=0+cWid*i;
                        ir=0+cWid*(i+1);
                    }else {//其他
                        il=i*margin+cWid*i;
                        if (i==2){//最右边的
                            ir=nowwidth;
                        }else if (nowcount==2&&i==1){
                            ir=cWid+cWid+margin;
                        }else {
                            ir=i*margin+cWid*(i+1);
                        }
                    }
                    View vChild = getChildAt(i);
                    vChild.layout (il ,it , ir ,cWid );
                }
            }
        }else {
            //4张
            if(nowcount == 4) {
                // Four images use the two-by-two grid; more than four reach this branch but none
                // is laid out.
                layoutFore(nowcount, cWid , margin, nowwidth);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nowcount = 0;
        int widSize = MeasureSpec.getSize(widthMeasureSpec);//父控件给的宽度
        int cWid = 0;
        int nowh = 0;
        nowcount = getChildCount();
        // Children are measured only for one to four images; for zero or more than four, nowh
        // stays 0 and the view measures to height 0.
        if (nowcount != 0 && nowcount < 5) {
            int wSize=0;
            int hSize=0;
            if(nowcount == 2 || nowcount==3) {
                // Two or three images: each cell is a square one third of the parent width.
                cWid =  widSize/3;
                wSize=cWid;
                hSize=cWid;
            }else if(nowcount == 1) {
                // One image: the size is in dp from disposeOnePicture and is converted to px only
                // for this view's own dimensions below.
                int[] params=disposeOnePicture();
                wSize=params[0];
                hSize=params[1];
            }else if(nowcount == 4){
                cWid =  widSize/3;
                wSize=cWid;
                // Four images: two rows, so twice the cell height.
                hSize=cWid *2;
            }
            int count = 0;
            count = getChildCount();
            for(int i=0;i<count;i++) {
                View vChild = getChildAt(i);
                int awidthMeasureSpec = MeasureSpec.makeMeasureSpec(wSize, MeasureSpec.EXACTLY);
                // Only the first child gets hSize as its height; the others are measured as wSize
                // squares.
                if (i == 0) {
                    int aheightMeasureSpec = MeasureSpec.makeMeasureSpec(hSize, MeasureSpec.EXACTLY);
                    vChild.measure(awidthMeasureSpec, aheightMeasureSpec);
                } else {
                    vChild.measure(awidthMeasureSpec, awidthMeasureSpec);
                }
            }
            cWid=wSize;
            nowh=hSize;
        }
        int heightSpec=MeasureSpec.makeMeasureSpec(nowh, MeasureSpec.EXACTLY);
        //一张时,宽高按计算出的尺寸转成px
        if (nowcount==1){
            // widthMeasureSpec is reused to hold a plain px size here, not a packed spec; e.g. 260
            // x 195 dp at density 3 gives 780 x 585.
            widthMeasureSpec=dip2px(mContext, cWid);
            heightSpec=dip2px(mContext, nowh);
            setMeasuredDimension(widthMeasureSpec, heightSpec);
        }else {
            // With more than one image the width is the size the parent gave, and the height is
            // the computed size.
            setMeasuredDimension(widSize, nowh);
        }
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public void setUrlList(List<String> urlList, PhotoGalleryInterface photoGalleryInterface) {
        this.urlList = urlList;
        this.photoGalleryInterface=photoGalleryInterface;
        // urlList must not be null: size() is called before createImgView checks for null.
        int count=urlList.size();
        if (count==1){
            //获取首张url的宽高
            String url=urlList.get(0);
            // With other counts whParams keeps its previous value, which onMeasure reads only when
            // there is a single child.
            whParams= VideoUrlUtils.getImageWidthHeight(url);
        }
        createImgView();
    }

    public interface PhotoGalleryInterface{
        /**
         * 加载图片用
         * */
        void loadImg(ImageView imgView, String url);
        /**
         * 加载图片点击用
         * */
        void onImgCLick(String url, int position);
    }
}
