/*
 * Wraps a result code and one page of evaluation topics. content is null until setContent is
 * called.
 */
package com.belrevik.trendydistrict.dao;

/**
 * Answer of m=Index&a=moreevaluationlist: a page of evaluation topics.
 */
public class EvaluationFisrtDao {

	private int result;
	private EvaluationFirstContentDao content;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public EvaluationFirstContentDao getContent() {
		return content;
	}

	public void setContent(EvaluationFirstContentDao content) {
		this.content = content;
	}

}
