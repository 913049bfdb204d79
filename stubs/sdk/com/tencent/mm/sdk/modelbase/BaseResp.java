package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp (can't be had here): the WeChat app's answer, errCode 0
 * when it succeeded, with errStr telling why it did not.
 */
public abstract class BaseResp {

	public int errCode;
	public String errStr;

	public abstract int getType();
}
