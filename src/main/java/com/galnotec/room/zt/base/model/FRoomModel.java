/*
 * Fetches live-room data over HTTP and shapes it into FRoomInfo. fetchBroad and fetchRoom each GET
 * by roomId with auth type 2 and parse the response into their bean. fetchRoomInfo wraps only the
 * broadcaster with a blank Room. fetchFullRoomInfo zips room, broadcaster and H5 protocol,
 * emitting once all three have emitted. fetchH5Protocol reuses the shared map once it holds a
 * list, otherwise it downloads and caches one.
 */
package com.galnotec.room.zt.base.model;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.lib.env.constants.UrlStaticResourceConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.zt.FRoomManager;

import io.reactivex.Observable;

public class FRoomModel extends UrlDomainConstants {

	public static H5ProtocolMap parseH5Protocol(String s) {
		return new H5ProtocolMap(JsonUtils.jsonToList(s, H5ProtocolItem[].class));
	}

	public static H5ProtocolMap emptyH5Protocol(Throwable r) {
		// The error is dropped and a map built from null takes its place, so a protocol failure
		// does not fail the zip.
		return new H5ProtocolMap(null);
	}


	public static FRoomInfo roomInfoFromBroad(FRoomInfo.Broad broad) {
		return new FRoomInfo(new FRoomInfo.Room(), broad);
	}

	public static FRoomInfo combineRoomInfo(FRoomInfo.Room room, FRoomInfo.Broad broad, H5ProtocolMap protocol) {
		// The protocol only gates the zip and is not stored in the result.
		return new FRoomInfo(room, broad);
	}

	public static void reportShare(String platId, int platType) {
		// Codes 1 to 5 pass through unchanged, and any other platType is sent as 0. Example:
		// platType 7 gives type 0.
		int type = 0;
		switch (platType) {
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 3:
				type = 3;
				break;
			case 4:
				type = 4;
				break;
			case 5:
				type = 5;
				break;
		}

		XiuMap xk = XiuMap.login()
				.add("roomId", FRoomManager.getTopRoomId() + "")
				.add("userId", UserModel.getInstance().getUserId() + "")
				.add("userIdStar", FRoomManager.getTopActivityId() + "")
				.add("shareId", platId)
				.add("type", type + "");
		// Fire and forget: the response and any error are ignored.
		XOk.postForm(UrlConstants.roomShare)
				.addXiu(xk)
				.asString()
				.subscribe(s -> { }, e -> { });
	}


	public final Observable<H5ProtocolMap> fetchH5Protocol() {
		H5ProtocolMap sharedProtocol = H5ProtocolMap.getCurrent();
		if (sharedProtocol.getHasList()) {
			return Observable.just(sharedProtocol);
		}
		return XOk.get(UrlStaticResourceConstants.h5ProtocolUrl)
				.add("version", System.currentTimeMillis())
				.asResponse(String.class)
				.map(FRoomModel::parseH5Protocol)
				.doOnNext(H5ProtocolMap::setCurrent)
				.onErrorReturn(FRoomModel::emptyH5Protocol);

	}

	public final Observable<FRoomInfo.Broad> fetchBroad(long roomId) {
		XiuMap xk = new XiuMap();
		xk.put("roomId", String.valueOf(roomId));
		xk.authType(2);
		return XOk.get(UrlConstants.liveInfo).addXiu(xk).asResponse(FRoomInfo.Broad.class);
	}

	public Observable<FRoomInfo> fetchRoomInfo(long roomId) {
		return fetchBroad(roomId).map(FRoomModel::roomInfoFromBroad);
	}

	public Observable<FRoomInfo> fetchFullRoomInfo(long roomId) {
		// An error from fetchRoom or fetchBroad fails the whole zip. The protocol stream cannot
		// fail because it recovers from errors.
		return Observable.zip(
				fetchRoom(roomId),
				fetchBroad(roomId),
				fetchH5Protocol(),
				FRoomModel::combineRoomInfo);
	}

	public final Observable<FRoomInfo.Room> fetchRoom(long roomId) {
		XiuMap xk = new XiuMap();
		xk.put("roomId", String.valueOf(roomId));
		xk.authType(2);
		return XOk.get(UrlConstants.roomInfoBase).addXiu(xk).asResponse(FRoomInfo.Room.class);
	}
}
