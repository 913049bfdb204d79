/*
 * Holds two lists of the same MyCollectionListDao type, one as choicelist and one as
 * evaluationlist. Both fields are public, so they can be read or replaced without the accessors.
 */
package com.belrevik.trendydistrict.dao;

import java.util.List;

public class MyCollectionContentDao {

	
	public List<MyCollectionListDao> choicelist;
	public List<MyCollectionListDao> evaluationlist;

	public List<MyCollectionListDao> getChoicelist() {
		return choicelist;
	}

	public void setChoicelist(List<MyCollectionListDao> choicelist) {
		this.choicelist = choicelist;
	}

	public List<MyCollectionListDao> getEvaluationlist() {
		return evaluationlist;
	}

	public void setEvaluationlist(List<MyCollectionListDao> evaluationlist) {
		this.evaluationlist = evaluationlist;
	}

}
