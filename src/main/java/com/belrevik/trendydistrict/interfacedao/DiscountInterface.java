/*
 * Holds one coupon's data through plain getters and setters that store values without checks: id,
 * start and end times as ints, face value, name, background image, and two status codes. The
 * constructor sets the numbers to zero and the strings to null. The two status fields are the
 * exception and start non-zero.
 */
package com.belrevik.trendydistrict.interfacedao;

public class DiscountInterface {

	private int coupon_id; /* 优惠券id */
	private int couponstarttime; /* 优惠券开始时间 */
	private int couponendtime; /* 优惠券结束时间 */
	private int couponprice; /* 优惠券面值 */
	private String couponcardname; /* 优惠券名字 */
	private String couponimage;/* 优惠券背景图片 */
	private int is_use;
	private int flag; /* 优惠券使用状态 */

	
	public DiscountInterface() {
		coupon_id = 0;
		couponstarttime = 0;
		couponendtime = 0;
		couponprice = 0;
		couponcardname = null;
		couponimage = null;
		// is_use starts at 5 and flag at 4 rather than 0, so a fresh object that is tested against
		// 0 does not match that state.
		is_use = 5;
        flag = 4;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getIs_use() {
		return is_use;
	}

	public void setIs_use(int is_use) {
		this.is_use = is_use;
	}

	public int getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}

	public int getCouponstarttime() {
		return couponstarttime;
	}

	public void setCouponstarttime(int couponstarttime) {
		this.couponstarttime = couponstarttime;
	}

	public int getCouponendtime() {
		return couponendtime;
	}

	public void setCouponendtime(int couponendtime) {
		this.couponendtime = couponendtime;
	}

	public int getCouponprice() {
		return couponprice;
	}

	public void setCouponprice(int couponprice) {
		this.couponprice = couponprice;
	}

	public String getCouponcardname() {
		return couponcardname;
	}

	public void setCouponcardname(String couponcardname) {
		this.couponcardname = couponcardname;
	}

	public String getCouponimage() {
		return couponimage;
	}

	public void setCouponimage(String couponimage) {
		this.couponimage = couponimage;
	}

}
