/*
 * Reacts to login callbacks on a JdView. A successful auth reloads the view's pending target URL,
 * and login completion loads the configured redirect URL if one is set.
 */
package cn.jd.sdk;

import android.text.TextUtils;

import com.kepler.jd.sdk.JdView;

public class AuthResultHandler implements LoginCallback{

	final JdView view;
	
	public AuthResultHandler(JdView view)
	{
		this.view = view;
	}
	
	@Override
	public void authSuccess(Object obj) {
		loadTargetUrl((String)obj);
	}
	
	public void loadTargetUrl(String url)
	{
		// Clears back history first. Any target containing the cart static page path is then
		// replaced by that page with isExceed=yes, dropping any other query.
		view.delBackList();
		if(view.tourl.indexOf("http://store.example/static/cartStatic.html") != -1)
		{
			view.tourl = "http://store.example/static/cartStatic.html?isExceed=yes";
		}
		view.loadURl(view.tourl, true);
	}

	@Override
	public void authFailed(int code) {
		
	}

	@Override
	public void onLoginComplete() {
		String newUrl = ConfigStore.getInstance().getRedirectUrl();
	    if (!TextUtils.isEmpty(newUrl))
        {
            view.loadURl(newUrl, true);
        }
	   	
	}

}
