package com.galnotec.socket.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.lib.env.view.AppEnvironment;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The game's socket client (XSocket with XiuReceiver) sending text requests to the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XSocketTest {

    @Test
    public void splitsAnswersIntoSuccessAndFailure() throws Exception {
        BackendServer server = BackendServer.shared();
        // The error message takes the request's goods field, so goods "coins" gives the expected
        // failure text "551021 not enough coins".
        server.socketEvent("FruitBet", call -> {
            throw new ApiError(551021, "not enough " + call.param("goods"));
        });
        // The list is synchronized because receiver callbacks may run off the test thread while
        // the test reads it.
        List<String> got = Collections.synchronizedList(new ArrayList<>());
        XSocket socket = new XSocket.Builder()
                .setUrl(AppEnvironment.pointAtStandIn(UrlDomainConstants.FRUIT_NINJA_SOCKET))
                .setParams(HashMap::new)
                .setReceiver(new XiuReceiver() {
                    @Override
                    public void onSuccess(String json, String fc, String result) {
                        // Success entries are the fc, a space and the raw result text; the
                        // assertions strip the "FruitInit " prefix again to parse the JSON.
                        got.add(fc + " " + result);
                    }

                    @Override
                    public void onFailure(String json, int errorCode, String errorMsg) {
                        got.add(errorCode + " " + errorMsg);
                    }
                })
                .build();
        try {
            socket.connect();
            for (int i = 0; i < 100 && !socket.isConnected(); i++) Thread.sleep(50);
            assertTrue(socket.isConnected());
            socket.send("{\"fc\":\"FruitInit\",\"gameId\":3}");
            socket.send("{\"fc\":\"FruitBet\",\"goods\":\"coins\"}");
            for (int i = 0; i < 100 && got.size() < 2; i++) Thread.sleep(50);

            // The index checks assume the answers come back in the order the requests were sent.
            assertEquals(2, got.size());
            assertTrue(got.get(0).startsWith("FruitInit "));
            assertEquals(3, new JSONObject(got.get(0).substring("FruitInit ".length())).getInt("gameId"));
            assertEquals("551021 not enough coins", got.get(1));
        } finally {
            socket.disconnect();
        }
    }
}
