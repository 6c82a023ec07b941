/*
 * Carries six values for one record: three int fields, a Reason string, a list of ReportDetailList
 * entries and a submit-time string, all through unchecked getters and setters.
 */
package cn.renbevio.community.bean;

import java.util.List;

public class ActivityRegisterDetail {
	private int AdiuState;
	private int IsAllActivityRegister;
	private int IsCanYu;
	private String Reason;
	/**
	 * The field shares its name with its element type; in expressions such as the getter's return
	 * the simple name means the field, while in type arguments it still means the class.
	 */
	private List<ReportDetailList> ReportDetailList;
	private String SubmitTimeStr;

	public int getAdiuState() {
		return AdiuState;
	}

	public void setAdiuState(int adiuState) {
		AdiuState = adiuState;
	}

	public int getIsAllActivityRegister() {
		return IsAllActivityRegister;
	}

	public void setIsAllActivityRegister(int isAllActivityRegister) {
		IsAllActivityRegister = isAllActivityRegister;
	}

	public int getIsCanYu() {
		return IsCanYu;
	}

	public void setIsCanYu(int isCanYu) {
		IsCanYu = isCanYu;
	}

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}

	public List<ReportDetailList> getReportDetailList() {
		return ReportDetailList;
	}

	public void setReportDetailList(List<ReportDetailList> reportDetailList) {
		ReportDetailList = reportDetailList;
	}

	public String getSubmitTimeStr() {
		return SubmitTimeStr;
	}

	public void setSubmitTimeStr(String submitTimeStr) {
		SubmitTimeStr = submitTimeStr;
	}

}
