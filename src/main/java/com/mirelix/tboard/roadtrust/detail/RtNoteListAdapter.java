/*
 * Binds rows of the note cursor to RecyclerView items. The base RecyclerViewCursorAdapter wraps a
 * CursorAdapter, and onBindViewHolder positions that cursor on the requested row and hands the
 * holder over. The holder's bindCursor then fills time, message and author from the row. Author
 * name and avatar come from the contact list first and the stored trend member second.
 */
package com.mirelix.tboard.roadtrust.detail;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.mirelix.bike.R;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.RtNoteEntityDao;
import com.mirelix.bike.persistence.TrendMember;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.tboard.util.DateUtils;
import com.mirelix.tboard.view.RecyclerViewCursorAdapter;
import com.mirelix.tboard.view.RecyclerViewCursorViewHolder;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class RtNoteListAdapter extends RecyclerViewCursorAdapter<RtNoteListAdapter.RtNoteListViewHolder> {


	protected RtNoteListAdapter(Context context) {
		super(context);
		// Starts with no cursor; the activity supplies one later through swapCursor from its
		// loader callbacks.
		setupCursorAdapter(null, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, R.layout.item_rt_note_in_list, false);
	}

	@Override
	public RtNoteListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final Context context = parent.getContext();
		final LayoutInflater inflater = LayoutInflater.from(context);
		final View v = inflater.inflate(R.layout.item_rt_note_in_list, parent, false);

		return new RtNoteListViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RtNoteListViewHolder vh, int position) {
		// The cursor is moved first so the row read while binding is the one at this position;
		// bindView gets no view of its own, only the holder passed to setViewHolder just before.
		mCursorAdapter.getCursor().moveToPosition(position);
		setViewHolder(vh);
		mCursorAdapter.bindView(null, mContext, mCursorAdapter.getCursor());
	}

	public static class RtNoteListViewHolder extends RecyclerViewCursorViewHolder {
		CircleImageView avatarView;
		TextView nicknameView;
		TextView timeView;
		TextView messageView;


		public RtNoteListViewHolder(View itemView) {
			super(itemView);
			avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
			nicknameView = (TextView) itemView.findViewById(R.id.nickname);
			timeView = (TextView) itemView.findViewById(R.id.time);
			messageView = (TextView) itemView.findViewById(R.id.message);

		}

		@Override
		public void bindCursor(Cursor mCursor) {
			// Columns are found by name from the DAO's properties, so the cursor must carry all of
			// them, as the loader's null projection does.
			Long id = mCursor.getLong(mCursor.getColumnIndex(RtNoteEntityDao.Properties.Id.columnName));
			String accountId = mCursor.getString(mCursor.getColumnIndex(RtNoteEntityDao.Properties.AccountId.columnName));

			String message = mCursor.getString(mCursor.getColumnIndex(RtNoteEntityDao.Properties.Message.columnName));
			long createTime = mCursor.getLong(mCursor.getColumnIndex(RtNoteEntityDao.Properties.CreateTime.columnName));

			String time = DateUtils.translateDateTime(createTime);
			timeView.setText(time);

			messageView.setText(message);


			fillAccount(accountId);

		}


		/**
		 * Same lookup as the detail screen header: contact username, or nick when the username is
		 * empty, then the trend member. An unknown account gets the placeholder avatar and a null
		 * name, which also clears what a recycled holder showed before.
		 */
		private void fillAccount(String accountId) {

			String avatar = null;
			String nickname = null;

			EaseUser2 friend = FriendHelper.getInstance().getContactUser(accountId);
			if (friend != null) {

				avatar = friend.getAvatar();
				if (friend.getUsername().equals("")) {
					nickname = friend.getNick();
				} else {
					nickname = friend.getUsername();
				}
			} else {
				TrendMember member = PersistUtils.getTrendMember(accountId);
				if (member != null) {
					avatar = member.getAvatarUrl();
					nickname = member.getNickname();
				}

			}

			Picasso.with(GlobalContext.getGlobalContext())
					.load(avatar)
					.fit()
					.placeholder(R.drawable.default_head)
					.centerInside()
					.into(avatarView);

			nicknameView.setText(nickname);

		}


	}
}
