/*
 * Shows comments in a bottom sheet: the constructor builds an inner Dialog at full screen width
 * and three quarters of screen height, then wires the keyboard, input, send and load-more
 * listeners. The comments live in dataList, which CommitAdapter renders directly, so the host
 * fills it through refreshData, prepends new items through addCommentRefresh and ends a load-more
 * with finishRefresh. Load-more and send requests go out through CallBack, which must be set
 * before a send or dismiss() because both call it without a null check. The reply target is kept
 * in mParentCommentId; onReply sets it and a keyboard hide resets it.
 */
package com.gallarix.user.dkplayer.comment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.gallarix.user.R;
import com.gallarix.user.dkplayer.adapter.CommitAdapter;
import com.gallarix.user.dkplayer.comment.SoftKeyBoardListener;
import com.gallarix.user.dkplayer.comment.SoftKeyHideShow;
import com.gallarix.user.model.CommentInfo;
import com.gallarix.user.ui.activity.PwLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The window the user sees is the inner dialog built in init(). show(), hideCommit() and dismiss()
 * act on that one, and dismiss() also clears data and notifies the host.
 */
public class CommentNewDialog extends Dialog implements CommitAdapter.ReplyListener {


    public interface CallBack {
        void dialogShow();

        void dialogHide();

        void refreshComment();

        void replyComment(String parentCommentId, String commentMessage);
    }

    Activity mActivity;
    RecyclerView recyclerViewCommit;
    SmartRefreshLayout commentRefresh;
    TextView tv_context;
    TextView tv_send;
    RelativeLayout rl_bottom;
    View commit;
    TextView tv_shape;

    TextView tv_shape2;
    LinearLayout ll_cancel;

    EditText et_context;
    TextView all_comment;

    CallBack callBack;

    /**
     * The only window shown on screen; the outer Dialog never gets content of its own.
     */
    private Dialog dialog;
    /**
     * The same list object is handed to CommitAdapter, so changing it and then calling
     * notifyDataSetChanged is how the screen updates.
     */
    List<CommentInfo> dataList = new ArrayList<>();
    private CommitAdapter commitAdapter;
    //    当前的页数
    private int mPage = 1;
    /**
     * An empty value means the next send is a top-level comment; otherwise it holds the id of the
     * comment being answered.
     */
    private String mParentCommentId = "";
    private SoftKeyBoardListener softKeyBoardListener;
    Context mContext;

