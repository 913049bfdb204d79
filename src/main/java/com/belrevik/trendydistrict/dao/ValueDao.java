/*
 * Stores two int values with plain accessors; both start at 0 and the setters accept any int,
 * including negatives, without checking.
 */
package com.belrevik.trendydistrict.dao;

public class ValueDao {

	private int evalueTopid;
	private int evaluePonit;
	public int getEvalueTopid() {
		return evalueTopid;
	}
	public void setEvalueTopid(int evalueTopid) {
		this.evalueTopid = evalueTopid;
	}
	public int getEvaluePonit() {
		return evaluePonit;
	}
	public void setEvaluePonit(int evaluePonit) {
		this.evaluePonit = evaluePonit;
	}
	
	
}
