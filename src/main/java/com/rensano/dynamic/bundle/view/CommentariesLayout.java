/*
 * Action bar under a post with comment, like, delete, vote-ticket and read-count text views, each
 * filled through its own setter. Each tappable item reports to one CommentariesListener and passes
 * this layout as the argument. Counts go through forMatNum, which shortens values of 1000 and up
 * to a k form truncated to one decimal. Zero counts fall back to fixed labels, and the visibility
 * setters switch the delete, read and ticket views between VISIBLE and GONE. Clicks are registered
 * with setSafeClickListener and are dropped when no listener is set.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;

import java.math.BigDecimal;

@NBSInstrumented
public class CommentariesLayout extends LinearLayout {

    TextView textConmentNums;

    TextView textDel;

    TextView textThumbsnum;

    private TextView tvTalkRead;
    private TextView tvTalkTicket;

    private CommentariesListener commentariesleInterface;
    /**
     * Divisor for the k form and also the threshold at which that form starts.
     */
    private static final int unit = 1000;
    private static final String resultEnd = "k";


    public CommentariesLayout(Context context) {
        super(context);
        initView(context);
    }

    public CommentariesLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentariesLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        inflate(context, R.layout.commentarieslayout, this);
        textThumbsnum = findViewById(R.id.text_thumbsnum);
        textConmentNums = findViewById(R.id.text_commentnum);
        textDel = findViewById(R.id.text_del);
        tvTalkRead = findViewById(R.id.tv_talk_read);
        tvTalkTicket = findViewById(R.id.text_talk_vote);

        // Passes this layout so that one listener shared by many instances can tell which one was
        // tapped.
        SafeClickExtKt.setSafeClickListener(textConmentNums, view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (commentariesleInterface != null) {
                commentariesleInterface.onCommentsClick(CommentariesLayout.this);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        SafeClickExtKt.setSafeClickListener(textThumbsnum, view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (commentariesleInterface != null) {
                commentariesleInterface.onThumbsClick(CommentariesLayout.this);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        SafeClickExtKt.setSafeClickListener(textDel, view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (commentariesleInterface != null) {
                commentariesleInterface.onDelClick(CommentariesLayout.this);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
        SafeClickExtKt.setSafeClickListener(tvTalkTicket, view -> {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            if (commentariesleInterface != null) {
                commentariesleInterface.onTicketClick(CommentariesLayout.this);
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * 数值转换，1000及以上以k表示
     */
    public static String forMatNum(long count) {
        // Zero and negative counts give an empty string; the setters below handle those values
        // before calling, so they never display it.
        if (count <= 0) {
            return "";
        } else if (count < unit) {//小于1000返回原值
            return String.valueOf(count);
        } else if (count % unit == 0) {//余数为零直接返回千位数
            // Exact thousands drop the decimal: 2000 gives 2k.
            return (count / unit) + resultEnd;
        } else {
            float sub = (float) count / unit;//算出后小数位不为零
            int reset = (int) Math.floor(sub);
            // Multiples of 100 print the float directly: 1500 gives sub 1.5 and so 1.5k.
            if (count % 100 == 0) {//整除一百，直接返回一位小数
                return sub + resultEnd;
            } else {//返回一位小数，多余位数舍去
                // When the first decimal would be zero it is dropped: 1050 gives sub 1.05, which
                // is below 1.1, so the result is 1k.
                if (sub < reset + 0.1) {
                    return reset + resultEnd;
                }
                // Otherwise the value is truncated to one decimal: 1234 gives 1.234, which
                // ROUND_DOWN makes 1.2k, and 1299 also gives 1.2k rather than 1.3k.
                BigDecimal bd = new BigDecimal(sub);
                bd = bd.setScale(1, BigDecimal.ROUND_DOWN);
                return bd + resultEnd;
            }
        }
    }

    public void setCommentariesleOnClick(CommentariesListener commentariesleInterface) {
        this.commentariesleInterface = commentariesleInterface;
    }

    /**
     * Only the icon changes here; the count text is set separately by setTextThumbsNums.
     */
    public void setLikeState(boolean isLike) {
        if (isLike) {
            textThumbsnum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addthumbs, 0, 0, 0);
        } else {
            textThumbsnum.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nothumbs, 0, 0, 0);
        }
    }

    public void setTalkReadCount(long num) {
        if (num > 0) {
            String result = forMatNum(num);
            // Counts of 1000 and up are shortened, so 2500 shows as 2.5k人浏览.
            tvTalkRead.setText(result + "人浏览");
        } else if (num == 0) {
            tvTalkRead.setText("1人浏览");
        }
    }

    public void setTalkReadState(boolean show) {
        if (show) {
            tvTalkRead.setVisibility(VISIBLE);
        } else {
            tvTalkRead.setVisibility(GONE);
        }
    }

    public void setTalkTicketIsShow(boolean show) {
        if (show) {
            tvTalkTicket.setVisibility(VISIBLE);
        } else {
            tvTalkTicket.setVisibility(GONE);
        }
    }

    public void setTalkTicketNums(long num) {
        try {
            // Zero shows the vote label, and a negative count leaves the current text unchanged.
            if (num == 0) {
                tvTalkTicket.setText("投票");
            } else if (num > 0) {
                String result = forMatNum(num);
                tvTalkTicket.setText(result);
            }
        } catch (Exception exception) {
        }
    }

    public void setTextCommentNums(int commentNums) {
        String comment;
        // Zero or negative counts show the comment label instead of a number.
        if (commentNums > 0) {
            comment = forMatNum(commentNums);
        } else {
            comment = "评论";
        }
        if (!TextUtils.isEmpty(comment)) {
            textConmentNums.setText(comment);
        }
    }

    public void setTextDelShow(boolean isShow) {
        if (isShow) {
            textDel.setVisibility(VISIBLE);
        } else {
            textDel.setVisibility(GONE);
        }
    }

    public void setTextThumbsNums(int thumbsNums) {
        String thumbs;
        // Same rule as for comments: non-positive counts show the like label.
        if (thumbsNums > 0) {
            thumbs = forMatNum(thumbsNums);
        } else {
            thumbs = "赞";
        }
        if (!TextUtils.isEmpty(thumbs)) {
            textThumbsnum.setText(thumbs);
        }
    }

    /**
     * Switches the ticket icon between checked and unchecked; the count is set separately by
     * setTalkTicketNums.
     */
    public void setTicketImg(boolean isTalkTicket) {
        if (isTalkTicket) {
            tvTalkTicket.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talk_vote_check, 0, 0, 0);
        } else {
            tvTalkTicket.setCompoundDrawablesWithIntrinsicBounds(R.drawable.talk_vote_uncheck, 0, 0, 0);
        }
    }

    public interface CommentariesListener {
        void onCommentsClick(CommentariesLayout layout);

        void onThumbsClick(CommentariesLayout commentariesLayout);

        void onDelClick(CommentariesLayout commentariesLayout);

        void onTicketClick(CommentariesLayout commentariesLayout);
    }
}