    /**
     * init() runs here, so all views, the adapter and the listeners exist before the caller can
     * use setCallBack, refreshData or show().
     */
    public CommentNewDialog(Context context, Activity activity) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        init();
    }

    private void init() {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.dialog_comment, null);
        recyclerViewCommit = (RecyclerView) inflate.findViewById(R.id.recyclerViewCommit);
        commentRefresh = (SmartRefreshLayout) inflate.findViewById(R.id.srl_comment_refresh);
        tv_context = (TextView) inflate.findViewById(R.id.tv_context);
        tv_send = (TextView) inflate.findViewById(R.id.tv_send);
        rl_bottom = (RelativeLayout) inflate.findViewById(R.id.rl_bottom);
        commit = inflate.findViewById(R.id.commit);
        tv_shape = (TextView) inflate.findViewById(R.id.tv_shape);
        tv_shape2 = (TextView) inflate.findViewById(R.id.tv_shape2);
        ll_cancel = (LinearLayout) inflate.findViewById(R.id.ll_cancel);
        et_context = inflate.findViewById(R.id.et_context);
        all_comment = inflate.findViewById(R.id.all_comment);
        // Built on the activity with the CommentDialog style, and the inflated layout becomes its
        // content.
        dialog = new Dialog(mActivity, R.style.CommentDialog);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();// 得到对话框窗口．
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wl = window.getAttributes();    //设置dialog的位置在底部
        wl.x = 0;//设置x轴方向的位置
        wl.y = 0; // 设置Y轴方向的位置
        wl.width = ScreenUtils.getScreenWidth();
        // Integer math multiplies first: a 1920 px screen gives 1920 * 3 / 4 = 1440 px.
        wl.height = ScreenUtils.getScreenHeight() * 3 / 4;


        window.setAttributes(wl);
        // Both steps need the views looked up above, and showCommitDialog creates the adapter that
        // refreshData and addCommentRefresh rely on.
        setSoftKeyBoardListener();
        showCommitDialog();
    }

    /*
     * 监听键盘事件弹出与关闭事件
     * */
    private void setSoftKeyBoardListener() {
        softKeyBoardListener = new SoftKeyBoardListener(mActivity);
        softKeyBoardListener.setListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                rl_bottom.setVisibility(View.VISIBLE);
                tv_shape2.setVisibility(View.VISIBLE);
                et_context.setFocusable(true);
                et_context.setFocusableInTouchMode(true);
                et_context.setCursorVisible(true);
                et_context.requestFocus();
            }

            @Override
            public void keyBoardHide(int height) {
                // On hide, the input bar and overlay go away, the field stops taking focus, and
                // the reply target resets, so a later send is top-level unless onReply runs again.
                rl_bottom.setVisibility(View.GONE);
                tv_shape2.setVisibility(View.GONE);
                et_context.setFocusable(false);
                et_context.setFocusableInTouchMode(false);
                et_context.setCursorVisible(false);
                mParentCommentId = "";
            }
        });
        et_context.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard, showing it if hidden and hiding it if shown.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        et_context.setOnTouchListener(new View.OnTouchListener() {
            // Counts touch events and restores focusability on every second one, such as the down
            // and up of a plain tap; returning false lets the click listener still fire.
            int flag = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                flag++;
                if (flag == 2) {
                    flag = 0;
                    et_context.setFocusable(true);
                    et_context.setFocusableInTouchMode(true);
                    et_context.setCursorVisible(true);
                }
                return false;
            }
        });
    }


    /**
     * 显示评论dialog
     */
    public void showCommitDialog() {


        commitAdapter = new CommitAdapter(mContext, dataList, false);
        commitAdapter.setReplyListener(CommentNewDialog.this);
        recyclerViewCommit.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewCommit.setAdapter(commitAdapter);

        // Nothing is fetched here; the request only reaches the host through refreshComment, and
        // finishRefresh is what ends the loading state.
        commentRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (callBack != null) {
                    callBack.refreshComment();
                }
            }
        });


        // The entry animation and the tv_shape overlay run once, when the dialog is built, not on
        // each show().
        Animation animtion = AnimationUtils.loadAnimation(mContext, R.anim.actionsheet_dialog_in);
        commit.startAnimation(animtion);
        commit.setVisibility(View.VISIBLE);
        tv_shape.setVisibility(View.VISIBLE);

        // Cancel and overlay taps only close the inner window, so dataList and dialogHide are not
        // touched, unlike in dismiss().
        ll_cancel.setOnClickListener(view -> {
            hideCommit();
            tv_shape.setVisibility(View.GONE);
        });
        tv_shape.setOnClickListener(view -> {
            hideCommit();
        });
        tv_context.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });
        tv_shape2.setOnClickListener(view -> {
            SoftKeyHideShow.HideShowSoftKey(mContext);
        });
        tv_send.setOnClickListener(view -> {
            // Login state is read from the "YZT" preferences; a missing isLogin value counts as
            // logged out.
            if (SPUtils.getInstance("YZT").getBoolean("isLogin", false)) {
                // The text is read and trimmed before the field is cleared; an empty string is
                // still passed to replyComment along with the current parent id.
                String toString = et_context.getText().toString().trim();
                //发送请求，刷新评论接口。
                et_context.setText("");
                callBack.replyComment(mParentCommentId, toString);
                SoftKeyHideShow.HideShowSoftKey(mContext);

            } else {
                // When not logged in, a prompt offers to open the login screen, and its negative
                // button does nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("您还没登录");
                builder.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, PwLoginActivity.class);
                        mContext.startActivity(intent);
                    }

                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消跳转
                    }
                });
                builder.show();

            }
        });


    }


    /**
     * The count only sets the header and does not depend on the list's size. With hasRefresh true
     * the list is replaced, as for a first page; with false it is appended, so 10 items plus 10
     * more gives 20.
     */
    public void refreshData(List<CommentInfo> dataBeans, int count, boolean hasRefresh) {
        all_comment.setText(String.format("全部评论(%d)", count));
        if (hasRefresh) {
            dataList.clear();
        }
        dataList.addAll(dataBeans);
        commitAdapter.notifyDataSetChanged();

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    //    隐藏
    private void hideCommit() {
        dialog.dismiss();

    }

    @Override
    public void show() {
        // Only the inner dialog is shown; the outer Dialog's own window is not.
        dialog.show();

    }

    @Override
    public void dismiss() {
        // The list is emptied first so that the next open starts without old comments, and
        // dialogHide is then sent to the host.
        dataList.clear();
        callBack.dialogHide();
        dialog.dismiss();
        super.dismiss();

    }

    public void finishRefresh() {
        if (commentRefresh != null) {
            // Passing true ends the load-more as a success.
            commentRefresh.finishLoadMore(true);
        }
    }

    /**
     * A parent id of "-1" marks a top-level comment, which goes to position 0. Any other id is
     * matched against top-level items only: with parent "42", the item whose id is "42" gets the
     * reply at the head of its children. If no item matches, nothing is added.
     */
    public void addCommentRefresh(CommentInfo commentInfo) {
        //平级回复
        if (!commentInfo.getParent_commentid().equals("-1")) {
            //此时的dataList已经是父评论和它所有的子评论了。
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getId().equals(commentInfo.getParent_commentid())) {
                    dataList.get(i).getChild().add(0, commentInfo);
                    commitAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            dataList.add(0, commentInfo);
            commitAdapter.notifyDataSetChanged();
        }
    }

    //回复普通评论
    @Override
    public void onReply(String id) {
        // performClick runs the field's click listener, which toggles the keyboard; the id is then
        // stored as the parent for the next send.
        et_context.performClick();
        mParentCommentId = id;
    }
}
