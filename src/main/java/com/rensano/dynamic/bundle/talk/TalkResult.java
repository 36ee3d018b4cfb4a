/*
 * String result keys, of which RESULT_SELECT is the Intent extra name used by TalkSelectAdapter,
 * plus three int follow-state codes, 0, 1 and 2.
 */
package com.rensano.dynamic.bundle.talk;

/**
 * 广场从页面点击返回的结果回调
 */
public interface TalkResult {
    String RESULT_STORY_ID="storyId";
    String RESULT_TICKET="ticket";
    String RESULT_TICKET_NUM="ticket_num";

    //广场选择话题Code
    String RESULT_SELECT="result_select_talk";
    String RESULT_TALK_ID="talk_id";
    // 关注状态
    String RESULT_FOLLOW_STATE="follow_state";

    int FOLLOW_STATE_UNFOLLOW = 0;
    int FOLLOW_STATE_FOLLOWED = 1;
    int FOLLOW_STATE_UNKNOWN = 2;

}
