/*
 * Holds one list entry's goods id, picture string, hot flag and sales count in plain fields with
 * direct accessors.
 */
package com.belrevik.trendydistrict.bean;

/**
 * One entry of the cheap goods list.
 */
public class GrapCheapContentBean {

	/**
	 * Int fields default to 0 when never set, so an entry without is_hot hides the hot marker.
	 */
	private int goods_id;
	private String goods_sku_pic;
	/**
	 * 0 hides the hot marker.
	 */
	private int is_hot;
	private int sale_nums;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_sku_pic() {
		return goods_sku_pic;
	}

	public void setGoods_sku_pic(String goods_sku_pic) {
		this.goods_sku_pic = goods_sku_pic;
	}

	public int getIs_hot() {
		return is_hot;
	}

	public void setIs_hot(int is_hot) {
		this.is_hot = is_hot;
	}

	public int getSale_nums() {
		return sale_nums;
	}

	public void setSale_nums(int sale_nums) {
		this.sale_nums = sale_nums;
	}

}
