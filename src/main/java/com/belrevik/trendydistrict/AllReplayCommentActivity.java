/*
 * Lists every reply under one comment topic and lets the user post, target or delete replies.
 * loadAllReplay fetches the thread into the shared list. initCommentData then rebuilds the scroll
 * container from that list. Tapping an item records its id in replayid, which the send button
 * passes to handComment as the reply target. If the item belongs to the current user, a popup
 * offers delete, which runs deleteComment and then reloads the whole thread. The fields replayid,
 * delete and usrname carry state between these taps, the popup and the next send.
 */
package com.belrevik.trendydistrict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.belrevik.trendydistrict.bean.HandInCommentBean;
import com.belrevik.trendydistrict.bean.ReplayCommentBean;
import com.belrevik.trendydistrict.bean.SeeMoreReplayBean;
import com.belrevik.trendydistrict.pull.XListView;
import com.belrevik.trendydistrict.util.CircleImageView;
import com.belrevik.trendydistrict.util.GetSingleCase;
import com.belrevik.trendydistrict.util.PromoteConfig;
import com.belrevik.trendydistrict.util.TitleBar;
import com.belrevik.trendydistrict.util.Utils;

import java.util.ArrayList;
import java.util.List;

//评论回复详情页面
public class AllReplayCommentActivity extends Activity implements TitleBar.TitleBarOnClickListenr, XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private TitleBar mTitleBar;
    private TextView mSend;
    private EditText mInput;
    /**
     * Backing list for the rendered items; network results are appended or prepended here, and
     * initCommentData redraws from it in order.
     */
    private List<ReplayCommentBean> list;
    /**
     * Unique id of the tapped reply, sent as reply_id; 0 means the new text is posted to the
     * topic, not aimed at a specific reply.
     */
    private int replayid;
    private int id, deleteid;
    private String usrname;
    /**
     * A single popup instance is reused for every item, so isShowing can toggle it off when the
     * same or another item is tapped again.
     */
    private PopupWindow popwindow;
    /**
     * Set when the user picks delete in the popup; the next send sees it and drops replayid back
     * to 0, so the new reply does not target the deleted one.
     */
    private boolean delete;
    private LinearLayout mContainLinear;
    private ScrollView mscrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allcommentreplay);
        mTitleBar = (TitleBar) findViewById(R.id.allcommentreplay_titlebar);
        mInput= (EditText) findViewById(R.id.commentrelay_input);
        mSend= (TextView) findViewById(R.id.commentrelay_send);
        mContainLinear=(LinearLayout) findViewById(R.id.allcommentreplay_contains);
        mscrollview=(ScrollView) findViewById(R.id.allcommentreplay_scrollview);
        mTitleBar.setTietleBarOnClickListener(this);
        // Requires a topicid extra; getExtras() returns null without any extras, and that would
        // throw here.
        id=getIntent().getExtras().getInt("topicid");
        list=new ArrayList<ReplayCommentBean>();
        mSend.setOnClickListener(this);
        loadAllReplay(Integer.toString(id));
        popwindow=new PopupWindow(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void leftclick() {
        finish();
    }

    @Override
    public void rightclick() {

    }
    /**
     * Posts topic_id and a fixed flag to the comment-list endpoint and parses the reply with the
     * shared Gson instance. On result 1 the content is appended to list and redrawn; on any other
     * result the server message is toasted. A network failure is silently ignored.
     */
    public void loadAllReplay(String topid) {
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("topic_id",topid);
        params.addQueryStringParameter("flag", Integer.toString(2));
        GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/shopAPI/interface.php?m=Index&a=commentDatas", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                SeeMoreReplayBean replay=GetSingleCase.getGsonInstance().fromJson(responseInfo.result,SeeMoreReplayBean.class);
                if (replay!=null){
                    if (replay.getResult()==1){
                        if (replay.getContent()!=null){
                            // addAll appends, so callers that want a fresh view must clear list
                            // first, as deleteComment does.
                            list.addAll(replay.getContent());
                            initCommentData(list);
                        }

                    }else{
                        Toast.makeText(AllReplayCommentActivity.this,replay.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh simply requests the thread again; paging is not supported, since
        // onLoadMore does nothing.
        loadAllReplay(Integer.toString(id));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commentrelay_send:
                String content=mInput.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(content)){
                    Toast.makeText(this,"请输入要评论的内容",Toast.LENGTH_SHORT).show();
                }else{
                    InputMethodManager imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the request so the refreshed list is visible
                    // when the response arrives.
                    imm.hideSoftInputFromWindow(mInput.getWindowToken(),0);
                    if (delete){
                        replayid=0;
                        delete=false;
                    }
                // The poster id comes from the global PromoteConfig.userid; replayid is 0 unless
                // an item was tapped since the last successful send.
                handComment(Integer.toString(id), Integer.toString(PromoteConfig.userid), content, Integer.toString(replayid));
                }
                break;
        }
    }
    /**
     * Submits a reply and, on result 1 with content, places the server-returned comment(s) at the
     * top of the list. It then redraws the list and resets the input to the default hint. A
     * server-side rejection toasts its message; a network failure toasts a connection error.
     */
    public void handComment(String topicid,String uid,String content,String replay_id){
        RequestParams params=new RequestParams();
        params.addQueryStringParameter("topic_id",topicid);
        params.addQueryStringParameter("userid",uid);
        params.addQueryStringParameter("content",content);
        params.addQueryStringParameter("reply_id",replay_id);
        GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/shopAPI/interface.php?m=Index&a=submitComments", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(AllReplayCommentActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                HandInCommentBean commnet=GetSingleCase.getGsonInstance().fromJson(responseInfo.result,HandInCommentBean.class);
                if (commnet!=null){
                    if (commnet.getResult()==1){
                        if (commnet.getContent()!=null){
                            // Clears the target so the following message goes to the topic unless
                            // the user taps an item again.
                            replayid=0;
                            // Index 0 puts the new reply first, matching the scroll back near the
                            // top just after.
                            list.addAll(0,commnet.getContent());
                            initCommentData(list);
                            mscrollview.scrollTo(10,10);
                            mInput.setText("");
                            mInput.setHint("点击写回复");
                            mInput.setHintTextColor(getResources().getColor(R.color.commentreplayhint));
                            Toast.makeText(AllReplayCommentActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        Toast.makeText(AllReplayCommentActivity.this,commnet.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }
    /**
     * Gson target for the delete response; only result (1 on success) and message are read.
     */
    private class Delete{
        private int result;
        private String message;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
    /**
     * Drops every child of the container and inflates one row per bean, so the views always mirror
     * the list exactly. The cost grows with list size, because every change rebuilds all rows.
     * Each row shows avatar, nickname, text, time and source, plus the quoted reply when one
     * exists. Empty strings leave the layout's default text.
     */
    public void initCommentData(final List<ReplayCommentBean> list){
            mContainLinear.removeAllViews();
        for(int i=0;i<list.size();i++){
            View commentView= LayoutInflater.from(this).inflate(R.layout.productdetail_comment_item,null);
            CircleImageView mHeadImage;
            TextView mName,mClient,mMessage,mTime,mSecondName,mSecondMessage;
            LinearLayout mFirstLinear;
            LinearLayout mSecondLinear;
            mHeadImage=(CircleImageView) commentView.findViewById(R.id.productdetail_comment_headimg);
            mName=(TextView) commentView.findViewById(R.id.productdetail_comment_name);
            mClient=(TextView) commentView.findViewById(R.id.productdetail_comment_client);
            mMessage=(TextView) commentView.findViewById(R.id.productdetail_comment_message);
            mTime=(TextView) commentView.findViewById(R.id.productdetail_comment_time);
            mSecondName=(TextView) commentView.findViewById(R.id.productdetail_comment_second_name);
            mSecondMessage=(TextView) commentView.findViewById(R.id.productdetail_comment_second_message);
            mFirstLinear= (LinearLayout) commentView.findViewById(R.id.producedetail_first_replay);
            mSecondLinear= (LinearLayout) commentView.findViewById(R.id.producedetail_second_replay);
            // The row index is stored as the tag so the shared-style click listener can find its
            // bean; it must match the position in list when clicked, which holds because every
            // list change is followed by a full rebuild.
            mFirstLinear.setTag(i);
            mSecondLinear.setTag(i);
            mFirstLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index= (Integer) v.getTag();
                    // Records the tapped reply as the target and clears any pending delete state
                    // from an earlier popup.
                    replayid=list.get(index).getUniqueid();
                    delete=false;
                    usrname=list.get(index).getUserinfo().getNickname();
                    if (list.get(index).getReply_info()!=null){
                        // When the tapped reply or the reply it quotes was written by the current
                        // user, the popup is toggled instead of prompting; e.g. userid 7 tapping a
                        // reply whose quoted parent has uid 7 opens delete/reply options.
                        if (list.get(index).getUid()==PromoteConfig.userid||list.get(index).getReply_info().getUid()==PromoteConfig.userid){
                        mInput.setHint("点击写回复");
                            mInput.setHintTextColor(getResources().getColor(R.color.commentreplayhint));
                            if (popwindow.isShowing()) {
                                popwindow.dismiss();
                            } else {
                                // Anchors the popup to this row's own name view; each loop pass
                                // declares a fresh mName, so the listener captures the right one.
                                createPopWindow(mName, PromoteConfig.userid, replayid, index, 1);
                            }
                }else{
                        mInput.setHint("回复：" + usrname);
                            mInput.setHintTextColor(getResources().getColor(R.color.commentreplayhint));
                }
                    }else{
                        if (list.get(index).getUid()==PromoteConfig.userid){
                        mInput.setHint("点击写回复");
                            mInput.setHintTextColor(getResources().getColor(R.color.commentreplayhint));
                            if (popwindow.isShowing()){
                                popwindow.dismiss();
                            }else{
                                createPopWindow(mName, PromoteConfig.userid, replayid, index, 1);
                            }
                        }else{
                            // For someone else's top-level reply the hint just names the author;
                            // replayid is already set, so the next send targets it.
                            mInput.setHint("回复：" + usrname);
                        }
                    }
                }
            });
            String uavator=list.get(i).getUserinfo().getAvatar();
            String uname=list.get(i).getUserinfo().getNickname();
            String ucontent=list.get(i).getContent();
            int time=list.get(i).getReplytime();
            if (!TextUtils.isEmpty(uavator)){
                ImageLoader.getInstance().displayImage(uavator,mHeadImage);
            }
            if (!TextUtils.isEmpty(uname)){
                mName.setText(uname);
            }
            if (!TextUtils.isEmpty(ucontent)){
                mMessage.setText(ucontent);
            }
            mTime.setText(Utils.getTimeByMillis(5,time));
            // Source 0 is labeled as coming from WeChat; every other value is labeled as coming
            // from the app.
            if (list.get(i).getSource()==0){
                mClient.setText("来自微信");
            }else{
                mClient.setText("来自APP");
            }
            // Replies without reply_info hide the quoted block; otherwise its nickname and text
            // are filled in, again skipping empty values.
            if (list.get(i).getReply_info()==null){
                mSecondLinear.setVisibility(View.GONE);
            }else{
                mSecondLinear.setVisibility(View.VISIBLE);
                String rname=list.get(i).getReply_info().getUserinfo().getNickname();
                String rcontent=list.get(i).getReply_info().getContent();
                if (!TextUtils.isEmpty(rname)){
                    mSecondName.setText(rname);
                }
                if (!TextUtils.isEmpty(rcontent)){
                    mSecondMessage.setText(rcontent);
                }
            }
            mContainLinear.addView(commentView);
        }

    }
    /**
     * Re-populates the shared popup with a freshly inflated layout on each call, then shows it
     * below parent. Delete calls deleteComment for replayid; reply only switches the hint to the
     * tapped author. Tapping the popup body just dismisses it.
     */
    @SuppressLint("NewApi")
    public void createPopWindow(View parent, final int uid, final int replayid, final int deleitem, final int type) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        View view = LayoutInflater.from(this).inflate(R.layout.replaypopwindow, null);
        popwindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 0xffffff has a zero alpha byte, so this is a fully transparent background; a non-null
        // background is what lets outside touches dismiss the popup.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popwindow.setBackgroundDrawable(dw);
        popwindow.setContentView(view);
        popwindow.setOutsideTouchable(true);
        popwindow.update();
        TextView mdelete, mreplay;
        mdelete = (TextView) view.findViewById(R.id.pop_delete);
        mreplay = (TextView) view.findViewById(R.id.pop_replay);
        mdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete = true;
                // The popup is dismissed right away; the list only changes once the server
                // confirms the delete.
                deleteComment(Integer.toString(uid), Integer.toString(replayid), deleitem, type);
                popwindow.dismiss();
            }
        });
        mreplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInput.setHint("回复：" + usrname);
                mInput.setHintTextColor(getResources().getColor(R.color.commentreplayhint));
                popwindow.dismiss();
            }
        });
        popwindow.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popwindow.dismiss();
            }
        });
        // The x offset is a third of the display width, e.g. 360 px on a 1080-px-wide screen, and
        // y is raised 50 px over the anchor.
        popwindow.showAsDropDown(parent, width / 3, -50, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }


    /**
     * Posts the user and comment ids to the delete endpoint. On result 1 it clears list and
     * reloads the full thread, because loadAllReplay appends. Any other parsed result toasts the
     * server message.
     */
    public void deleteComment(String uid, String commentId, final int deletitem, final int type) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userId", uid);
        params.addQueryStringParameter("commentId", commentId);
        GetSingleCase.getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, "http://www.api-server.example/shopAPI/interface.php?m=Index&a=deleteComments", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(AllReplayCommentActivity.this, "亲~您的网络出问题啦，请检查您的网络设置", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Delete delete = GetSingleCase.getGsonInstance().fromJson(responseInfo.result, Delete.class);
                if (delete != null && delete.getResult() == 1) {
                    list.clear();
                    loadAllReplay(Integer.toString(id));

                } else if (delete != null) {
                    Toast.makeText(AllReplayCommentActivity.this, delete.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
