/*
 * Holds one DoSubject record: an int ID, four strings and two lists of DoItem entries, all through
 * unchecked getters and setters.
 */
package cn.renbevio.community.bean;

import java.util.ArrayList;

public class DoSubject {
	private int ID;
	private String Describe;
	private String Explain;
	private String TypeName;
	private String UnderStandContent;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getExplain() {
		return Explain;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	/**
	 * Returns the list held in the field, not a copy; it is null until setMaterialList is called.
	 */
	public ArrayList<DoItem> getMaterialList() {
		return MaterialList;
	}

	public void setMaterialList(ArrayList<DoItem> materialList) {
		MaterialList = materialList;
	}

	public ArrayList<DoItem> getPlaceList() {
		return PlaceList;
	}

	public void setPlaceList(ArrayList<DoItem> placeList) {
		PlaceList = placeList;
	}

	/**
	 * These two fields are declared after their accessors, which Java allows because fields are
	 * visible throughout the class body.
	 */
	private ArrayList<DoItem> MaterialList;
	private ArrayList<DoItem> PlaceList;

	public String getTypeName() {
		return TypeName;
	}

	public void setTypeName(String typeName) {
		TypeName = typeName;
	}

	public String getUnderStandContent() {
		return UnderStandContent;
	}

	public void setUnderStandContent(String underStandContent) {
		UnderStandContent = underStandContent;
	}
}
