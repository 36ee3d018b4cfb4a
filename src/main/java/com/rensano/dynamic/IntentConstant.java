/*
 * Holds one request code and a set of string keys for Intent extras; it has no logic, so a sending
 * and a receiving screen work together only when both use the same constant.
 */
package com.rensano.dynamic;

public class IntentConstant {
	public static final int TO_STORYINFO_CODE = 101;
	public static final String STORY_ID = "storyId";
	public static final String IS_LIKE = "isLike";
	public static final String LAUD_NUMBER = "laudNumber";
	public static final String ANS_NUMBER = "ansNumber";
	public static final String READ_COUNT = "readCount";
	public static final String IS_SHOW_BOARD = "isShowKeyBoard";
	public static final String STORY_POSITION = "storyPosition";
	public static final String IS_DELSTORY = "IsDelStory";
	public static final String STORY_URL = "storyUrl";
	public static final String ATTENTION_IS_CHANGE = "attentionIsChange";
}
