/*
 * Keys under which the read methods store content type and encoding.
 */
package cn.jd.sdk;

public enum HeaderKey
{
	MIME,ENCODING;

}
