/*
 * Declares an interface with no methods, which the talk details activity implements.
 */
package com.galnotec.social.story.talk.details;

public interface IStroyTalkDetails {
}
