/*
 * Declares the five callbacks that XSocket's Callback forwards socket events to: JSON messages,
 * connect, disconnect, errors and reconnects.
 */
package com.galnotec.socket.v2;

import org.json.JSONObject;

public interface ISocketReceiver {
	public void onMessage(JSONObject jsonObject);

	public void onConnect();

	public void onDisconnect();

	public void onError(Exception e);
	
	public void onReconnect();

}
