/*
 * On click, hides the view's error panel and reloads its URL in the web view when the network is
 * available. Otherwise it shows a short toast asking the user to check the network.
 */
package cn.jd.sdk;

import android.view.View;
import android.widget.Toast;

import com.kepler.jd.sdk.JdView;

public class RetryClickListener implements View.OnClickListener{

	final JdView view;
	
	public RetryClickListener(JdView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (SdkUtils.isNetworkAvailable(v.getContext()))
		{
			JdView.getErrorView(view).setVisibility(View.GONE);
			JdView.getWebView(view).loadUrl(JdView.getUrl(view));
		} else
		{
			Toast.makeText(view.getContext(), "请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
}
