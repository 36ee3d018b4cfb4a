/*
 * A serializable record for a managing account: its bound phone number and area code, a status
 * with its text, a remark, and two separate lists of account entries, list and listInRoom. Both
 * lists are stored and returned as the same objects, with no copying.
 */
package com.cq.business.loginbasic.relation.beans;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AccountUserRelevanceBean implements Serializable {

    private List<AccountManageListBean> list;//关联账号管理列表
    private String mobile;//管理账号绑定手机号
    private int areaCode;//管理账号绑定国家代码
    private int status;//当前账号状态
    private String remark;// 账号管理员自定义账号昵称
    private String content;//状态对应的描述

    private List<AccountManageListBean> listInRoom;

    public int getAreaCode() {
        return areaCode;
    }

    public String getContent() {
        return content;
    }

    public List<AccountManageListBean> getList() {
        return list;
    }

    public List<AccountManageListBean> getListInRoom() {
        return listInRoom;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setList(List<AccountManageListBean> list) {
        this.list = list;
    }

    public void setListInRoom(List<AccountManageListBean> listInRoom) {
        this.listInRoom = listInRoom;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True only when status is 0, so any other value, such as 1 or -1, gives false. Because status
     * defaults to 0, a bean that never had a status set counts as ordinary.
     */
    public boolean isOrdinary(){
        return status == 0;
    }
}
