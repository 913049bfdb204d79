package com.belrevik.trendydistrict.dao;

/**
 * An order of the unpaid, paid, shipped and cancelled lists: the same order as MyAllOrderBean.
 */
public class MyUnPaidOrderBean extends MyAllOrderBean {
}
