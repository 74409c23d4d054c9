/*
 * Supplies list rows for a list of Notes, each with an avatar, a nickname, the message text and a
 * time label. setList replaces the backing list and notifies observers so the list redraws.
 * getView keeps a per-row ViewHolder for the avatar, content and nickname views. It also binds the
 * adapter's own tv_date field to the current row with ButterKnife before changeDate writes the
 * time into it. The nickname comes from the signed-in account, not from the note, so every row
 * shows the same name.
 */
package com.mirelix.tboard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirelix.bike.R;
import com.mirelix.bike.beans.PersonBean;
import com.mirelix.bike.rest.model.Notes;
import com.mirelix.bike.rest.model.Person;
import com.mirelix.bike.utils.AccountUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicDetailAdapter extends BaseAdapter {

    public Context mContext;
    /**
     * Starts empty so getCount returns 0 before setList; setList stores the caller's list itself,
     * and getCount and getItem read it directly.
     */
    public List<Notes> list = new ArrayList<Notes>();
    public PersonBean personBean;
    Person mPerson;
    /**
     * Re-bound on every getView call, so it refers to the senddate view of the row most recently
     * built.
     */
    @Bind(R.id.senddate)
    TextView tv_date;

    public DynamicDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<Notes> list) {
        this.list = list;
        DynamicDetailAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated with a null parent and its holder stored as the tag; a recycled
        // row takes the holder from its tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_detail_listitem, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Must run before changeDate below, which writes through tv_date rather than through the
        // holder.
        ButterKnife.bind(this, convertView);
        /**
         * 更改头像
         */
        if (mPerson == null) {
            mPerson = new Person();
        }
        // A note whose person has no nickname gets the default_head drawable; any other note loads
        // mAvatar through the shared ImageLoader instance.
        if (list.get(position).mPerson.mNickName == null) {
            viewHolder.headerImage.setImageResource(R.drawable.default_head);
        } else {
            ImageLoader.getInstance().displayImage(list.get(position).mPerson.mAvatar, viewHolder.headerImage);
        }
        // With no account nickname, the mobile number from personBean is shown; otherwise the
        // account's display name is shown.
        if (AccountUtils.getNickName() == null) {
            viewHolder.tv_nickname.setText(personBean.person.getMobile());
        } else {
            viewHolder.tv_nickname.setText(AccountUtils.getUserDisplayName());
        }
        viewHolder.tv_content.setText(list.get(position).mMessage);
        changeDate(list.get(position).mCreateTime, tv_date);

        return convertView;
    }

    private class ViewHolder {
        private View mParentView;
        CircularImageView headerImage;
        TextView tv_content;
        TextView tv_nickname;

        public ViewHolder(View parentView) {
            mParentView = parentView;
            headerImage = (CircularImageView) mParentView.findViewById(R.id.head);
            tv_content = (TextView) mParentView.findViewById(R.id.content);
            tv_nickname = (TextView) mParentView.findViewById(R.id.user_nickname);
        }
    }

    /**
     * Splits l milliseconds into whole days, hours, minutes and seconds. For example, 90061000
     * gives 1 day, 1 h, 1 min, 1 s. Under a minute shows the seconds, under an hour the minutes,
     * and anything longer the time.
     */
    public void changeDate(long l, TextView tv_date) {
        // With l = 45000, day, hour and minutes are all 0 and the label reads "45"; with l =
        // 150000, minutes is 2 (30 s left over) and the label reads "2".
        long day = l / (1000 * 60 * 60 * 24);
        long hour = (l - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
        long second = (l - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)
                - minutes * (1000 * 60)) / (1000);
        if (day == 0 && hour == 0 && minutes < 1) {
            tv_date.setText("" + second + "");
        } else if (day == 0 && hour < 1) {
            tv_date.setText("" + minutes + "");
        } else {
            // From one hour up, l is read as an epoch instant and formatted as a 24-hour clock
            // time in the device's default time zone.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
            Date datel = new Date(l);
            String date = sDateFormat.format(datel);
            tv_date.setText("" + date);
        }
    }
}
