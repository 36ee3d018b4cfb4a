/*
 * Receives the feed page fragments built by the presenter, in page order.
 */
package com.galnotec.social.story.dynamics;

import java.util.List;

public interface IMineAndThumbsUpView {

    void showFragments(List fragments);
}
