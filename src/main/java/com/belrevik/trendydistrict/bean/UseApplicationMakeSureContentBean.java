/*
 * Pairs an address bean with a goods-info bean under one object. Both start null and are only
 * stored and returned by the accessors, with no link enforced between them.
 */
package com.belrevik.trendydistrict.bean;

public class UseApplicationMakeSureContentBean {
	
	private UseApplicationMakeSureContentAddressBean address;

	private UseApplicationMakeSureContentGoodsInfoBean goodsinfo;

	public UseApplicationMakeSureContentAddressBean getAddress() {
		return address;
	}

	public void setAddress(UseApplicationMakeSureContentAddressBean address) {
		this.address = address;
	}

	public UseApplicationMakeSureContentGoodsInfoBean getGoodsinfo() {
		return goodsinfo;
	}

	public void setGoodsinfo(UseApplicationMakeSureContentGoodsInfoBean goodsinfo) {
		this.goodsinfo = goodsinfo;
	}

	

}
