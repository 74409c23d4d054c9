/*
 * Lists posts as rows. Each row shows the author's name and avatar, a display time, text, an
 * optional voice button, an optional picture grid and a "more" button. The author is resolved in
 * this order: the signed-in account, then contacts, then a stored trend member; if none match, the
 * name and avatar stay empty. One AudioPlayer passed in by the caller serves every row, and the
 * play animation lives in a field that each bind replaces. The more button opens a delete menu,
 * which sends a delete request; on success the post is removed from the list. context is captured
 * in onCreateViewHolder, and binding, the menu and the image browser all rely on it.
 */
package com.mirelix.friend.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.mirelix.bike.R;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.Audio;
import com.mirelix.bike.rest.model.Picture;
import com.mirelix.bike.rest.model.RtResource;
import com.mirelix.bike.rest.model.request.RtDelResourceRequest;
import com.mirelix.bike.rest.model.response.RtDelResourceResponse;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.tboard.ui.activity.ImagePagerActivity;
import com.mirelix.tboard.ui.adapter.TrendsGridAdapter;
import com.mirelix.tboard.ui.tools.AudioPlayer;
import com.mirelix.tboard.ui.tools.L;
import com.mirelix.tboard.util.DateUtils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RtFriendResAdapter extends RecyclerView.Adapter<RtFriendResAdapter.ViewHolder> {

    /**
     * The caller's list, changed in place by insert, clear and doDelete.
     */
    private ArrayList<RtResource> mData;
    /**
     * One player for all rows. While any clip is playing, tapping the voice button on any row
     * stops playback instead of starting another clip.
     */
    private AudioPlayer mPlayer;
    /**
     * Reassigned on every bind. The click and completion callbacks read this field when they run,
     * so they use the drawable loaded by the most recent onBindViewHolder.
     */
    private AnimationDrawable mAnimationDrawable;
    /**
     * Null until the first onCreateViewHolder call sets it from the parent view.
     */
    private Context context;

    public RtFriendResAdapter(ArrayList<RtResource> data, AudioPlayer player) {
        mData = data;
        mPlayer = player;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.friend_res_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RtResource res = mData.get(position);
        final List<Picture> pics = res.pics;
        final List<Audio> audios = res.audios;
        String nickname = "";
        String headimg = "";
        String releaseTime = DateUtils.translateDateTime(res.createDate);
        holder.time.setText(releaseTime);

        // res.accountId is dereferenced here, so it must not be null.
        if (res.accountId.equals(AccountUtils.getAccountID())) {
            headimg = AccountUtils.getAvatar();
            nickname = AccountUtils.getNickName();
        } else {
            EaseUser2 user = FriendHelper.getInstance().getContactUser(res.accountId);
            if (user != null) {
                headimg = user.getAvatarUrl();
                // An empty username falls back to the nick. getUsername must not return null.
                if(user.getUsername().equals(""))
                    nickname = user.getNick();
                else
                    nickname = user.getUsername();
            } else {
                // If there is no trend member either, nickname and headimg stay "", so the row
                // shows the default head and an empty name.
                TrendMember trendMember = PersistUtils.getTrendMember(res.accountId);
                if(trendMember != null) {
                    headimg = trendMember.getAvatarUrl();
                    nickname = trendMember.getNickname();
                }
            }
        }

        String title = res.title;
        // An empty avatar URL is never handed to Picasso; the row then shows the default head, not
        // the avatar of the post it showed before.
        if (!TextUtils.isEmpty(headimg))
            Picasso.with(GlobalContext.getGlobalContext())
                    .load(headimg)
                    .fit()
                    .into(holder.avatar);
        else {
            // Cancels any Picasso load still pending for this recycled view, so it cannot replace
            // the default head later.
            Picasso.with(GlobalContext.getGlobalContext()).cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.default_head);
        }
        holder.content.setText(title);
        holder.nickname.setText(nickname);

        mAnimationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.animation);
        // Resets the icon to the static image, because this holder may be recycled from a row that
        // was animating.
        holder.voice.setImageResource(R.drawable.wifi);
        if (audios != null && !audios.isEmpty()) {
            holder.voice.setVisibility(View.VISIBLE);
            holder.voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                        mAnimationDrawable.stop();
                        holder.voice.setImageResource(R.drawable.wifi);
                    } else {
                        // The completion callback is registered before play starts, so the icon
                        // returns to the static image when the clip ends.
                        mPlayer.setMCompletion(new AudioPlayer.MCompletion() {
                            @Override
                            public void Complete() {
                                mAnimationDrawable.stop();
                                holder.voice.setImageResource(R.drawable.wifi);
                            }
                        });
                        holder.voice.setImageDrawable(mAnimationDrawable);
                        // Only the first audio of a post is ever played.
                        mPlayer.play(context, audios.get(0).mUrl);
                        mAnimationDrawable.start();
                    }
                }
            });
        } else {
            holder.voice.setVisibility(View.GONE);
            // Stops the drawable just loaded for this bind.
            if (mAnimationDrawable != null)
                mAnimationDrawable.stop();
        }

        if (pics != null && !pics.isEmpty()) {
            holder.gallery.setVisibility(View.VISIBLE);
            // URLs are collected in the same order as pics, so a tapped grid position is also the
            // image's index in the browser.
            final ArrayList<String> links = new ArrayList<>();
            for (Picture pic : pics) {
                links.add(pic.mUrl);
            }
            // A new grid adapter is created on every bind.
            holder.gallery.setAdapter(new TrendsGridAdapter(links, context));

            holder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    imageBrowser(position, links);
                }
            });
        } else {
            holder.gallery.setVisibility(View.GONE);
        }

        // The listener is attached per bind and captures this row's resource, so a recycled row
        // deletes the post it currently shows.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChooseMenu(res);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever items are inserted or removed above.
        return position;
    }

    public void appendTop(RtResource rt) {
        // notifyItemChanged(0) runs even when insert skipped a duplicate, so the current first row
        // is rebound either way.
        insert(rt, 0);
        notifyItemChanged(0);
    }

    public void append(RtResource rt) {
        // The position is taken before insertion. With 3 items, pos is 3 and the post goes at the
        // end.
        final int pos = mData.size();
        insert(rt, pos);
        notifyItemChanged(pos);
    }

    private void insert(RtResource rt, int position) {
        // Uses RtResource.equals for the check. A post already in the list is ignored, with no
        // insert and no notify.
        if (!mData.contains(rt)) {
            mData.add(position, rt);
            notifyItemInserted(position);
        }
    }

    public void clear(){
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds a cancelable DialogPlus from pop_menu_delete. Tapping act_delete starts the delete
     * and closes the dialog.
     */
    private void openChooseMenu(final RtResource res) {
        com.orhanobut.dialogplus.ViewHolder holder = new com.orhanobut.dialogplus.ViewHolder(R.layout.pop_menu_delete);
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(holder)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        if (view.getId() == R.id.act_delete) {
                            doDelete(res);
                            dialog.dismiss();
                        } else if (view.getId() == R.id.act_delete) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create();
        dialog.show();
    }

    private void doDelete(final RtResource res) {
        // The request carries the current account id and the id of the post to delete.
        RtDelResourceRequest request = new RtDelResourceRequest(AccountUtils.getAccountID(), res.id);
        RestClient.getRestNormalService().rtDeleteResource(request, new Callback<RtDelResourceResponse>() {
            @Override
            public void success(RtDelResourceResponse result, Response response) {
                // The post is removed only when the HTTP status is 200 and errorCode is "0". Any
                // other reply leaves the list unchanged. errorCode must not be null.
                if (response.getStatus() == 200 && result.errorCode.equals("0")) {
                    // Removes the post by equals and then redraws the whole list, not just one
                    // item.
                    mData.remove(res);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is only logged; the row stays in place.
                L.e("doDelete()", error);
            }
        });
    }

    /**
     * Opens the pager at the tapped image, passing the full URL list under "image_urls" and the
     * start index under "image_index".
     */
    private void imageBrowser(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        CircleImageView avatar;
        @Bind(R.id.nickname)
        TextView nickname;
        @Bind(R.id.item_voice)
        ImageView voice;
        @Bind(R.id.item_time)
        TextView time;
        @Bind(R.id.item_content)
        TextView content;
        @Bind(R.id.item_gallery)
        GridView gallery;
        @Bind(R.id.item_more)
        ImageView action;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
