package com.jingdong.jdma.domain;

import com.jingdong.jdma.entrance.JDMaManager;

/**
 * Stand-in for JDMA's event record (can't be had here): the fields EventReportTask sets.
 */
public class MaReportCommonInfo {
	public JDMaManager.LogType bussinessType;
	public String eid;
	public String ela;
	public String eli;
	public String loadTime;
}
