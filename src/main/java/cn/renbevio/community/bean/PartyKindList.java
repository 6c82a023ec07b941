/*
 * Pairs a Key string with a list of PartyKind values; the setters store both as given, so the
 * caller and this object share the list.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class PartyKindList {

	private String Key;
	private List<PartyKind> Value;
	
	public String getKey() {
		return Key;
	}
	public void setKey(String key) {
		Key = key;
	}
	public List<PartyKind> getValue() {
		return Value;
	}
	public void setValue(List<PartyKind> value) {
		Value = value;
	}
	
}
