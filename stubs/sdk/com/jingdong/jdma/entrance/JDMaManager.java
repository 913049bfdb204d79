package com.jingdong.jdma.entrance;

import android.content.Context;
import android.util.Log;

import com.jingdong.jdma.domain.MaReportCommonInfo;

import java.util.Map;

/**
 * Stand-in for JDMA analytics (can't be had here): an event is written to the log, not sent.
 */
public class JDMaManager {

	public enum LogType {
		LOGCE
	}

	public static void sendEvent(Context context, MaReportCommonInfo info, Map<String, String> extra) {
		Log.i("JDMA", info.bussinessType + " eid=" + info.eid + " eli=" + info.eli + " ela=" + info.ela
				+ " loadTime=" + info.loadTime);
	}
}
