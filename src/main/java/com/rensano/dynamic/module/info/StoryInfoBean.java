/*
 * Holds one story record as parsed from server responses by StoryInfoModel and shown as an item in
 * a multi-type list, where getItemType picks the view type from storyType and type. Several int
 * flags are exposed as booleans that are true only for the value 1, and the like, comment and
 * browse counters are changed locally after user actions. The read count is kept in step with a
 * local store in TalkReadUtils keyed by storyId, so storyId must be set before setReadCount or
 * getReadCount to use the right key. Top comments can be replaced from the shared Top3Cache.
 */
package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.feed.cache.Top3Cache;
import com.rensano.dynamic.module.like.LikeListBean;
import com.rensano.dynamic.module.talk.TalkReadUtils;

import java.util.List;

@Keep
public class StoryInfoBean implements IStoryInfo, MultiItemEntity {
    /**
     * View type constants returned by getItemType; TEXT to VIDEO equal the raw type values 1 to 4
     * that getStoryType reads, and SYSTEM is returned for any story whose storyType is non-zero.
     */
    public final static int TEXT = 0x1;
    public final static int PHOTO = 0x2;
    public final static int AUDIO = 0x3;
    public final static int VIDEO = 0x4;
    public final static int SYSTEM = 0x5;
    /**
     * Shared placeholder built with states 0, so isDelStory reports true for it; as one static
     * instance, any change made to it is seen by every holder.
     */
    public static final StoryInfoBean NONE = new StoryInfoBean(0);
    private String age;
    private int ansNumber;
    private String avatar;
    private BannerInfo bannerInfo;
    private long broadId;
    private List<CallUerBean> callUsers;
    private String content;
    private boolean isAddBrowse;
    /**
     * Read as true by isAttention only when it equals 1; changeAttention and setIsAttention write
     * 1 or 0.
     */
    private int isAttention;
    private boolean isErrorReturn;
    private int isLaud;
    private String isRelay;
    private int isTicket;
    private boolean isTop;
    private int isVoted;
    private int laudNumber;
    private LikeListBean listBean;
    /**
     * 0 means not live (isUnLive), 1 video live (isVideoLive), 2 the isFossaLive case.
     */
    private int liveType;
    private String nick;
    private long readCount;
    private int readNumber;
    private String regional;
    private long roomId;
    private int sex;
    private int shareNumber;
    /**
     * 0 is read as deleted by isDelStory and 3 as unreviewed by isUnreviewed; the no-arg
     * constructor leaves it 0, so a bean that never gets a state reports deleted.
     */
    private int states;
    private String storyId;
    /**
     * 0 marks a regular story classified by type; getStoryType treats any other value as system,
     * while isSystemType only matches 1.
     */
    private int storyType;
    private String storyUrl;
    private String tagImg;
    private int taklId;
    private int talkBorwseCount;
    private String talkContent;
    /**
     * Starts at -1 so canShowTicket stays false until a ticket of 0 or more is set.
     */
    private long ticket = -1;
    private long time;
    private String toast;
    private List<CommentInfoBean> topComment;
    private int type;
    private List<String> urls;
    private long userId;
    private int storyBrowseCount;

    public StoryInfoBean() {
    }

    public StoryInfoBean(int states) {
        this.states = states;
    }

    /**
     * Builds an empty bean flagged as an error result; since states stays 0, isDelStory also
     * reports true for it.
     */
    public static StoryInfoBean ErrorBean() {
        StoryInfoBean infoBean = new StoryInfoBean();
        infoBean.setErrorReturn(true);
        return infoBean;
    }

    private void setErrorReturn(boolean errorReturn) {
        isErrorReturn = errorReturn;
    }

    public void addComment() {
        ansNumber++;
    }

    public void addTalkBorwseCount() {
        talkBorwseCount++;
    }

    public boolean canShowTicket() {
        return ticket > -1;
    }

