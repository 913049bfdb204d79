package cn.jd.sdk;

/**
 * Settings the SDK side sets for this library; the redirect URL is loaded when a login completes.
 */
public class ConfigStore {

	private static ConfigStore instance;
	
	private String redirectUrl;
	
	public static synchronized ConfigStore getInstance()
	{
		if(instance == null)
		{
			instance = new ConfigStore();
		}
		return instance;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}
