package com.galnotec.deskmark;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 系统角标组件
 */
public class DesktopCornerMark {

    /**
     * 角标类型
     */
    public void setMarkType(int markType) {
        //此处实现无影响
    }

    /**
     * 绑定业务（需要显示角标的Activity）
     */
    public void bindActivity(AppCompatActivity activity) {
        //此处实现无影响
    }
}
