/*
 * Adapts a SocketIOPresenter to IActProvider. The sender forwards maps to the presenter's socket.
 * Containers and the context are looked up through the presenter's room view at each call. Only
 * fromPresenter sets the presenter; the no-argument constructor leaves it null, so every method
 * except getSender fails until it is assigned.
 */
package com.galnotec.live.activities;

import android.content.Context;
import android.view.ViewGroup;

import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.rensano.guojiel.appactivity.provider.IActProvider;
import com.rensano.guojiel.appactivity.provider.ISender;

import java.util.Map;

public class ActProvider implements IActProvider {

    public class Sender implements ISender {

        @Override
        public void send(Map paramMap) {
            // Reads the presenter when a message is sent, so a presenter assigned after
            // construction is still used.
            getPresenter(ActProvider.this).sendSocketMsg(paramMap);
        }
    }

    public SocketIOPresenter presenter;

    public final ISender sender = new Sender();

    public ActProvider() {
    }

    public static SocketIOPresenter getPresenter(ActProvider provider){
        return provider.presenter;
    }

    public static IActProvider fromPresenter(SocketIOPresenter presenter){
        ActProvider provider = new ActProvider();
        provider.presenter = presenter;
        return provider;
    }

    @Override
    public ISender getSender() {
        return sender;
    }

    @Override
    public ViewGroup getViewGroup(String placeholder) {
        // "top" maps to the top holder's root and "act0" to the dialog container. "big" and any
        // unknown name map to the big container. A null placeholder throws NullPointerException
        // from the string switch.
        switch (placeholder){
            case "top":
                return presenter.getRoomView().getActivity().getTopHolder().getRoot();
            case "big":
                return presenter.getRoomView().getFragment().getActBigContainer();
            case "act0":
                return presenter.getRoomView().getActivity().getDialogContainer();
            default:
                return presenter.getRoomView().getFragment().getActBigContainer();
        }
    }

    @Override
    public Context getContext() {
        // The room activity serves as the context.
        return presenter.getRoomView().getActivity();
    }
}
