/*
 * Maps a position name sent by a page to an Android Gravity bit mask, with centered as the
 * default.
 */
package com.galnotec.live.web.utils;

import android.view.Gravity;

public class Utils {
	/**
	 * Names must match exactly, including the spellings lefTop and lefBottom. For example,
	 * rightTop gives RIGHT|TOP and an unknown name such as left gives CENTER. A null value throws
	 * NullPointerException from the string switch.
	 */
	public static final int parseGravity(String value) {

		switch (value) {
			case "lefTop":
				return Gravity.LEFT | Gravity.TOP;
			case "rightTop":
				return Gravity.RIGHT | Gravity.TOP;
			case "lefBottom":
				return Gravity.LEFT | Gravity.BOTTOM;
			case "rightBottom":
				return Gravity.RIGHT | Gravity.BOTTOM;
			case "topCenter":
				return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			case "bottomCenter":
				return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			case "center":
				return Gravity.CENTER;
		}

		return Gravity.CENTER;
	}
}
