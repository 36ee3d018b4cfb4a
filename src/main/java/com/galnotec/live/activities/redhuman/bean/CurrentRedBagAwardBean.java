/*
 * Plain data holder for one red-bag award, keeping its count, goods name, image URL and unit as
 * strings, with a getter and a setter for each field and no other logic.
 */
package com.galnotec.live.activities.redhuman.bean;

import com.galnotec.live.app.WboBean;

public class CurrentRedBagAwardBean extends WboBean {
	private String count;
	private String goodsName;
	private String imgUrl;
	private String unit;

	public String getCount() {
		return count;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUnit() {
		return unit;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
