/*
 * Performs the native side of bridge requests for one WebView and activity: dialogs, page
 * navigation, room containers, socket messages, image saving, snapshots and token refresh. Work
 * that touches views is posted to the UI thread or the main scheduler first. Requests that expect
 * an answer pass funCall, jsonP and callId and are answered through the inherited callFunction
 * with a JsResultWrapper string. Two static helpers build JSON for pages: signParams signs a
 * parameter map, and getRoomInfoJson merges the top room's room and broadcaster data.
 */
package com.galnotec.live.web.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.loginbasic.LoginModel;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.StringExKt;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.app.utils.WboRequestUtils;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.room.container2.RoomHdV2ContainerDialog;
import com.galnotec.live.web.WebActivity;
import com.galnotec.live.web.bridge.JsResultWrapper;
import com.galnotec.live.web.v2.bean.WebAlertBean;
import com.galnotec.live.web.view.CustomWebView;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.base.model.FRoomInfo;
import com.galnotec.router.VLRouter;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WebFun extends WebShare {

	public WebFun(CustomWebView webView, Activity activity) {
		super(webView, activity);
	}


	/**
	 * The sure button replies index 1 and the cancel button replies index 0; both dismiss the
	 * dialog first. data and both of its button beans must be non-null.
	 */
	public final void showAlertDialog(WebAlertBean data, final String jsonp, final String callId, final String funCall) {
		ConfirmDialog dialog = new ConfirmDialog.Builder(activity)
			.title(data.getTitle())
			.message(data.getMessage())
			.sureText(data.getRight().getText())
			.cancelText(data.getLeft().getText())
			.listener(new WBoDialog.OnConfirmClickListener() {
				@Override
				public void confirm(Dialog dialog, int id) {
					dialog.dismiss();
					callFunction(jsonp, callId, new JsResultWrapper().put("index", 1).success().toJsonString(), funCall);
				}

				@Override
				public void cancel(Dialog dialog, int id) {
					dialog.dismiss();
					callFunction(jsonp, callId, new JsResultWrapper().put("index", 0).success().toJsonString(), funCall);
				}
			})
			.build();
		dialog.setCancelColorState(data.getRight().enable());
		dialog.setCancelEnabled(data.getLeft().enable());
		dialog.show();
	}


	public final void reloadPage() {
		if (webView != null) {
			webView.loadFirstUrl();
		}
	}

	public final void startPage(String pageName, Bundle bundle) {

		// Both room screens are entered through StartRoomPresenter using the roomId extra, and a
		// value toLongOrDefault cannot parse gives 0. Any exception, including one from a null
		// bundle, is logged rather than thrown.
		if ("com.galnotec.live.room.watch.view.RoomWatchActivity".equals(pageName)
			|| "com.galnotec.social.room.fossa.view.FossaActivity".equals(pageName)) {
			try {
				long roomId = StringExKt.toLongOrDefault((String) bundle.get("roomId"), 0L);
				StartRoomPresenter.enterRoom(activity, roomId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("openJoyEgg".equals(pageName)) {
			VLRouter.start("JHSS://MHT/openJoyEgg", activity);
		} else if ("ShortLink".equals(pageName)) {
			if (bundle != null) {
				String shortLink = bundle.getString("ShortLink");
				if (!TextUtils.isEmpty(shortLink)) {
					VLRouter.start(shortLink, activity);
				}
			}
		} else {
			// Any other name is treated as an activity class name. If starting it throws, a toast
			// asks the user to upgrade.
			try {
				Intent intent = new Intent();
				intent.setClassName(activity, pageName);
				if (bundle != null)
					intent.putExtras(bundle);
				ActivityPromoter.startActivity(activity, intent);
			} catch (Exception e) {
				ToastUtils.showIgnoringTokenError("该版本暂不支持该功能，请升级版本");
			}
		}
	}


	public final void openWebActivity(String url, boolean isTransparent) {
		WebActivity.launchWithTitleBar(activity, url, isTransparent);
	}

	public void nativeAlert(String funCall, String jsonP, String callId, WebAlertBean data) {
		runOnUiThread(() -> showAlertDialog(data, jsonP, callId, funCall));
	}

	public void openContainer(String id) {
		FragmentActivity activity = FRoomManager.getActivity(this.activity);
		if (activity != null) {
			// Container dialogs are keyed by the id with an ActIcon_ prefix. closeContainer builds
			// the same key, so opening and closing must use the same id.
			String actId = "ActIcon_" + id;
			XScheduler.getMainScheduler().post(() -> showRoomDialog(activity, actId));
		}
	}

	public void reloadWebView() {
		runOnUiThread(this::reloadPage);
	}

	public void sendMsg2Socket(String data) {
		// Parses the page's JSON into a map and sends it through the current room activity; with
		// no room activity the message is dropped.
		FRoomActivity activity = FRoomManager.getActivity(this.activity);
		if (activity != null) {
			activity.send(JsonUtils.jsonToMap(data));
		}
	}

	public void snapScreen() {
		if (activity != null) {
			WebSnap.snapView(webView, new WebSnap.SnapCallback() {
				@Override
				public void onError() {
					ToastUtils.showIgnoringTokenError("保存失败");
				}

				@Override
				public void onSuccess() {
					ToastUtils.showIgnoringTokenError("保存成功");
				}
			});
		}
	}

	public void startNativePage(String pageName, Bundle bundle) {
		runOnUiThread(() -> startPage(pageName, bundle));
	}

	public void startWebActivity(String url, boolean isTransparent) {
		runOnUiThread(() -> openWebActivity(url, isTransparent));
	}

	public void swapToken(String funCall, String jsonP, String callId) {
		// Requests a fresh token and, in onSuccess, replies with it under result.token.
		LoginModel.changeAppToken("1004").subscribe(new V3Observer<String>() {
			@Override
			public void onSuccess(String token) {
				callFunction(jsonP, callId, new JsResultWrapper().put("token", token).success().toJsonString(), funCall);
			}
		});
	}

	public static void showRoomDialog(FragmentActivity activity, String actIconKey) {
		RoomHdV2ContainerDialog.showDialog(activity, actIconKey, null);
	}

	public static void showActIcon(FragmentActivity activity, String actId) {
		String actIconKey = "ActIcon_" + actId;
		RoomHdV2ContainerDialog.dismissExisting(activity, actIconKey);
	}

	public void closeContainer(String id) {
		FragmentActivity activity = FRoomManager.getActivity(this.activity);
		if (activity != null) {
			// Nothing is posted when the room activity is finishing or destroyed.
			if (!activity.isFinishing() && !activity.isDestroyed()) {
				XScheduler.getMainScheduler().post(() -> showActIcon(activity, id));
			}
		}
	}

	public void htmlReady() {
		runOnUiThread(this::notifyPageReady);
	}

	/**
	 * Nothing is sent when activity is null. An undecodable base64 string gets a status 0 reply at
	 * once; otherwise the reply follows the save callback.
	 */
	public void insertImage(final String callFun, final String jsonP, final String callId, String base64) {
		if (this.activity != null) {
			Bitmap bitmap = WebSnap.decodeBase64Image(base64);
			if (bitmap == null) {
				String error = new JsResultWrapper().error(0, "保存失败").toJsonString();
				callFunction(jsonP, callId, error, callFun);
			} else {
				WebSnap.saveBitmap(this.activity, bitmap, new WebSnap.SnapCallback() {
					@Override
					public void onError() {
						String error = new JsResultWrapper().error(0, "保存失败").toJsonString();
						callFunction(jsonP, callId, error, callFun);
					}

					@Override
					public void onSuccess() {
						String result = new JsResultWrapper().success().toJsonString();
						callFunction(jsonP, callId, result, callFun);
					}
				});
			}
		}
	}

	/**
	 * Reads type and data from the request JSON. For example, type 101 gives flag 2|8 = 10. The
	 * signatures are merged into the parameter map and the map is returned as JSON. If type is
	 * null or shorter than three characters, charAt throws and the catch logs it; the map parsed
	 * before the throw is still serialized, unsigned.
	 */
	public static String signParams(String data) {

		String type = JsonUtils.getString(data, "type");
		String params = JsonUtils.getString(data, "data");

		Map<String, String> query = null;
		try {
			query = JsonUtils.jsonToStringMap(params);
			// type 的前三位依次决定签名标志位 2、4、8
			int flag = 0;
			flag = '1' == type.charAt(0) ? flag | 2 : flag;
			flag = '1' == type.charAt(1) ? flag | 4 : flag;
			flag = '1' == type.charAt(2) ? flag | 8 : flag;

			Map<String, String> signs = WboRequestUtils.sign(query, flag);
			query.putAll(signs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return JsonUtils.toJsonOrDefault(query, "");
	}

	public static String getRoomInfoJson() {
		FRoomInfo info = FRoomManager.getTopRoomInfo();

		// Absent or incomplete room info gives an empty object.
		if (null == info || info.isIncomplete()) {
			return "{}";
		}
		Object broad = info.getBroad();
		Object room = info.getRoom();

		String broadJson = null;
		String roomJson = null;
		broadJson = JsonUtils.toJsonOrDefault(broad, "{}");
		roomJson = JsonUtils.toJsonOrDefault(room, "{}");

		JSONObject broadJsonObj = JsonUtils.getJSONObject(broadJson);
		JSONObject roomJsonObj = JsonUtils.getJSONObject(roomJson);

		// Broadcaster fields are copied over the room fields, so the broadcaster value wins on any
		// shared key. userId is then set to the broadcaster id.
		Iterator<String> it = broadJsonObj.keys();
		while (it.hasNext()) {
			String key = it.next();
			try {
				roomJsonObj.put(key, broadJsonObj.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JsonUtils.putValue(roomJsonObj, "userId", info.getBroad().getBroadId());
		return roomJsonObj.toString();
	}

	public final void notifyPageReady() {
		// Sets the ready state that WebCallback checks before posting subCourseStatus.
		if (webView != null) {
			webView.markReady();
		}
	}
}
