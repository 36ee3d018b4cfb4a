/*
 * User-centre operations: identity checks against the logged-in user, a shared instance, requests
 * for avatar status and for another user's home profile, and edits to avatar, nickname, gender and
 * signature. Each request attaches the login parameter map and returns an RxJava Observable. The
 * upload and edit calls copy the new value into the cached login user each time the request emits
 * a result. When no cached user exists, that local step does nothing.
 */
package com.galnotec.live.user.commonmodel;

import com.cq.business.loginbasic.login.LoginUser;
import com.cq.lib.env.constants.UrlStaticResourceConstants;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.api.NoResult;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.user.commonbean.HeadInfoBean;
import com.galnotec.live.user.commonbean.UserBean;

import io.reactivex.Observable;

import java.io.File;

public class UserModel {

    /**
     * 判断是否是当前登录用户
     *
     * @param userId user id
     * @return true：是本人,false：不是本人
     */
    public static boolean isCurrentUser(long userId) {
        return FUser.INSTANCE.isTargetUser(userId);
    }

    /**
     * Holder、instance
     */
    public static final class UserModelHolder {
        /**
         * Created when the holder class is first initialized, such as on the first getInstance
         * call, and shared by every later call.
         */
        public static UserModel instance = new UserModel(null);
    }

    public static UserModel getInstance() {
        return UserModelHolder.instance;
    }

    /**
     * Delegates to the no-argument constructor. The marker argument is never read, so passing
     * null, as the holder does, is accepted.
     */
    public UserModel(UserModelCtorMarker marker) {
        this();
    }

    public UserModel() {
    }

    /**
     * parse avatar url 从服务器返回的json串中解析出头像地址
     *
     * @param serverUrlJson 服务器返回的json串
     * @return 头像地址
     */
    public static String parseAvatarUrl(String serverUrlJson) {
        return JsonUtils.getString(serverUrlJson, "avatar");
    }

    /**
     * 得到账号头像信息
     */
    public Observable<HeadInfoBean> requestHeadInfo() {
        return XOk.get(UrlConstants.headInfo)
                .addXiu(XiuMap.login())
                .asResponse(HeadInfoBean.class);

    }

    /**
     * 获得登录用户对象
     *
     * @return LoginUser对象，如果为null表示未登录
     */
    public LoginUser getLoginUser() {
        // Reads from the same source that the updateLocal methods below write through.
        return com.cq.business.loginbasic.UserModel.INSTANCE.getCachedUser();
    }

    /**
     * 获取目标用户详情
     */
    public Observable<UserBean> requestUserBean(long targetId) {
        // Sends the target id as a string parameter on top of the login parameters.
        XiuMap map = XiuMap.login().add("targetId", String.valueOf(targetId));
        return XOk.get(UrlConstants.shequHomeInfo)
                .addXiu(map)
                .asResponse(UserBean.class);
    }

    /**
     * update avatar local cache
     *
     * @param avatar new avatar url
     */
    public static void updateLocalAvatar(String avatar) {
        LoginUser loginUser = com.cq.business.loginbasic.UserModel.INSTANCE.getCachedUser();
        if (loginUser != null) {
            loginUser.setAvatar(avatar);
        }
    }

    public static void updateLocalNickName(String nickName, NoResult nr) {
        LoginUser loginUser = com.cq.business.loginbasic.UserModel.INSTANCE.getCachedUser();
        if (loginUser != null) {
            loginUser.setNickName(nickName);
        }
    }

    public static void updateLocalGender(int gender, NoResult nr) {
        LoginUser loginUser = com.cq.business.loginbasic.UserModel.INSTANCE.getCachedUser();
        if (loginUser != null) {
            loginUser.setGender(gender);
        }
    }

    public static void updateLocalSignInfo(String signInfo, NoResult nr) {
        LoginUser loginUser = com.cq.business.loginbasic.UserModel.INSTANCE.getCachedUser();
        if (loginUser != null) {
            loginUser.setSignInfo(signInfo);
        }
    }

    public long getUserId() {
        return FUser.INSTANCE.getUserId();
    }

    public boolean isCurrentUserId(long userId) {
        return FUser.INSTANCE.isTargetUser(userId);
    }

    public Observable<String> uploadAvatar(File avatarFile) {
        // Posts the file under the form field name avatar and parses the avatar URL from the
        // response text. That URL is written to the cached login user before downstream
        // subscribers receive it.
        return XOk.postForm(UrlStaticResourceConstants.avatarUploadUrl)
                .addXiu(XiuMap.login())
                .addFile("avatar", avatarFile)
                .asResponse(String.class)
                .map(response -> {
                    return parseAvatarUrl(response);
                })
                .doOnNext(avatarUrl -> {
                    updateLocalAvatar(avatarUrl);
                });
    }

    public Observable<NoResult> updateNickName(String nickName) {
        // Builds a fresh login map on each call. editField names the single field this request
        // changes, and the gender and signature edits use the same endpoint.
        XiuMap map = XiuMap.login();
        map.put("editField", "nickName");
        map.put("nickName", nickName);
        return XOk.get(UrlConstants.userEdit)
                .addXiu(map)
                .asNoResultParser()
                .doOnNext(nr -> {
                    updateLocalNickName(nickName, nr);
                });
    }

    public Observable<NoResult> updateGender(int gender){
        XiuMap map = XiuMap.login();
        map.put("editField", "gender");
        // Sends the gender as its decimal string, so 2 is sent as "2".
        map.put("gender", String.valueOf(gender));
        return XOk.get(UrlConstants.userEdit)
                .addXiu(map)
                .asNoResultParser()
                .doOnNext(nr -> {
                    updateLocalGender(gender, nr);
                });
    }

    public Observable<NoResult> updateSignInfo(String signInfo){
        XiuMap map = XiuMap.login();
        map.put("editField", "signInfo");
        map.put("signInfo", signInfo);
        return XOk.get(UrlConstants.userEdit)
                .addXiu(map)
                .asNoResultParser()
                .doOnNext(nr -> {
                    updateLocalSignInfo(signInfo, nr);
                });
    }

}
