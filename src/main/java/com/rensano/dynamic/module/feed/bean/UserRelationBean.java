/*
 * Holds relation fields between users: follow and black flags stored as ints, a relation string
 * and a note name.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

@Keep
public class UserRelationBean{
   private int isFollow;
   private int isBlack;
   private String relation;
   private String noteName;

    public int getIsBlack() {
        return isBlack;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public String getNoteName() {
        return noteName;
    }

    public String getRelation() {
        return relation;
    }

    public boolean isFollow(){
        // Only the value 1 counts as following, so 0 or any other value gives false.
        return isFollow == 1;
    }
}
