package com.galnotec.social.story.talk.ticket;

/**
 * 适配器的构造函数标记
 */
public abstract class AdapterCtorTag {
}
