/*
 * Static helpers for feed screens. The TextView overloads install a click-span touch listener once
 * and set text built by the CharSequence overloads, which colour mention ranges and an optional
 * leading topic and make them clickable. The remaining helpers turn a timestamp into a
 * relative-age label, guess whether the soft keyboard is open, check for the home activity, open
 * an image preview, and reject duplicate mentions.
 */
package com.rensano.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.galnotec.live.app.utils.ViewUtil;
import com.rensano.dynamic.bundle.detail.CommentInputView;
import com.rensano.dynamic.bundle.publisher.view.aiteView.DataSpan;
import com.rensano.dynamic.bundle.view.reply.ClickSpanOnTouchListener;
import com.rensano.dynamic.bundle.view.reply.NoUnderlineClickSpan;
import com.rensano.dynamic.module.info.CallUerBean;
import com.rensano.dynamic.module.info.RemindBean;
import com.rensano.picker.PickerSdk;

import java.util.List;

public class Utils {

	public static void disposeAtListener(TextView textView) {
		// The tag marks the view as already set up, so repeated calls reuse the first listener
		// instead of creating another.
		if (textView.getTag(ClickSpanOnTouchListener.KEY_CLICK_SPAN_TOUCH) == null) {
			ClickSpanOnTouchListener clickSpanOnTouchListener = new ClickSpanOnTouchListener();
			textView.setTag(ClickSpanOnTouchListener.KEY_CLICK_SPAN_TOUCH, clickSpanOnTouchListener);
			textView.setOnTouchListener(clickSpanOnTouchListener);
		}
	}

	public static void disposeAtText(TextView textView, String content, List<CallUerBean> callUerBeans, final AtOnClickListener onClickListener) {
		// Only null means plain text; an empty list still takes the span path but adds no spans.
		if (callUerBeans == null) {
			textView.setText(content);
		} else {
			disposeAtListener(textView);
			textView.setText(disposeAtText(content, callUerBeans, onClickListener));
		}
	}

	public static void disposeAtAndTalkText(TextView textView, String content, List<CallUerBean> callUerBeans,
											String talkBody, final int talkId, final AtAndTalkClickListener onClickListener) {
		if (callUerBeans == null && TextUtils.isEmpty(talkBody)) {
			textView.setText(content);
		} else {
			// A non-null but empty mention list with no topic also falls back to plain text.
			if (callUerBeans != null && callUerBeans.isEmpty() && TextUtils.isEmpty(talkBody)) {
				textView.setText(content);
			} else {
				disposeAtListener(textView);
				textView.setText(disposeAtAndTalkText(content, callUerBeans, talkBody, talkId, onClickListener));
			}
		}
	}

	public static String formatMillisecond(long millisecond) {
		// A future timestamp gives negative minutes and lands in the "within one minute" label.
		long elapsed = System.currentTimeMillis() - millisecond;
		long days = 0;
		long hours = 0;
		long minutes = 0;
		long months = 0;
		long years = 0;
		// Integer division floors each unit: 90 minutes gives 1 hour, 45 days gives 1 month, with
		// months of 30 days and years of 12 such months (360 days).
		minutes = elapsed / 1000 / 60;
		if (minutes < 60) {
			if (minutes <= 0) {
				return "1分钟内";
			} else {
				return minutes + "分钟前";
			}
		}

		hours = minutes / 60;
		if (hours < 24) {
			return hours + "小时前";
		}

		days = hours / 24;
		if (days < 30) {
			return days + "天前";
		}

		months = days / 30;
		if (months < 12) {
			return months + "个月前";
		}

		years = months / 12;
		return years + "年前";
	}


	public static boolean isHomeAct(Context context) {
		boolean result = false;

		Activity activity = ViewUtil.getActivity(context);
		// Matched by fully qualified class name, so a subclass or a renamed class does not count.
		if (activity != null && activity.getClass().getName().equals("com.galnotec.live.main.HomeActivity")) {
			result = true;
		}

		return result;
	}

	/**
	 * 回复时间的比较
	 */
	public static int compareTime(long a, long b) {
		// Never returns 0: it returns 1 when a is earlier than b, so as a comparator it puts later
		// times first.
		return a < b ? 1 : -1;
	}


