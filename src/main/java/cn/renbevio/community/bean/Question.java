/*
 * Holds one question: Title and Describe strings, the ints Order, ChType, ID and
 * JY_H_Interaction_ID, and a list of ChooseAnswerItemList items, with a plain getter and setter
 * per field.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class Question {
	private int ChType;
	/**
	 * The field is named like its element type, and the setter keeps the given list reference, so
	 * the caller and this object share the same list.
	 */
	private List<ChooseAnswerItemList> ChooseAnswerItemList;
	private String Describe;
	private int ID;
	private int JY_H_Interaction_ID;
	/**
	 * Order is stored as given; nothing here sorts questions by it or checks it for duplicates.
	 */
	private int Order;
	private String Title;

	public int getChType() {
		return ChType;
	}

	public void setChType(int chType) {
		ChType = chType;
	}

	public List<ChooseAnswerItemList> getChooseAnswerItemList() {
		return ChooseAnswerItemList;
	}

	public void setChooseAnswerItemList(
			List<ChooseAnswerItemList> chooseAnswerItemList) {
		ChooseAnswerItemList = chooseAnswerItemList;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int getJY_H_Interaction_ID() {
		return JY_H_Interaction_ID;
	}

	public void setJY_H_Interaction_ID(int jY_H_Interaction_ID) {
		JY_H_Interaction_ID = jY_H_Interaction_ID;
	}

	public int getOrder() {
		return Order;
	}

	public void setOrder(int order) {
		Order = order;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
