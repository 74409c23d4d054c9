/*
 * Binds a list of Evalue records into rows of R.layout.evalue_list_item, each showing a nickname,
 * a message and an avatar image. getView reuses recycled rows through a ViewHolder kept in the
 * row's tag, so the child views are looked up only when a row is first inflated. Avatars are
 * loaded through the shared ImageLoader singleton. The nested GetImage task is a separate path
 * that downloads a bitmap on a worker thread and sets it on a holder's image view.
 */
package com.mirelix.tingterest.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mirelix.bike.R;
import com.mirelix.tingterest.pojo.Evalue;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class EvalueListAdapter extends BaseAdapter {

	public Context context;
	/**
	 * Held by reference, not copied. getCount reads its size on every call, so whoever changes
	 * this list must call notifyDataSetChanged for the rows to follow.
	 */
	public ArrayList<Evalue> list;
	public Activity activity; 
	
	public EvalueListAdapter() {
		super();
	}
	public EvalueListAdapter(Context context, ArrayList<Evalue> list) {
		super();
		this.context = context;
		this.list = list;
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
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available. The row is inflated and its
		// children are looked up once; otherwise the holder saved in the tag is reused.
		if(convertView==null){
			holder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.evalue_list_item, null);
			holder.txtMessage=(TextView)convertView.findViewById(R.id.tv_message);
			holder.txtNickName=(TextView)convertView.findViewById(R.id.tv_nickname);
			holder.img = (ImageView) convertView.findViewById(R.id.head_imageView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtNickName.setText(list.get(position).getNickName());
		holder.txtMessage.setText(list.get(position).getMessage());
		// ImageLoader loads and sets the image asynchronously. A reused row therefore gets its
		// image replaced rather than keeping the previous item's avatar.
		ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), holder.img);
		
        return convertView;
	}
	
	public static class ViewHolder{
		public TextView txtMessage;
		public TextView txtNickName;
		public ImageView img;
		public View convertView;
		public ViewHolder view;
	}
	private class GetImage extends AsyncTask<String, String, Bitmap>{
		private Bitmap bmp;
        private ViewHolder view;
        private View converView;
        private byte[] iconData;
        
		public GetImage(ViewHolder view,View convertView) {
			Log.i("MY TAG","GetImage in AsynTask");
			this.view = view;
			this.converView = convertView;
		}
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				InputStream in = new URL(params[0]).openStream();
				Log.i("MY TAG","params[0]" + params[0]);
				// If opening or decoding fails, the exception is only logged and bmp stays null.
				// onPostExecute then sets a null bitmap, which clears the image.
				bmp = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.i("MYTAG","tag" + e);
			}
			return bmp;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			view.img.setImageBitmap(bitmap);
			super.onPostExecute(bitmap);
					
		}
		
		
	}
}
