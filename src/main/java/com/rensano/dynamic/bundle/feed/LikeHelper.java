/*
 * Sends a like or unlike request for a comment. On success it flips the comment's local like state
 * and hands the view and bean to a callback that redraws the icon and count. Each helper instance
 * tracks one request at a time: a new call disposes the previous subscription before starting.
 * RxLife ties the request to the given view and delivers results on the main thread.
 */
package com.rensano.dynamic.bundle.feed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.http.okx.api.NoResult;
import com.rxjava.rxlife.RxLife;
import com.rensano.dynamic.R;
import com.rensano.dynamic.bundle.list.ProcessingDataUtils;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.like.LikeModel;

import io.reactivex.disposables.Disposable;

public class LikeHelper {

    private static final int LIKE = 1;
    private static final int CANCEL_LIKE = 2;

    /**
     * Shared by every call on this helper.
     */
    private LikeModel mLikeModel=new LikeModel();
    private Disposable mCommentLikeDisposable;

    public void operateCommentLike(View likeview,String talkId, CommentInfoBean commentInfoBean, @NonNull LikeCallback likeCallback) {
        // Cancels an earlier request that is still running, so its response can no longer flip the
        // bean after this newer one starts.
        if (mCommentLikeDisposable != null && !mCommentLikeDisposable.isDisposed()) {
            mCommentLikeDisposable.dispose();
        }
        long commentId = commentInfoBean.getCommentId();
        // The direction comes from the bean's state at call time: a liked comment sends
        // CANCEL_LIKE (2), otherwise LIKE (1).
        final int type = commentInfoBean.isLaud() ? CANCEL_LIKE : LIKE;
        mLikeModel.changeLike(commentId, talkId,type).as(RxLife.asOnMain(likeview,true)).subscribe(new V3Observer<NoResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Kept so the next call can dispose it.
                mCommentLikeDisposable = d;
            }

            @Override
            public void onSuccess(NoResult s) {
                // Uses the type captured when the request was made rather than the bean's current
                // state, so the bean changes in the direction the server was asked for.
                if(type == LIKE){
                    commentInfoBean.like();
                }else{
                    commentInfoBean.unlike();
                }
                likeCallback.onLike(likeview,commentInfoBean);
            }
        });
    }

    /**
     * A concrete class rather than an interface, so callers can pass new LikeCallback() for the
     * default redraw or override onLike.
     */
    public static class LikeCallback {

        public void onLike(View likeview,CommentInfoBean bean) {
            // Views that are not TextViews are left untouched.
            if (likeview instanceof TextView){
                TextView tv_comment_laud=(TextView) likeview;
                tv_comment_laud
                        .setCompoundDrawablesWithIntrinsicBounds(0, bean.isLaud() ?
                                R.drawable.addthumbs : R.drawable.nothumbs, 0, 0);
                int likeCount=bean.getLikeCount();
                // A zero count shows empty text instead of 0; any other count is formatted by
                // ProcessingDataUtils.processingData.
                if (bean.getLikeCount() == 0) {
                    tv_comment_laud.setText("");
                } else {
                    tv_comment_laud.setText(ProcessingDataUtils.processingData(1,likeCount));
                }
            }
        }
    }
}
