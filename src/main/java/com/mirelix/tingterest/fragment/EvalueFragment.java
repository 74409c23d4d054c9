/*
 * Lists and posts comments for the track in resId. initData posts resId to the notes/list endpoint
 * in DownLoadDatas. Back on the UI thread, the JSON is parsed into mList and a new
 * EvalueListAdapter is set on the list. Tapping send posts the typed message with the account id
 * and resId, then clears mList and reloads. mList is the one list shared by the parser and every
 * adapter, so it must be emptied before each reload.
 */
package com.mirelix.tingterest.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mirelix.bike.R;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.tingterest.Implements.GetEvalueJsonData;
import com.mirelix.tingterest.adapter.EvalueListAdapter;
import com.mirelix.tingterest.pojo.Evalue;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvalueFragment extends Fragment implements View.OnClickListener {

	/** The track whose comments are listed and posted; the track screen sets it on play. */
	public static String resId;

	public Evalue mEvalue;
	public ListView mEvalue_List;
	public Button mBtn_Submit;
	public EditText mEdit_Evalue;
	/**
	 * mList is handed to every adapter, and getJsonData appends to it. Reloading without clearing
	 * it first would duplicate every note.
	 */
	public ArrayList<Evalue> mEvalueArrayList,mList;
	public EvalueListAdapter evalueListAdapter;
	public String mMessage,mNickName,mAvatar;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view= inflater.inflate(R.layout.fragment_evalue, container, false);
		initView(view);
		initData();
		return view;
	}
	public void initView(View view){
		mBtn_Submit=(Button) view.findViewById(R.id.btn_sendMessage);
		mEdit_Evalue=(EditText) view.findViewById(R.id.edit_message);
		mEvalue_List=(ListView) view.findViewById(R.id.evalue_listView);
		mList=new ArrayList<Evalue>();

		mBtn_Submit.setOnClickListener(this);
	}
	public void initData(){
		String url = Constants.BASE_URI + "/tinterest/v1/notes/list";
		new DownLoadDatas(new GetEvalueJsonData() {
			@Override
			public void getEvalueData(String json) {
				// Runs in onPostExecute, on the UI thread, so the adapter can be set directly.
				evalueListAdapter=new EvalueListAdapter(getActivity(),getJsonData(json));
				mEvalue_List.setAdapter(evalueListAdapter);
			}
		}).execute(url);
	}

	/**
	 * Expects {"data":{"notes":[{"message":…,"account":{"nickName":…,"avatar":…}}]}}. On a
	 * JSONException, parsing stops and the notes already appended stay. For example, if the second
	 * of three notes lacks "account", only the first is returned. An empty body from a failed
	 * request throws at once, leaving mList unchanged.
	 */
	public ArrayList<Evalue> getJsonData(String json){
		try {
			JSONObject jsonObject=new JSONObject(json);
			JSONObject jsonObject_data=jsonObject.getJSONObject("data");
			JSONArray jsonArray_notes=jsonObject_data.getJSONArray("notes");
			for(int i=0;i<jsonArray_notes.length();i++){
				// A new Evalue is created each pass because mEvalue is a reused field. Reusing one
				// object would make every row show the last note.
				mEvalue=new Evalue();
				JSONObject jsonObject_message=jsonArray_notes.getJSONObject(i);
				mMessage=jsonObject_message.getString("message");
				mEvalue.setMessage(mMessage);
				JSONObject jsonObject_account=jsonObject_message.getJSONObject("account");
				mNickName=jsonObject_account.getString("nickName");
				mAvatar=jsonObject_account.getString("avatar");
				mEvalue.setAvatar(mAvatar);
				mEvalue.setNickName(mNickName);
				mList.add(mEvalue);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendMessage:
			String url=Constants.BASE_URI + "/tinterest/v1/notes/new";
			String message=mEdit_Evalue.getText().toString();
			// Posted off the UI thread, which may not touch the network; the list reloads after.
			new AsyncTask<String,Integer,String>(){
				@Override
				protected String doInBackground(String... params) {
					return EvalueFragment.submitPostData(params[0],params[1]);
				}
				@Override
				protected void onPostExecute(String s) {
					// Clearing and notifying empties the visible list right away. initData then
					// refills the same mList with the fresh server copy.
					mList.clear();
					evalueListAdapter.notifyDataSetChanged();
					initData();
				}
			}.execute(url,message);

			break;
		}
	}
	/**
	 * Returns the response body on HTTP 200. Any other status, or any exception, yields "", so the
	 * calling task always gets a non-null string.
	 */
	public static String submitPostData(String url,String message) { 
		String str = "";
		HttpClient httpclient;
		try {
			httpclient = new DefaultHttpClient();
			HttpPost httppost =new HttpPost(url);  
			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("Content-Type", "application/json");
			JSONObject obj = new JSONObject();  
			// Sends a body such as {"accountId":…,"resId":…,"message":"hi"}. resId is the static
			// value, not a parameter.
			obj.put("accountId", AccountUtils.getAccountID());
			obj.put("resId", resId);

			obj.put("message", message);

			// UTF-8, or the entity's default ISO-8859-1 turns Chinese text into "?".
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));  
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				str = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			Log.i("sd",""+e);
		}catch (Exception e) {
			Log.i("ss",""+e);
		}

		return str;
	}
	/**
	 * Same request pattern as submitPostData, but the body holds only resId. It returns the notes
	 * JSON on 200 and "" otherwise.
	 */
	public static String submitRequestData(String url) { 
		String str = ""; 

		try {
			HttpClient httpclient = new DefaultHttpClient(); 
			HttpPost httppost =new HttpPost(url);  

			httppost.addHeader("Accept", "application/json");
			httppost.addHeader("Content-Type", "application/json");

			JSONObject obj = new JSONObject();  
			obj.put("resId", resId);
			httppost.setEntity(new StringEntity(obj.toString()));  
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
				str = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
			Log.i("sd",""+e);
		}catch (Exception e) {
			Log.i("ss",""+e);
		}

		return str;
	}

	/**
	 * Runs submitRequestData on a worker thread and hands the body to the callback in
	 * onPostExecute, on the UI thread. The callback receives "" when the request fails.
	 */
	class DownLoadDatas extends AsyncTask<String,Integer,String>{
		private GetEvalueJsonData getEvalueJsonCallBack;

		public DownLoadDatas(){
		}
		public DownLoadDatas(GetEvalueJsonData getEvalueJsonCallBack) {
			this.getEvalueJsonCallBack = getEvalueJsonCallBack;
		}
		@Override
		protected String doInBackground(String... params) {
			return EvalueFragment.submitRequestData(params[0]);
		}
		@Override
		protected void onPostExecute(String s) {
			getEvalueJsonCallBack.getEvalueData(s);
		}

	}	


}
