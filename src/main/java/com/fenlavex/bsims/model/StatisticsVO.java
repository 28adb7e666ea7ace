package com.fenlavex.bsims.model;

/**
 * The boss dashboard's figures (api.php/Boss/statisticsIndex). The reply and each of its parts
 * share this type: the reply holds code and array; array holds the parts; a part holds its count
 * (num), its trend against last month (contrast: 1 down, 2 same, else up) and the persons.
 */
public class StatisticsVO {
	private String code;
	private StatisticsVO array;
	private StatisticsVO userNum, leaveNum, overNum, feeNum, lateNum, nocardNum, nologNum, taskinNum,
			tasksuccNum, taskoverNum, trajectorData, workNum;
	private String companyNum, newstaffNum, dismissalNum, num, contrast, person, onlinenum, offlinenum,
			offlinerate;

	public String getCode() {
		return code;
	}

	public StatisticsVO getArray() {
		return array;
	}

	public StatisticsVO getUserNum() {
		return userNum;
	}

	public StatisticsVO getLeaveNum() {
		return leaveNum;
	}

	public StatisticsVO getOverNum() {
		return overNum;
	}

	public StatisticsVO getFeeNum() {
		return feeNum;
	}

	public StatisticsVO getLateNum() {
		return lateNum;
	}

	public StatisticsVO getNocardNum() {
		return nocardNum;
	}

	public StatisticsVO getNologNum() {
		return nologNum;
	}

	public StatisticsVO getTaskinNum() {
		return taskinNum;
	}

	public StatisticsVO getTasksuccNum() {
		return tasksuccNum;
	}

	public StatisticsVO getTaskoverNum() {
		return taskoverNum;
	}

	public StatisticsVO getTrajectorData() {
		return trajectorData;
	}

	public StatisticsVO getWorkNum() {
		return workNum;
	}

	public String getCompanyNum() {
		return companyNum;
	}

	public String getNewstaffNum() {
		return newstaffNum;
	}

	public String getDismissalNum() {
		return dismissalNum;
	}

	public String getNum() {
		return num;
	}

	public String getContrast() {
		return contrast;
	}

	public String getPerson() {
		return person;
	}

	public String getOnlinenum() {
		return onlinenum;
	}

	public String getOfflinenum() {
		return offlinenum;
	}

	public String getOfflinerate() {
		return offlinerate;
	}
}
