/*
 * Counts down with Android's CountDownTimer. On each tick it writes the prefix plus the remaining
 * time as HH:mm:ss into the bean at the given list position, then copies that text into a
 * TextView. When time runs out, flag picks the final text: 1 shows a start label, 2 an ended
 * label, and any other value keeps the last tick's text.
 */
package com.belrevik.trendydistrict.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.belrevik.trendydistrict.bean.RedPacketContentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CutDownTimer extends CountDownTimer {
    private TextView mtext;
    private String prefix;
    private List<RedPacketContentBean> list;
    private int pisition;
    private int flag = 0;

    public CutDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public CutDownTimer(List<RedPacketContentBean> list, int position,
            long millisInFuture, long countDownInterval, TextView mtext,
            String prefix, int flag) {
        super(millisInFuture, countDownInterval);
        this.mtext = mtext;
        this.prefix = prefix;
        this.list = list;
        this.pisition = position;
        this.flag = flag;
    }

    @Override
    public void onFinish() {
        if (flag == 1)
            mtext.setText("立即开抢");
        else if (flag == 2)
            mtext.setText("已结束");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The cast binds before the division, so milliseconds are cut to whole seconds, e.g. 5999
        // ms gives 5. The label reaches 00:00:00 during the last second before onFinish.
        String text = getTimeByMillis(0, (int) millisUntilFinished / 1000);
        list.get(pisition).setResult(prefix + text);
        mtext.setText(list.get(pisition).getResult() + "");
    }

    /**
     * Formats seconds as HH:mm:ss in GMT so no local offset is added; the hours run past 24,
     * e.g. 90000 s gives "25:00:00".
     */
    public static String getTimeByMillis(int style, int time) {
        Date curDate = new Date(time * 1000L);// 指定相差毫秒数
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The hours are computed separately because HH wraps at 24. For 90000 s the formatter
        // gives "01:00:00", substring(2) keeps ":00:00", and "25" is put in front.
        return String.format("%02d", time / 3600) + formatter.format(curDate).substring(2);
    }
}
