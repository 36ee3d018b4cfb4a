/*
 * Callback that a hosting activity implements to learn the result of a vote sent from
 * TicketDialog.
 */
package com.galnotec.social.story.talk.ticket;

public interface TicketListener {
    public void onVoteSuccess();

    public void onVoteError(int code, String msg);
}
