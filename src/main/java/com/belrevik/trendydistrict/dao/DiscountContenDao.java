/*
 * Groups DiscountInterface coupons into four separate lists: all, used, unused and overdue.
 * Nothing here keeps them consistent, so an entry in the all list is not copied into the others.
 * Each setter stores the given reference, so a later change to that list shows through its getter.
 */
package com.belrevik.trendydistrict.dao;

import com.belrevik.trendydistrict.interfacedao.DiscountInterface;

import java.util.List;

public class DiscountContenDao {

	private List<DiscountInterface> allcoupon;
	private List<DiscountInterface> hadusedcoupon;
    private List<DiscountInterface> unusedcoupon;
    private List<DiscountInterface> overduecoupon;
    
	public List<DiscountInterface> getAllcoupon() {
		return allcoupon;
	}

	public void setAllcoupon(List<DiscountInterface> allcoupon) {
		this.allcoupon = allcoupon;
	}

	public List<DiscountInterface> getHadusedcoupon() {
		return hadusedcoupon;
	}

	public void setHadusedcoupon(List<DiscountInterface> hadusedcoupon) {
		this.hadusedcoupon = hadusedcoupon;
	}

	public List<DiscountInterface> getUnusedcoupon() {
		return unusedcoupon;
	}

	public void setUnusedcoupon(List<DiscountInterface> unusedcoupon) {
		this.unusedcoupon = unusedcoupon;
	}

	public List<DiscountInterface> getOverduecoupon() {
		return overduecoupon;
	}

	public void setOverduecoupon(List<DiscountInterface> overduecoupon) {
		this.overduecoupon = overduecoupon;
	}


}
