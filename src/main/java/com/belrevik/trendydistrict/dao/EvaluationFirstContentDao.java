/*
 * Wraps a single list of EvaluationFirstInfoDao entries. The getter returns the exact reference
 * the setter stored, or null if none was set.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

public class EvaluationFirstContentDao {
	
	private List<EvaluationFirstInfoDao> evaluationinfo;

	public List<EvaluationFirstInfoDao> getEvaluationinfo() {
		return evaluationinfo;
	}

	public void setEvaluationinfo(List<EvaluationFirstInfoDao> evaluationinfo) {
		this.evaluationinfo = evaluationinfo;
	}
	
	

}
