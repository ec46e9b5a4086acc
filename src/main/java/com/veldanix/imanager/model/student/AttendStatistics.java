/*
 * Carries four attendance tallies as strings through plain accessors; nothing is computed or
 * validated, and each value stays null until its setter runs.
 */
package com.veldanix.imanager.model.student;

public class AttendStatistics {

	private String ChuQing;
	private String ChiDao;
	private String ZaoTui;
	private String KuangKe;
	
	
	public void setChuQing(String chuQing) {
		ChuQing = chuQing;
	}
	public void setChiDao(String chiDao) {
		ChiDao = chiDao;
	}
	public void setZaoTui(String zaoTui) {
		ZaoTui = zaoTui;
	}
	public void setKuangKe(String kuangKe) {
		KuangKe = kuangKe;
	}
	
	public String getChuQing() {
		return ChuQing;
	}
	public String getChiDao() {
		return ChiDao;
	}
	public String getZaoTui() {
		return ZaoTui;
	}
	public String getKuangKe() {
		return KuangKe;
	}
	
	
}
