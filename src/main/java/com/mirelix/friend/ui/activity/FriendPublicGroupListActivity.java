package com.mirelix.friend.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.mirelix.bike.R;
import com.mirelix.friend.event.ConversationMessageHasReadEvent;
import com.mirelix.friend.utils.MessageUtils;
import com.mirelix.tboard.ActivityBase;

import de.greenrobot.event.EventBus;

/**
 * Screen with the entry to the user's public groups and an unread-count badge.
 */
public class FriendPublicGroupListActivity extends ActivityBase {
    private static final String TAG = FriendPublicGroupListActivity.class.getSimpleName();

    protected ListView listView;
    protected InputMethodManager inputMethodManager;

    @Bind(R.id.img_back)
    public ImageView img_back;

    private View root;

    private TextView tvPublicGroupUnreadMessageNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.friend_fragment_public_group_list);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initView();

        setUpView();
    }

    protected void initView() {
        RelativeLayout myPublicGroup = (RelativeLayout)this.findViewById(R.id.rl_friend_my_public_group);
        myPublicGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //退回操作
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the parent activity, not this one, so this screen is meant to run
                // embedded in another activity.
                getParent().finish();
            }
        });

        tvPublicGroupUnreadMessageNumber = (TextView) findViewById(R.id.friend_my_public_group_unread_msg_number);
        // The badge stays hidden until refreshUnreadPublicGroupMessage finds a positive count.
        tvPublicGroupUnreadMessageNumber.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns early if called before initView has found the badge view. A count of zero or less
     * still sets the text but keeps the badge invisible.
     */
    public void refreshUnreadPublicGroupMessage(){
        if(tvPublicGroupUnreadMessageNumber == null){
            return;
        }
        int count = MessageUtils.getUnreadGroupMessageCount();
        if (count > 0) {
            tvPublicGroupUnreadMessageNumber.setText(String.valueOf(count));
            tvPublicGroupUnreadMessageNumber.setVisibility(View.VISIBLE);
        }else{
            tvPublicGroupUnreadMessageNumber.setText(String.valueOf(count));
            tvPublicGroupUnreadMessageNumber.setVisibility(View.INVISIBLE);
        }
    }

    protected void getRecommendPublicGroupList(){

    }

    protected void setUpView2(){

    }

    protected void hideSoftKeyboard() {
        // The keyboard is hidden only when the window is not already in SOFT_INPUT_STATE_HIDDEN.
        // The focus check is needed because the window token is taken from the focused view.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected void setUpView() {
        setUpView2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // The view setup and the badge are refreshed on every resume, so the count reflects
        // messages read on other screens.
        this.setUpView();
        refreshUnreadPublicGroupMessage();
        super.onResume();
    }

    /** A chat was read elsewhere, so the badge is counted again. */
    public void onEventMainThread(ConversationMessageHasReadEvent event) {
        refreshUnreadPublicGroupMessage();
    }

    @Override
    public void onStart() {
        // Registration is paired with the unregister in onStop.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop(){
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
