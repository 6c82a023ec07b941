/*
 * Gathers the values of one Bus record: ID, name, company, price, two time strings, two direction
 * strings, two stop lists, an update time, a share link and a collection flag, each behind an
 * unchecked getter and setter. The getters hand back the stored objects themselves, so a list
 * returned by either stop-list getter is this object's own list.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class Bus {
	private int ID;
	private String BusCompany;
	/**
	 * Both stop lists hold BusStopCounterList elements, each carrying an int Order; nothing here
	 * sorts them, so any order comes from whoever sets the list.
	 */
	private List<BusStopCounterList> BusStopCounterList;
	private List<BusStopCounterList> BusStopPositiveList;
	private String Describe;
	private String ES_Time;
	private String End_Start;
	private String F_Pithpath;
	private String Name;
	private int Num;
	/**
	 * Price is kept as a string, not a number, so no rounding or parsing happens here.
	 */
	private String Price;
	private String SE_Time;
	private String Start_End;
	private String UpdateTimeStr;
	/**
	 * This field alone starts in lowercase, which is why its setter must write this.shareUrl: the
	 * parameter has the same name and would otherwise shadow the field.
	 */
	private String shareUrl;
	/**
	 * Has no access modifier, so code in the same package can read and write it directly without
	 * the accessors; it is 0 until set.
	 */
	int IsCollection;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getBusCompany() {
		return BusCompany;
	}

	public void setBusCompany(String busCompany) {
		BusCompany = busCompany;
	}

	public List<BusStopCounterList> getBusStopCounterList() {
		return BusStopCounterList;
	}

	public void setBusStopCounterList(List<BusStopCounterList> busStopCounterList) {
		BusStopCounterList = busStopCounterList;
	}

	public List<BusStopCounterList> getBusStopPositiveList() {
		return BusStopPositiveList;
	}

	public void setBusStopPositiveList(List<BusStopCounterList> busStopPositiveList) {
		BusStopPositiveList = busStopPositiveList;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String describe) {
		Describe = describe;
	}

	public String getES_Time() {
		return ES_Time;
	}

	public void setES_Time(String eS_Time) {
		ES_Time = eS_Time;
	}

	public String getEnd_Start() {
		return End_Start;
	}

	public void setEnd_Start(String end_Start) {
		End_Start = end_Start;
	}

	public String getF_Pithpath() {
		return F_Pithpath;
	}

	public void setF_Pithpath(String f_Pithpath) {
		F_Pithpath = f_Pithpath;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getSE_Time() {
		return SE_Time;
	}

	public void setSE_Time(String sE_Time) {
		SE_Time = sE_Time;
	}

	public String getStart_End() {
		return Start_End;
	}

	public void setStart_End(String start_End) {
		Start_End = start_End;
	}

	public String getUpdateTimeStr() {
		return UpdateTimeStr;
	}

	public void setUpdateTimeStr(String updateTimeStr) {
		UpdateTimeStr = updateTimeStr;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getIsCollection() {
		return IsCollection;
	}

	public void setIsCollection(int isCollection) {
		IsCollection = isCollection;
	}

}
