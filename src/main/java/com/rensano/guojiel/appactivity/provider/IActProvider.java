/*
 * Gives managers a sender, a view container for each activity id, and a Context.
 */
package com.rensano.guojiel.appactivity.provider;

import android.content.Context;
import android.view.ViewGroup;

public interface IActProvider {

    ISender getSender();

    ViewGroup getViewGroup(String actId);

    Context getContext();
}
