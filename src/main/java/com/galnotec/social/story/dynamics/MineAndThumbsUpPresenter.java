/*
 * Hands the fragments built by the shared model to the view; loadFragments does this synchronously
 * on the caller's thread.
 */
package com.galnotec.social.story.dynamics;

import java.util.List;

public class MineAndThumbsUpPresenter {

    public IMineAndThumbsUpView view;
    public MindAndThumbsModle model;

    public MineAndThumbsUpPresenter(IMineAndThumbsUpView view){
        this.view = view;
        model = MindAndThumbsModle.getInstance();
    }

    public void loadFragments(){
        List fragments = model.buildFragments();
        view.showFragments(fragments);
    }

}