    /**
     * Same effect as setIsAttention: true stores 1, false stores 0.
     */
    public void changeAttention(boolean attention) {
        isAttention = attention ? 1 : 0;
    }

    /**
     * Subtracts and clamps at zero, e.g. 2 comments minus 5 gives 0 rather than -3.
     */
    public void delComment(int count) {
        ansNumber -= count;
        if (ansNumber < 0) {
            ansNumber = 0;
        }
    }

    public String getAge() {
        return age;
    }

    @Override
    public int getAnsNumber() {
        return ansNumber;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public BannerInfo getBannerInfo() {
        return bannerInfo;
    }

    public List<CallUerBean> getCallUsers() {
        return callUsers;
    }

    /**
     * Same field as getAnsNumber; setCommentNum and addComment change it.
     */
    public int getCommentNum() {
        return ansNumber;
    }

    @Override
    public String getContent() {
        return content;
    }

    public int getIsTicket() {
        return isTicket;
    }

    /**
     * Returns SYSTEM (5) for any non-zero storyType, otherwise the raw type, which stays 0 if type
     * was never set.
     */
    @Override
    public int getItemType() {
        if (getStoryType() == StoryType.SYSTEM) {
            return SYSTEM;
        }
        return type;
    }

    @Override
    public int getLaudNumber() {
        return laudNumber;
    }

    public LikeListBean getListBean() {
        return listBean;
    }

    public int getLiveType() {
        return liveType;
    }

    @Override
    public String getNickName() {
        return nick;
    }

    /**
     * Returns the larger of the field and the count stored for storyId, e.g. field 10 and stored
     * 12 gives 12; any exception while reading or comparing the stored value falls back to the
     * field.
     */
    public long getReadCount() {
        try {
            Long number = TalkReadUtils.getReadCount(storyId);
            if (readCount < number) {
                return number;
            }
            return readCount;
        } catch (Exception e) {
            return readCount;
        }
    }

    @Override
    public int getReadNumber() {
        return readNumber;
    }

    public String getRegional() {
        return regional;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * 1 maps to MAN, 2 to WOMAN, and anything else, including the unset 0, to UNKNOW.
     */
    @Override
    public Sex getSex() {
        if (sex == 1) {
            return Sex.MAN;
        } else if (sex == 2) {
            return Sex.WOMAN;
        }
        return Sex.UNKNOW;
    }

    @Override
    public int getShareNumber() {
        return shareNumber;
    }

    public int getStoryBrowseCount() {
        return storyBrowseCount;
    }

    @Override
    public String getStoryId() {
        return storyId;
    }

    /**
     * For example storyType 0 with type 3 gives AUDIO, storyType 0 with type 7 gives UNKNOW, and
     * storyType 2 gives SYSTEM whatever type holds.
     */
    @Override
    public StoryType getStoryType() {
        if (storyType == 0) {
            if (type == 1) {
                return StoryType.TEXT;
            } else if (type == 2) {
                return StoryType.PHOTO;
            } else if (type == 3) {
                return StoryType.AUDIO;
            } else if (type == 4) {
                return StoryType.VIDEO;
            } else {
                return StoryType.UNKNOW;
            }
        } else {
            return StoryType.SYSTEM;
        }
    }

    public String getStoryUrl() {
        return storyUrl;
    }

    public String getTagImg() {
        return tagImg;
    }

    public int getTaklId() {
        return taklId;
    }

    public int getTalkBorwseCount() {
        return talkBorwseCount;
    }

    public String getTalkContent() {
        return talkContent;
    }

    public long getTicket() {
        return ticket;
    }

    @Override
    public long getTime() {
        return time;
    }

    public String getToast() { return toast; }

    public List<CommentInfoBean> getTopComment() {
        return topComment;
    }

    @Override
    public List<String> getUrls() {
        return urls;
    }

    @Override
    public long getUserId() {
        return userId;
    }

    public boolean isAddBrowse() {
        return isAddBrowse;
    }

    public boolean isAttention() {
        return isAttention == 1;
    }

    public boolean isDelStory() {
        return states == 0;
    }

    public boolean isErrorReturn() {
        return isErrorReturn;
    }

    public boolean isFossaLive() {
        return liveType == 2;
    }

    public boolean isLike() {
        return isLaud == 1;
    }

    /**
     * Only 1 counts here, whereas getStoryType and getItemType treat every non-zero storyType as
     * system.
     */
    public boolean isSystemType() {
        return storyType == 1;
    }

    public boolean isTop() {
        return isTop;
    }

    public boolean isUnLive() {
        return liveType == 0;
    }

    public boolean isUnreviewed() {
        return states == 3;
    }

    public boolean isVideoLive() {
        return liveType == 1;
    }

    public boolean isVote() {
        return isVoted == 1;
    }

    /**
     * The count always rises; the liked flag changes only when refreshState is true, so with false
     * isLaud keeps its previous value.
     */
    public void like(boolean refreshState) {
        laudNumber++;
        if (refreshState) {
            setLikeState(true);
        }
    }

    public void setAddBrowse(boolean addBrowse) {
        isAddBrowse = addBrowse;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBannerInfo(BannerInfo bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public void setCallUsers(List<CallUerBean> callUsers) {
        this.callUsers = callUsers;
    }

    public void setCommentNum(int ansNumber) {
        this.ansNumber = ansNumber;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention ? 1 : 0;
    }

    public void setIsLike(int isLaud) {
        this.isLaud = isLaud;
    }

    public void setIsTicket(int isTicket) {
        this.isTicket = isTicket;
    }

    public void setLaudNumber(int laudNumber) {
        this.laudNumber = laudNumber;
    }

    public void setLikeState(boolean liked) {
        this.isLaud = liked ? 1 : 0;
    }

    public void setListBean(LikeListBean listBean) {
        this.listBean = listBean;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Stores the value and writes it to the local store only when it exceeds what is stored there,
     * so the store keeps the highest count seen; any failure in the store is ignored and the field
     * still holds the new value.
     */
    public void setReadCount(long readCount) {
        this.readCount = readCount;
        try {
            long storedReadCount = TalkReadUtils.getReadCount(storyId);
            if (readCount > storedReadCount) {
                TalkReadUtils.setReadCount(storyId, readCount);
            }
        } catch (Exception e) {

        }
    }

    public void setRegional(String regional) {
        this.regional = regional;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Writes the same field as setStates.
     */
    public void setState(int state) {
        this.states = state;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setStoryBrowseCount(int storyBrowseCount) {
        this.storyBrowseCount = storyBrowseCount;
    }

    public void setStoryId(String storyId) {
        if (this.storyId != storyId) {
            this.storyId = storyId;
        }
    }

    public void setStoryType(int storyType) {
        this.storyType = storyType;
    }

    public void setStoryUrl(String storyUrl) {
        this.storyUrl = storyUrl;
    }

    public void setTagImg(String tagImg) {
        this.tagImg = tagImg;
    }

    public void setTaklId(int taklId) {
        this.taklId = taklId;
    }

    public void setTalkContent(String talkContent) {
        this.talkContent = talkContent;
    }

    public void setTicket(long ticket) {
        this.ticket = ticket;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setTopComment(List<CommentInfoBean> topComment) {
        this.topComment = topComment;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Same as setLiveType(0), making isUnLive true.
     */
    public void setUnLive() {
        liveType = 0;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setVoteState(boolean hasVoted) {
        this.isVoted = hasVoted ? 1 : 0;
    }

    /**
     * Mirror of like: the count always drops by one, and the liked flag is cleared only when
     * refreshState is true.
     */
    public void unlike(boolean refreshState) {
        laudNumber--;
        if (refreshState) {
            setLikeState(false);
        }
    }

    /**
     * Top3Cache.get().getTop3() takes no story id, so this copies in whatever the shared cache
     * currently holds.
     */
    public void updateTop3FromCache() {
        this.topComment = Top3Cache.get().getTop3();
    }
}
