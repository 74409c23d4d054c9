/*
 * A compound view that shows one IM conversation as one-line text rows under a pull-to-refresh
 * layout. init fetches the conversation by user name and scrolls to the end. The refresh methods
 * reload all of its messages into the shared messages field and notify the inner adapter. Both the
 * adapter and the row click handler read that field. A click goes to the optional listener first;
 * otherwise, a message carrying a poiLatitude attribute opens route planning with the whole
 * message as the extra.
 */
package com.mirelix.friend.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.mirelix.friend.ui.activity.RoutePlanningActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation, oldest first, in a list under a pull-to-refresh layout. A
 * destination message opens RoutePlanningActivity unless the click listener handles the bubble.
 */
public class EaseChatMessageList extends RelativeLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final ListView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private EMConversation conversation;
    /**
     * Starts empty, so the adapter reports zero rows before init; each refresh swaps in the
     * reference to the list the conversation returns.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private boolean showUserNick;
    private MessageListItemClickListener itemClickListener;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new ListView(context);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMMessage message = getItem(position);
                // A listener that returns true takes the click and no screen opens; with no
                // listener set, every click goes to the default handling below.
                if (itemClickListener != null && itemClickListener.onBubbleClick(message)) {
                    return;
                }
                try {
                    // Only whether this attribute exists matters: getStringAttribute throws
                    // EaseMobException when it is missing, and that ends the click without opening
                    // anything.
                    message.getStringAttribute("poiLatitude");
                } catch (EaseMobException e) {
                    return;
                }
                // The whole message goes to RoutePlanningActivity under the DISTINATION_MESSAGE
                // key, spelled exactly as shown.
                getContext().startActivity(new Intent(getContext(), RoutePlanningActivity.class)
                        .putExtra("DISTINATION_MESSAGE", message));
            }
        });
    }

    /** rowProvider (custom row kinds) is not used: every message is one text row. */
    public void init(String toChatUsername, int chatType, Object rowProvider) {
        // chatType is not read either; the conversation is looked up by user name alone, so every
        // chat type loads the same way.
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);
        refreshSelectLast();
    }

    public void setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
    }

    public ListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    public void refresh() {
        // Before init the conversation is null and refresh does nothing, so the rows stay as they
        // were.
        if (conversation != null) {
            messages = conversation.getAllMessages();
            adapter.notifyDataSetChanged();
        }
    }

    public void refreshSelectLast() {
        refresh();
        // Selects the last row: with n messages that is position n - 1, so 12 messages select
        // position 11.
        listView.setSelection(messages.size() - 1);
    }

    public void refreshSeekTo(int position) {
        refresh();
        // The position is an index into the freshly reloaded list, not the list shown before.
        listView.setSelection(position);
    }

    /**
     * Of these callbacks, this view only calls onBubbleClick, from its row click handler; its
     * boolean result decides whether the default handling runs.
     */
    public interface MessageListItemClickListener {
        void onUserAvatarClick(String username);

        void onResendClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        boolean onBubbleClick(EMMessage message);
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row can be cast to TextView because this getView only ever creates
            // TextViews.
            TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
            EMMessage message = getItem(position);
            String text;
            // Text bodies show their text. Other bodies show a location label built from the
            // locationlab attribute, or an image placeholder when that attribute is missing and
            // the lookup throws.
            if (message.getBody() instanceof TextMessageBody) {
                text = ((TextMessageBody) message.getBody()).getMessage();
            } else {
                try {
                    text = "[位置] " + message.getStringAttribute("locationlab");
                } catch (EaseMobException e) {
                    text = "[图片]";
                }
            }
            // The sender id is put in front only on received messages, and only when showUserNick
            // is set; sent rows align right, received rows align left.
            row.setText(showUserNick && message.getDirect() == EMMessage.Direct.RECEIVE ? message.getFrom() + ": " + text : text);
            row.setGravity(message.getDirect() == EMMessage.Direct.SEND ? Gravity.RIGHT : Gravity.LEFT);
            return row;
        }
    }
}
