/*
 * Sends one custom analytics event for a JdView. run logs the id and value, then fills a report
 * record with eventId as both eid and eli and value as both ela and loadTime.
 */
package cn.jd.sdk;

import com.jingdong.jdma.domain.MaReportCommonInfo;
import com.jingdong.jdma.entrance.JDMaManager;
import com.kepler.jd.sdk.JdView.JDMTA;

import java.util.Properties;

public class EventReportTask implements Runnable{

	private final String eventId;
	
	final JDMTA mta;
	
	private final String value;
	
	public EventReportTask(JDMTA mta,String eventId,String value)
	{
		this.mta = mta;
		this.eventId = eventId;
		this.value = value;
	}
	
	@Override
	public void run() {
		Logger.logError("dev", eventId + "=======" + value);
		Properties p = new Properties();
		p.setProperty("time",value);
	    MaReportCommonInfo maReportCommonInfo = new MaReportCommonInfo();
	          maReportCommonInfo.bussinessType = JDMaManager.LogType.LOGCE;
             maReportCommonInfo.eid = eventId;
             maReportCommonInfo.ela = value;
             maReportCommonInfo.eli = eventId;
             maReportCommonInfo.loadTime = value;				
             // The context comes from the view behind mta, looked up when run executes.
             JDMaManager.sendEvent(JDMTA.getJdView(mta).getContext(), maReportCommonInfo,null);
	}

}
