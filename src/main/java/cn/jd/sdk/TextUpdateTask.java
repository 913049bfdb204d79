/*
 * Shows a decoded user name in both the user-name and title views of the JdView behind a
 * JavaScript bridge object.
 */
package cn.jd.sdk;

import android.text.TextUtils;

import com.kepler.jd.sdk.JdView;
import com.kepler.jd.sdk.JdView.InJavaScriptLocalObj;

    public class TextUpdateTask  implements Runnable{

	final InJavaScriptLocalObj jsObject;
	private final String text;
	
	public TextUpdateTask(InJavaScriptLocalObj jsObject,String content)
	{
		this.jsObject = jsObject;
		this.text = content;
	}
	
	@Override
	public void run() {
		String userName = "";
		// A decode failure is logged and leaves the name empty, which still clears both views.
		try{
			userName = SdkUtils.decodeName(text);
		}catch(Exception e)
		{
			SdkUtils.logThrowable(e.fillInStackTrace());
		}
		// Names over ten characters are cut to ten plus "...", e.g. "abcdefghijkl" becomes
		// "abcdefghij...".
		if (!TextUtils.isEmpty(userName) && (userName.length() > 10))
            {
                userName = userName.substring(0, 10) + "...";
        }	
		JdView.getUserNameView(InJavaScriptLocalObj.getJdView(jsObject)).setText(userName);
        JdView.getTitleNameView(InJavaScriptLocalObj.getJdView(jsObject)).setText(userName); 
	}

}
