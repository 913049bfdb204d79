/*
 * Derives a page title and passes it to the bridge object's getTitleName. URLs with three listed
 * host prefixes get a fixed title; other pages get the decoded text of their first title tag.
 */
package cn.jd.sdk;

import com.kepler.jd.sdk.JdView.InJavaScriptLocalObj;

public class TitleUpdateTask implements Runnable {
	
	final InJavaScriptLocalObj jsObject;
	private final String url;
	private final String html;
	
	public TitleUpdateTask(InJavaScriptLocalObj jsObject,String url,String html)
	{
		this.jsObject = jsObject;
		this.url  = url;
		this.html = html;
	}

	@Override
	public void run() {
		try{
			if(url.startsWith("http://promo.example") || url.startsWith("http://ads.example") || url.startsWith("http://feeds.example"))
			{
				jsObject.getTitleName("精选热卖");
			}else{
				if ((html != null) && (html.indexOf("<title>") >= 0))
				{
					// The 7 skips the length of "<title>", and the title ends at the next "<", so
					// "<title>Cart</title>" gives "Cart". A missing "<" throws and is only logged.
					String tit = html.substring(html.indexOf("<title>") + 7);
					tit = tit.substring(0, tit.indexOf("<"));
					String title = SdkUtils.decodeText(SdkUtils.cleanText(tit));
					jsObject.getTitleName(title);
				}
			}
		}catch(Exception e)
		{
			SdkUtils.logThrowable(e.fillInStackTrace());
		}
		
	}

}
