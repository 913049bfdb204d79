package com.belrevik.trendydistrict.bean;

/**
 * One red packet. Times are Unix seconds; flag is 1 not started, 2 running, 3 all grabbed, 4 ended.
 */
public class RedPacketContentBean {

	private int red_id;
	private String red_name;
	private String red_image;
	private int flag;
	private int start_time;
	private int end_time;
	/**
	 * Topic to open; 0 opens link instead.
	 */
	private int tid;
	private String link;
	/**
	 * Not sent: the list keeps the row's countdown or state text here.
	 */
	private String result;

	public int getRed_id() {
		return red_id;
	}

	public void setRed_id(int red_id) {
		this.red_id = red_id;
	}

	public String getRed_name() {
		return red_name;
	}

	public void setRed_name(String red_name) {
		this.red_name = red_name;
	}

	public String getRed_image() {
		return red_image;
	}

	public void setRed_image(String red_image) {
		this.red_image = red_image;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getStart_time() {
		return start_time;
	}

	public void setStart_time(int start_time) {
		this.start_time = start_time;
	}

	public int getEnd_time() {
		return end_time;
	}

	public void setEnd_time(int end_time) {
		this.end_time = end_time;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
