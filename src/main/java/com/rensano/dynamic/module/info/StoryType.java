/*
 * Story kinds returned by StoryInfoBean.getStoryType; UNKNOW covers any unrecognised type value.
 */
package com.rensano.dynamic.module.info;

public enum StoryType {
    TEXT, PHOTO, AUDIO, VIDEO, SYSTEM, UNKNOW
}
