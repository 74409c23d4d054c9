/*
 * Shows a ranking of Rank entries in list order. The first three positions get a gold, silver or
 * bronze medal, and the rest get a 1-based number. Each row's nickname and avatar come from the
 * first source that knows the account: the signed-in account, then the friend contacts from
 * FriendHelper, then a stored TrendMember, and last an accountGet network request. A network reply
 * is drawn only if the row's holder still carries the same accountId. The account is then passed
 * to PersistUtils.saveTrendMember whether or not it was drawn. Mileage is shown in kilometres.
 */
package com.mirelix.tboard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Account;
import com.mirelix.bike.rest.model.Rank;
import com.mirelix.bike.rest.model.request.GetAccountRequest;
import com.mirelix.bike.rest.model.response.GetAccountResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.FormatUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.tboard.ui.tools.L;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RankingAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Read directly by getCount, getItem and getView; there is no setter, so any change has to be
     * made to the caller's list.
     */
    public List<Rank> mRankList;

    public RankingAdapter(Context mContext, List<Rank> mRankList) {
        this.mRankList = mRankList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mRankList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its five child views are looked up once and kept in the tag; a
        // recycled row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img_medal = (ImageView) convertView.findViewById(R.id.medal);
            viewHolder.img_user_head = (ImageView) convertView.findViewById(R.id.user_head_img);
            viewHolder.tv_nick = (TextView) convertView.findViewById(R.id.tv_nick_rank_name);
            viewHolder.tv_mileage = (TextView) convertView.findViewById(R.id.priods);
            viewHolder.tv_num = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both the medal and the number are set in every branch because a recycled row keeps the
        // visibility from its previous position. Position 4 shows "5" with the medal hidden;
        // position 0 shows the gold medal with the number hidden.
        switch (position) {
            case 0:
                viewHolder.img_medal.setImageResource(R.drawable.gold_medal);
                viewHolder.img_medal.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setVisibility(View.INVISIBLE);
                break;
            case 1:
                viewHolder.img_medal.setImageResource(R.drawable.silver_medal);
                viewHolder.img_medal.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setVisibility(View.INVISIBLE);
                break;
            case 2:
                viewHolder.img_medal.setImageResource(R.drawable.bronze_medal);
                viewHolder.img_medal.setVisibility(View.VISIBLE);
                viewHolder.tv_num.setVisibility(View.INVISIBLE);

                break;
            default:
                viewHolder.tv_num.setText(position + 1 + "");
                viewHolder.tv_num.setVisibility(View.VISIBLE);
                viewHolder.img_medal.setVisibility(View.INVISIBLE);
                break;
        }
        String nickname;
        String headPortraitPath;
        final Rank rank = mRankList.get(position);
        // Records which account this holder now displays; the network callback below compares
        // against it to drop replies meant for an earlier position.
        viewHolder.accountId = rank.accountId;
        // rank.accountId must be non-null, since equals is called on it.
        if (rank.accountId.equals(AccountUtils.getAccountID())) {
            headPortraitPath = AccountUtils.getAvatar();
            nickname = AccountUtils.getNickName();
            viewHolder.tv_nick.setText(nickname);
            // Picasso shows default_head while loading, then scales the image to the view's size,
            // keeping its whole image inside the bounds.
            Picasso.with(GlobalContext.getGlobalContext())
                    .load(headPortraitPath)
                    .placeholder(R.drawable.default_head)
                    .fit()
                    .centerInside()
                    .into(viewHolder.img_user_head);
        } else {
            // Friend contacts are checked before the stored trend members, so a friend's current
            // nick and avatar take precedence.
            EaseUser2 user = FriendHelper.getInstance().getContactUser(rank.accountId);
            if (user != null) {
                headPortraitPath = user.getAvatar();
                nickname = user.getNick();
                viewHolder.tv_nick.setText(nickname);
                Picasso.with(GlobalContext.getGlobalContext())
                        .load(headPortraitPath)
                        .placeholder(R.drawable.default_head)
                        .fit()
                        .centerInside()
                        .into(viewHolder.img_user_head);
            } else {
                // A TrendMember stored from an earlier accountGet reply lets this account be drawn
                // without another request.
                TrendMember trendMember = PersistUtils.getTrendMember(rank.accountId);
                if (trendMember != null) {
                    headPortraitPath = trendMember.getAvatarUrl();
                    nickname = trendMember.getNickname();
                    viewHolder.tv_nick.setText(nickname);
                    Picasso.with(GlobalContext.getGlobalContext())
                            .load(headPortraitPath)
                            .placeholder(R.drawable.default_head)
                            .fit()
                            .centerInside()
                            .into(viewHolder.img_user_head);
                } else {
                    // Fetches the account and fills the captured holder when the reply arrives,
                    // unless the row was recycled for another entry meanwhile.
                    GetAccountRequest req = new GetAccountRequest();
                    req.accountId = rank.accountId;
                    // Captured for the callback; by the time the reply arrives, this holder may be
                    // showing another position.
                    final ViewHolder holder = viewHolder;
                    RestClient.getRestNormalService().accountGet(req,
                            new Callback<GetAccountResponse>() {
                                @Override
                                public void success(GetAccountResponse resp, Response response) {
                                    Account account = resp.account;
                                    // Example: the row is scrolled and reused for account B before
                                    // account A's reply comes back. holder.accountId is now B, so
                                    // A's name and avatar are not drawn there, though A is still
                                    // saved.
                                    if (rank.accountId.equals(holder.accountId)) {
                                        holder.tv_nick.setText(account.mNickName);
                                        Picasso.with(GlobalContext.getGlobalContext())
                                                .load(account.mAvatar)
                                                .placeholder(R.drawable.default_head)
                                                .fit().centerInside()
                                                .into(holder.img_user_head);
                                    }
                                    /*
                                    save
                                     */
                                    PersistUtils.saveTrendMember(account);
                                }
                                @Override
                                public void failure(RetrofitError error) {
                                    // On failure, only the error is logged; no nickname or avatar
                                    // is set for this row.
                                    L.e(error);
                                } });
                }
            }
        }
        // Zero or negative mileage shows "0Km" without going through FormatUtils.
        if (rank.mMileage > 0) {
            // Metres to km with one decimal and a "Km" suffix: 12345 becomes 12.3Km.
            viewHolder.tv_mileage.setText(FormatUtils.doubleDistance1(mRankList.get(position).mMileage / 1000) + "Km");
        } else {
            viewHolder.tv_mileage.setText("0Km");
        }


        return convertView;
    }

    /**
     * Holds the row's views plus the accountId it was last filled for, which decides whether a
     * late network reply may still be drawn.
     */
    class ViewHolder {
        ImageView img_medal;
        ImageView img_user_head;
        TextView tv_nick;
        TextView tv_mileage;
        TextView tv_num;
        String accountId;
    }

}
