/*
 * Data for one answer option of a question, linked to it by qid; only oid, qid, the option text
 * and the score can be read back.
 */
package com.brasario.mobile.model;

public class Option {
	private String oid;
	private String qid;
	private String option;
	private String rtype;
	private String result;
	private String next_qnumber;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setRtype(String rtype) {
		this.rtype = rtype;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setNext_qnumber(String next_qnumber) {
		this.next_qnumber = next_qnumber;
	}

	// 服务器给的分数是字符串
	private int score;

	public int getScore() {
		return score;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, blank or non-digit text, so "7"
	 * gives 7 but " 7" throws; getScore stays 0 until a call succeeds.
	 */
	public void setScore(String score) {
		this.score = Integer.parseInt(score);
	}
}
