/*
 * One quiz question with its options. formtype decides single or multiple choice, and last marks
 * the end of the question sequence. qid, qnumber, qtype and explain are stored without getters.
 */
package com.brasario.mobile.model;

import java.util.List;

/** 一道测试题; formtype 1 单选, 2 多选 */
public class Question {
	private String qid;
	private String question;
	private String qnumber;
	private String themeid;
	private String qtype;
	private String explain;
	private int formtype;
	/**
	 * Holds the caller's list itself, and stays null until setOptionList is called, so readers
	 * must check before iterating.
	 */
	private List<Option> optionList;
	private String feedback;

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public void setQnumber(String qnumber) {
		this.qnumber = qnumber;
	}

	public String getThemeid() {
		return themeid;
	}

	public void setThemeid(String themeid) {
		this.themeid = themeid;
	}

	public void setQtype(String qtype) {
		this.qtype = qtype;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public int getFormtype() {
		return formtype;
	}

	public void setFormtype(int formtype) {
		this.formtype = formtype;
	}

	public List<Option> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<Option> optionList) {
		this.optionList = optionList;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	/**
	 * Defaults to false, so every question counts as not the last until setLast(true) is called.
	 */
	private boolean last;

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}
}
