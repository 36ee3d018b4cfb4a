/*
 * Result of a red-bag draw: a named list of winners, each with an avatar, a nick name, a user id
 * and a list of award remarks. Only getters are declared here.
 */
package com.galnotec.live.activities.redhuman.bean;

import com.galnotec.live.app.WboBean;

import java.util.ArrayList;

public class RedBagResultBean extends WboBean {
	private ArrayList<ResultBean> list;
	private String                name;

	public ArrayList<ResultBean> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public static class ResultBean extends WboBean {
		private String                        avatar;
		private ArrayList<ResultBean.RemarkBean> awardList;
		private String                        nickName;
		private long                          userId;

		public String getAvatar() {
			return avatar;
		}

		public ArrayList<RemarkBean> getAwardList() {
			return awardList;
		}

		public String getNickName() {
			return nickName;
		}

		public long getUserId() {
			return userId;
		}

		/**
		 * RedResultAdapter shows only the first remark in a winner's list.
		 */
		public static class RemarkBean extends WboBean {
			private String imgPath;
			private String remark;

			public String getImgPath() {
				return imgPath;
			}

			public String getRemark() {
				return remark;
			}
		}
	}
}
