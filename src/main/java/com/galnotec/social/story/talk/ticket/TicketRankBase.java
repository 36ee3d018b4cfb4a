/*
 * Empty abstract base class with no members, state or behavior.
 */
package com.galnotec.social.story.talk.ticket;

public abstract class TicketRankBase {
}
