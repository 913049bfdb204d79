/*
 * Pairs a boolean flag with a timestamp kept as plain text; the flag starts false and the text
 * null, and neither setter checks or parses its value.
 */
package com.belrevik.trendydistrict.dao;

public class MyOrderDetailItem {

    private boolean showstatus;
    private String timestamp;

    public boolean isShowstatus() {
        return showstatus;
    }

    public void setShowstatus(boolean showstatus) {
        this.showstatus = showstatus;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