	/**
	 * 判断键盘是否展开
	 */
	public static boolean isSoftKeyboardShowing(Activity activity) {

		//1.得到最外层的视图
		View rootView = activity.getWindow().getDecorView();

		//2.计算出可视屏幕的高度
		int screenHeight = rootView.getHeight();
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		//4.计算值键盘的高度
		int softKeyboardHeight = screenHeight * 2 / 3 - rect.bottom;


		//5.定义boolean，表示布局是否展开
		boolean isSoftKeyBoardShow = false;

		//6.判断
		if (softKeyboardHeight > 0) {
			isSoftKeyBoardShow = true;
		}

		return isSoftKeyBoardShow;
	}

	public static void startImagePreview(Context context, List<String> datas) {
		// The preview always opens on the first image of the list.
		PickerSdk.imagePreviewBuilder(context)
				.setImages(datas)
				.setCurrentIndex(0)
				.start();
	}

	public interface StartActivityImpl {
		void startActivity(Context context, Intent intent);

		void startActivityForResult(Context context, Intent intent, int requestCode);
	}

	public interface AtOnClickListener {
		void onClick(View widget, long userID);
	}

	public interface AtAndTalkClickListener {
		void onAtClick(View widget, long userID);

		void onTalkClick(View widget, int talkId);
	}


	public static CharSequence disposeAtText(String content, List<CallUerBean> callUerInfos, final AtOnClickListener onClickListener) {
		if (callUerInfos == null) {
			return content;
		}

		// Ranges come straight from each bean; one outside the content throws, the catch below
		// stops the loop, and spans already added stay in place.
		SpannableString tmp = new SpannableString(content);

		try {
			for (final CallUerBean at : callUerInfos) {
				tmp.setSpan(new NoUnderlineClickSpan() {
					@Override
					public void onClick(View widget) {
						if (onClickListener != null) {
							onClickListener.onClick(widget, at.getUserIdLongType());
						}
					}
				}, at.getRange().getStart(), at.getRange().getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				tmp.setSpan(new ForegroundColorSpan(0xFFFF3C6B), at.getRange().getStart(),
						at.getRange().getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmp;
	}

	public static CharSequence disposeAtAndTalkText(String content, List<CallUerBean> callUerInfos,
													 String talkBody, final int talkId, final AtAndTalkClickListener onClickListener) {
		// Mention ranges are counted from the end of talkBody, so content must already begin with
		// talkBody. Example: a 5-character body moves a mention range of 2–6 to 7–11.
		int talkBodyLegth = 0;
		if (talkBody != null) {
			talkBodyLegth = talkBody.length();
		}
		SpannableString tmp = new SpannableString(content);

		try {
			// A null or empty mention list skips straight to the topic spans.
			if (callUerInfos != null && !callUerInfos.isEmpty()) {
				for (final CallUerBean at : callUerInfos) {
					int s = at.getRange().getStart() + talkBodyLegth;
					int e = at.getRange().getEnd() + talkBodyLegth;
					tmp.setSpan(new NoUnderlineClickSpan() {
						@Override
						public void onClick(View widget) {
							if (onClickListener != null) {
								onClickListener.onAtClick(widget, at.getUserIdLongType());
							}
						}
					}, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					tmp.setSpan(new ForegroundColorSpan(0xFFFF3C6B), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// The leading topic gets colour, bold and a click span that reports talkId rather than
			// a user ID.
			if (talkBodyLegth > 0) {
				tmp.setSpan(new ForegroundColorSpan(0xFFFF3C6B), 0, talkBodyLegth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, talkBodyLegth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tmp.setSpan(new NoUnderlineClickSpan() {
					@Override
					public void onClick(View widget) {
						if (onClickListener != null) {
							onClickListener.onTalkClick(widget, talkId);
						}
					}
				}, 0, talkBodyLegth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tmp;
	}

	/**
	 * 是否可以插入艾特符号（已经处理过）
	 */
	public static boolean canInsertAite(RemindBean callUerBean, CommentInputView shareInputView) {
		boolean result = true;


		// The result is false as soon as a RemindBean span carries the same user ID; spans of any
		// other type are ignored.
		DataSpan[] spans = shareInputView.getAiteData();
		for (DataSpan span : spans) {
			if (span instanceof RemindBean) {
				if (callUerBean.getUserID().equals(((RemindBean) span).getUserID())) {
					result = false;
					break;
				}
			}
		}

		return result;
	}


}
