/*
 * One icon's move: start (_x,_y), end (x,y), and p, the current point JADrawable updates and
 * draws.
 */
package com.galnotec.live.room.giftflash.combined.sdk;

import android.graphics.Point;

import com.galnotec.live.app.WboBean;

public class JALine extends WboBean {

    int _x;// 初始位置
    int _y;// 初始位置
    int x;// 最终位置
    int y;// 最终位置
    final Point p = new Point();
}
