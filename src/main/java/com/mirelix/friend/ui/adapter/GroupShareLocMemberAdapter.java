/*
 * Shows a row of round member avatars, one per IM id in the list. getView looks up the avatar for
 * each id in a fixed order: contacts first, then stored group members, then the signed-in
 * account's own avatar. It then places that avatar on a white circle drawable. refresh swaps in a
 * new id list and redraws every row.
 */
package com.mirelix.friend.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mirelix.bike.R;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.GroupMember;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.BitmapUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;

import java.util.ArrayList;

/**
 * 描述：车队分享的成员列表
 */
public class GroupShareLocMemberAdapter extends BaseAdapter{

    /**
     * One IM id per row. getCount and getView index straight into this list, so it must not be
     * null.
     */
    public ArrayList<String> arrayList_data;
    public Context context;

    /**
     * Keeps the caller's list reference, not a copy, so later edits to that list appear after the
     * next notify.
     */
    public GroupShareLocMemberAdapter(Context context, ArrayList<String> arrayList_data) {
        this.arrayList_data = arrayList_data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList_data.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A view is inflated only when no recycled view is given. A recycled view already carries
        // its ViewHolder in the tag, so findViewById runs once per view.
        if(convertView == null) {
            viewholder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_sharing_hor_list_item, null);
            viewholder.img_member_avatar = (ImageView) convertView.findViewById(R.id.img_member_avatar);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        String imId = arrayList_data.get(position);
        Bitmap avatar;
        EaseUser2 easeUser2 = FriendHelper.getInstance().getContactUser(imId);
        // If an id matches neither a contact nor a stored group member, the row shows the current
        // user's own avatar.
        if(easeUser2 != null) {
            avatar = AccountUtils.getUserAvatar(easeUser2.getAvatar());
        } else if(PersistUtils.getGroupMember(imId) != null){
            GroupMember groupMember = PersistUtils.getGroupMember(imId);
            avatar = AccountUtils.getMemberAvatar(groupMember.getAvatarUrl());
        } else {
            avatar = AccountUtils.getUserAvatar(AccountUtils.getAvatar());
        }

        // Each bind builds a new composite bitmap; nothing is cached between binds.
        viewholder.img_member_avatar.setImageBitmap(BitmapUtils.composeBitmap(R.drawable.white_cir, avatar, 50, 46, 1.0F));
        return convertView;
    }

    class ViewHolder {
        ImageView img_member_avatar;
    }

    /**
     * Replaces the list reference outright, then redraws all rows.
     */
    public void refresh(ArrayList<String> arrayList_data) {
        this.arrayList_data = arrayList_data;
        notifyDataSetChanged();
    }
}
