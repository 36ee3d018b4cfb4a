/*
 * Data model for a red-bag award list: a titled list of users, each user carrying the awards they
 * received. ListBean implements MultiItemEntity so that a multi-type list adapter can pick a row
 * layout from getItemType, which depends only on how many awards the user holds. Apart from that
 * method, every class here is getters and setters over its fields.
 */
package com.galnotec.live.activities.redhuman.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnotec.live.app.WboBean;

import java.util.List;

public class RedBagAwardListBean extends WboBean {

	private List<ListBean> list;
	private String name;

	public List<ListBean> getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public void setName(String name) {
		this.name = name;
	}

	public static class ListBean extends WboBean implements MultiItemEntity{

		private String avatar;
		private List<AwardListBean> awardList;
		private String nickName;
		private long userId;


		public String getAvatar() {
			return avatar;
		}

		public List<AwardListBean> getAwardList() {
			return awardList;
		}

		/**
		 * Returns 2 only when the user has more than one award, and 1 for a null, empty or
		 * single-award list. For example, two awards give 2 and one award gives 1.
		 */
		@Override public int getItemType() {
			if(awardList != null&& !awardList.isEmpty()){
				if(awardList.size()>1)
					return 2;
			}
			return 1;
		}

		public String getNickName() {
			return nickName;
		}

		public long getUserId() {
			return userId;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setAwardList(List<AwardListBean> awardList) {
			this.awardList = awardList;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		/**
		 * One award entry, where count and goodsId are ints and both an image path and an image
		 * URL are kept.
		 */
		public static class AwardListBean extends WboBean{

			private int count;
			private int goodsId;
			private String goodsName;
			private String imgPath;
			private String imgUrl;
			private String remark;
			private String type;
			private String unit;

			public int getCount() {
				return count;
			}

			public int getGoodsId() {
				return goodsId;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public String getImgPath() {
				return imgPath;
			}

			public String getImgUrl() {
				return imgUrl;
			}

			public String getRemark() {
				return remark;
			}

			public String getType() {
				return type;
			}

			public String getUnit() {
				return unit;
			}

			public void setCount(int count) {
				this.count = count;
			}

			public void setGoodsId(int goodsId) {
				this.goodsId = goodsId;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			public void setImgPath(String imgPath) {
				this.imgPath = imgPath;
			}

			public void setImgUrl(String imgUrl) {
				this.imgUrl = imgUrl;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public void setType(String type) {
				this.type = type;
			}

			public void setUnit(String unit) {
				this.unit = unit;
			}
		}
	}
}
