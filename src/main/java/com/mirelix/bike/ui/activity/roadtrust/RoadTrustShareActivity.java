package com.mirelix.bike.ui.activity.roadtrust;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.utils.L;
import com.mirelix.bike.BuildConfig;
import com.mirelix.bike.R;
import com.mirelix.bike.event.SharePhotoChangeEvent;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.ResourceUploadParams;
import com.mirelix.bike.rest.model.UploadResourceResponse;
import com.mirelix.bike.support.Constants;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.ui.view.AudioCircularProgressBar;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.Bimp;
import com.mirelix.bike.utils.FileUtils;
import com.mirelix.bike.utils.ImageItem;
import com.mirelix.bike.utils.PublicWay;
import com.mirelix.bike.utils.Res;
import com.mirelix.tboard.ActivityBase;
import com.mirelix.tboard.advertisement.AdvertiseManager;
import com.mirelix.tboard.roadtrust.event.RtResourceRefreshEvent;
import com.mirelix.tboard.roadtrust.helper.RtResourceNetworkHelper;
import com.squareup.okhttp.OkHttpClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class RoadTrustShareActivity extends ActivityBase implements View.OnClickListener{

	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult; the camera
	 * result and the place-picker result are told apart only by these two values.
	 */
	private static final int TAKE_PICTURE = 0x000001;
	private static final int TAKE_LOCATION = 0x000002;

	/**
	 * Static bitmap decoded again on every onCreate; the grid adapter decodes its own copy of the
	 * same icon for the add cell instead of reading this field.
	 */
	public static Bitmap addPictureIcon ;
	
	/**
	 * Root view inflated in onCreate and kept because all three bottom popups are shown anchored
	 * to it.
	 */
	private View parentView ;
	private TextView traffic_tv, earth_state;
	
	private GridAdapter adapter;
    private GridView noScrollgridview;
    
    /**
     * Text of the edit box, copied only by initTrafficStatus right before an upload, so the value
     * sent is the text at the moment Send was pressed.
     */
    private String state_content;
    private EditText edit_content;
    private TextView tv_location ;
    
    /**
     * Shared location client from GlobalContext; aloc is its last fix, read once in onCreate, and
     * may be null when no fix exists yet.
     */
    private AMapLocationClient lc;
    private AMapLocation aloc;
    /** The place chosen in the picker, sent in place of the fix's coordinates; null until then. */
    private LatLonPoint mPlace;

    private Handler handler;

    private LinearLayout pic_ll_popup;
    private LinearLayout traffic_ll_popup, earth_ll_popup;
    private RelativeLayout location_layout, earth_layout,traffic_layout;

    private TextView tv_timer;
    private Toolbar mToolbar;

    /**
     * Latest second count from the recorder's timer listener; the Runnables posted to tv_timer
     * read it to draw the timer text.
     */
    private int mRecordSeconds;
    
    private AudioCircularProgressBar mAudioRecorderButton;
    private Button mBtnSend;
    private Button mBtnCancel;
    /**
     * Set only when the record button reports a finished recording; while it is null, Send
     * attaches no audio part.
     */
    private Recorder mRecorder;

    /**
     * Server values sent as mTrafficType; initTrafficStatus chooses one of them by matching the
     * traffic label's text.
     */
    private final String TRAFFIC_NORMAL = "SMOOTH";
    private final String TRAFFIC_SLOW = "SLOW";
    private final String TRAFFIC_CONGESTION = "CONGESTION";
    private final String TRAFFIC_ACCIDENT = "ACCIDENT";
    
    private PopupWindow pic_pop = null;
    private PopupWindow traffic_pop = null;
    private PopupWindow earth_pop = null;

    /**
     * The send path runs initTrafficStatus first, and every branch there assigns this field, so
     * this starting value is replaced before any upload from Send.
     */
    private String mTrafficStatus = TRAFFIC_CONGESTION;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Called before the layout is inflated, so whatever Res prepares is in place before any
		// view code runs.
		Res.init(this);
		addPictureIcon = BitmapFactory.decodeResource(
			getResources(),
			R.mipmap.icon_addpic_unfocused);
		// Inflated by hand rather than by layout id so the root view can be stored in parentView
		// for anchoring popups.
		parentView = getLayoutInflater().inflate(
				    R.layout.activity_roadtrust_share_upload, null);
		setContentView(parentView);

	    tv_timer = (TextView)findViewById(R.id.tv_title_time);
		traffic_tv = (TextView)findViewById(R.id.traffic_tv);
		earth_state = (TextView)findViewById(R.id.earth_state);

        edit_content = (EditText)findViewById(R.id.edit_content);
		tv_location = (TextView)findViewById(R.id.tv_location);
	 	location_layout = (RelativeLayout)findViewById(R.id.location_layout);

	 	mAudioRecorderButton = (AudioCircularProgressBar) findViewById(R.id.road_trust_share_record_button);
		mBtnSend = (Button) findViewById(R.id.road_trust_share_send_button);
		mBtnCancel = (Button) findViewById(R.id.road_trust_share_cancel_button);

		mBtnSend.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		// The fix is read only here; a fix that arrives while the screen is open is not picked up,
		// so aloc stays null for the whole session if none existed at creation.
		lc = GlobalContext.getLocationClient();
		aloc = lc.getLastKnownLocation();

		// Init looks up more views and wires listeners on location_layout and
		// mAudioRecorderButton, so it must run after the findViewById calls above.
		Init();
	}

    @Override
	protected void onStart() {
		super.onStart();
		// Registering in onStart and unregistering in onStop means SharePhotoChangeEvents arrive
		// only while the screen is visible; the refresh here picks up selection changes that album
		// or gallery screens made while this one was stopped.
		EventBus.getDefault().register(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this method on the main thread because of its name, so the adapter refresh
	 * runs on the UI thread whichever thread posted the event.
	 */
	public void onEventMainThread(SharePhotoChangeEvent event) {
		adapter.notifyDataSetChanged();
	}

    /**
     * Maps the label back to a server value. Pressing the slow button writes its label, which
     * matches the second branch and gives SLOW. Any text that matches none of the three labels,
     * such as the layout's starting text if it differs, falls through to SMOOTH. No branch ever
     * yields ACCIDENT.
     */
    public void initTrafficStatus() {
        state_content = edit_content.getText().toString();
        String trafficText = traffic_tv.getText().toString();
        if (trafficText.equals("顺畅")) {
            mTrafficStatus = TRAFFIC_NORMAL;
        } else if (trafficText.equals("行驶缓慢")) {
            mTrafficStatus = TRAFFIC_SLOW;
        } else if (trafficText.equals("拥堵")) {
            mTrafficStatus = TRAFFIC_CONGESTION;
        } else {
            mTrafficStatus = TRAFFIC_NORMAL;
        }
    }

	@Override
	public void onBackPressed() {
		// Finishes only this screen and leaves the shared photo selection as it is; clearing on
		// the Back key happens in onKeyDown when the text box is not focused.
		finish();
	}

    @Override
	public void onClick(View v) {
        if (v == mBtnSend) {
            // Must come first so that state_content and mTrafficStatus hold the current form
            // values when createRtResource reads them.
            initTrafficStatus();
            List<File> pics = new ArrayList<>();
            // Each selected image is sent by its stored path, in selection order; two selected
            // photos give two Files.
            for(int i = 0; i<Bimp.tempSelectBitmap.size(); i++){
                pics.add(new File(Bimp.tempSelectBitmap.get(i).getImagePath()));
            }
            File audio = null;
            // Audio is attached only when a recording finished with a non-empty path.
            if (mRecorder != null && mRecorder.filePath != null && !mRecorder.filePath.isEmpty())
                audio = new File(mRecorder.filePath);

            // Stays an empty array when nothing is selected, so createRtResource then adds no pic
            // parts and skips the single-photo rename.
            File[] picArray = new File[0];
            if (!pics.isEmpty())
                    picArray = pics.toArray(picArray);
	    	createRtResource(picArray, audio);
        } else if (v == mBtnCancel) {
		    // Cancel clears the shared selection and posts the change so other screens' grids
		    // refresh, then closes the listed activities before finishing this one.
		    Bimp.tempSelectBitmap.clear();
            EventBus.getDefault().post(new SharePhotoChangeEvent("RoadTrustShareActivity"));
            adapter.notifyDataSetChanged();
			finishListActivity();
			finish();
        }
    }

    /**
     * Shows an indeterminate wait dialog, then builds a new RestAdapter on each call with an
     * Accept JSON header, Gson conversion, and full request logging only in debug builds. The
     * multipart body holds a "params" text part with the JSON form data, an optional "audio" part
     * and one "pic" part per file. Retrofit 1 runs the callbacks on the Android main thread, so
     * they can touch views and finish the activity directly.
     */
    private void createRtResource(File[] pics, File audio) {
	    final MaterialDialog uploadDialog  =new MaterialDialog.Builder(this)
        .content(R.string.uploading_wait)
        .progress(true, 5000)
        .build();
        uploadDialog.show();

        String BASE_URL = Constants.BASE_URI;

        RequestInterceptor restInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Accept", "application/json");
			}
		};

        final Gson gson = new GsonBuilder()
        .create();

        OkHttpClient okHttpClient = new OkHttpClient();

		// Reading and connecting may take up to 60 s each, and writing up to 120 s, which leaves
		// room for sending large photos and audio.
		okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
		okHttpClient.setWriteTimeout(2 * 60L, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
			.setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
			.setEndpoint(BASE_URL)
			.setConverter(new GsonConverter(gson))
			.setRequestInterceptor(restInterceptor)
			.setClient(new OkClient(okHttpClient))
			.build();

		UploadService service = restAdapter.create(UploadService.class);

		ResourceUploadParams rp = new ResourceUploadParams();
		// mCreateDate is the device clock in epoch milliseconds written as a decimal string, not a
		// formatted date.
		rp.mAccountId = AccountUtils.getAccountID();
		rp.mTrafficType = mTrafficStatus;	/*!< 路况类型 */
		rp.mTitle = state_content ;	/*!< 文字内容 */
		rp.mCreateDate = String.valueOf(System.currentTimeMillis());
		Location loc = new Location();
		// With no last known fix the location goes with its fields unset.
		if (aloc != null) {
			loc.latitude = String.valueOf(aloc.getLatitude());
			loc.longitude = String.valueOf(aloc.getLongitude());
			// Labels the coordinates with the coordinate system used by the AMap fix they come
			// from.
			loc.locType = "GCJ02";
			loc.time = String.valueOf(aloc.getTime());
			loc.province = aloc.getProvince();
			loc.city = aloc.getCity();
		}
		// A picked place replaces only latitude and longitude; time, province and city still come
		// from the fix. The picker opens only when aloc is non-null and aloc is never reassigned,
		// so mPlace is set only when a fix also exists.
		if (mPlace != null) {
			loc.latitude = String.valueOf(mPlace.getLatitude());
			loc.longitude = String.valueOf(mPlace.getLongitude());
		}
		rp.mLocation = loc;   /*!< 位置信息 */

		// The whole params object goes as one JSON string inside the text part named "params", not
		// as a JSON request body.
		String paramStr = gson.toJson(rp);
		MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

		TypedString params = new TypedString(paramStr);

		multipartTypedOutput.addPart("params", params);

		if (audio != null)
			multipartTypedOutput.addPart("audio", new TypedFile("audio/mp3", audio));

		if (pics != null) {
		    // With exactly one photo, the file is first moved to width x height .jpg under the
		    // app's files directory in "image"; for example a 1080 by 1920 photo becomes
		    // image/1080x1920.jpg. The bounds-only decode reads the size without loading pixels.
		    // If renameTo returns false, the original file is sent unchanged. Two or more photos
		    // are sent under their own names.
		    if (pics.length == 1) {
			    // Decode image size
			    BitmapFactory.Options o = new BitmapFactory.Options();
			    o.inJustDecodeBounds = true;
				String path = pics[0].getAbsolutePath();
				BitmapFactory.decodeFile(path, o);
				int imageHeight = o.outHeight;
				int imageWidth = o.outWidth;
			    String intStorageDirectory = getFilesDir().toString() + File.separator + "image";
			    String newFile = intStorageDirectory + File.separator + imageWidth + "x" + imageHeight + ".jpg";
				File renamed = new File(newFile);
				if (pics[0].renameTo(renamed))
					pics[0] = renamed;
		    }

			// Every image uses the same part name "pic", so the server receives them as repeated
			// parts in selection order.
			for (int i = 0; i < pics.length; i++)
				multipartTypedOutput.addPart("pic", new TypedFile("image/jpg", pics[i]));
		}

		service.upload(multipartTypedOutput, new retrofit.Callback<UploadResourceResponse>() {
		    @Override
		    public void success(UploadResourceResponse uploadResourceResponse, Response response) {
			// On success the steps run in this order: toast, dismiss the dialog, refresh the
			// cached resource list, tell listeners to refresh, clear the selection and redraw,
			// close the listed activities and finish.
			Toast.makeText(GlobalContext.getGlobalContext(), getResources().getText(R.string.upload_ok), Toast.LENGTH_SHORT).show();
			uploadDialog.dismiss();
			//refresh cache
			RtResourceNetworkHelper.getInstance().refreshResourceList();
			EventBus.getDefault().post(new RtResourceRefreshEvent(RtResourceRefreshEvent.Mode.REFRESH));

		    	Bimp.tempSelectBitmap.clear();
            	EventBus.getDefault().post(new SharePhotoChangeEvent("RoadTrustShareActivity"));
			adapter.notifyDataSetChanged();

			finishListActivity();
			finish();
		    }

		    @Override
		    public void failure(RetrofitError error) {
			// On failure the dialog closes and the error is only logged; the form and selection
			// stay as they were, so the user can press Send again.
			uploadDialog.dismiss();
			L.e("sendMessage()", error);
		    }
		});
	}

	/**
	 * Uploads the same form through the same client settings, but reads every field of aloc
	 * directly, so it needs a non-null last fix. Parts are added in the order pic, audio, params,
	 * and on success it only finishes this screen without clearing the shared selection.
	 */
	private void sendMessage(List<File> pics, File audio) {
	    final MaterialDialog uploadDialog  =new MaterialDialog.Builder(this)
            .content(R.string.uploading_wait)
            .progress(true, 5000)
            .build();
            uploadDialog.show();

        String BASE_URL = Constants.BASE_URI;

        RequestInterceptor restInterceptor = new RequestInterceptor() {
			@Override
			public void intercept(RequestFacade request) {
				request.addHeader("Accept", "application/json");
			}
		};

        final Gson gson = new GsonBuilder()
        .create();

        OkHttpClient okHttpClient = new OkHttpClient();

		okHttpClient.setReadTimeout(60L, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(60L, TimeUnit.SECONDS);
		okHttpClient.setWriteTimeout(2 * 60L, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
			.setLogLevel(BuildConfig.DEBUG ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
			.setEndpoint(BASE_URL)
			.setConverter(new GsonConverter(gson))
			.setRequestInterceptor(restInterceptor)
			.setClient(new OkClient(okHttpClient))
			.build();

		UploadService service = restAdapter.create(UploadService.class);


        // picFiles stays null for a null or empty list, and then the loop below adds no pic parts.
        TypedFile[] picFiles = null;
        if (pics != null && !pics.isEmpty()) {
            picFiles = new TypedFile[pics.size()];
            for (int i = 0; i < pics.size(); i++) {
                TypedFile picFile = new TypedFile("image/jpg", pics.get(i));
                picFiles[i] = picFile;
            }
        }

        // A null audio File gives a null audioFile, which is still passed to addPart for "audio"
        // below.
        TypedFile audioFile = audio == null ? null : new TypedFile("audio/mp3", audio);

		ResourceUploadParams rp = new ResourceUploadParams();
		rp.mAccountId = AccountUtils.getAccountID();
		rp.mTrafficType = mTrafficStatus;	/*!< 路况类型 */
		rp.mTitle = state_content ;	/*!< 文字内容 */
		rp.mCreateDate = String.valueOf(System.currentTimeMillis());
		Location loc = new Location();
		loc.latitude = String.valueOf(aloc.getLatitude());
		loc.longitude = String.valueOf(aloc.getLongitude());
		loc.locType = "GCJ02";
		loc.time = String.valueOf(aloc.getTime());
		loc.province = aloc.getProvince();
		loc.city = aloc.getCity();
		rp.mLocation = loc;   /*!< 位置信息 */

		String rpstr = gson.toJson(rp);

        TypedString params = new TypedString(rpstr);

        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();


    	if(picFiles !=null){

		for (int i = 0; i < picFiles.length; i++) {
		    multipartTypedOutput.addPart("pic", picFiles[i]);
		}
	    }
        multipartTypedOutput.addPart("audio", audioFile);
        multipartTypedOutput.addPart("params", params);

        service.upload(multipartTypedOutput, new retrofit.Callback<UploadResourceResponse>() {
		    @Override
		    public void success(UploadResourceResponse uploadResourceResponse, Response response) {
			Toast.makeText(GlobalContext.getGlobalContext(), getResources().getText(R.string.upload_ok), Toast.LENGTH_SHORT).show();
			uploadDialog.dismiss();

			exit();
		    }

		    @Override
		    public void failure(RetrofitError error) {
			uploadDialog.dismiss();
			L.e("sendMessage()", error);
		    }
		});
    }
    
    /**
     * Only finishes this activity; the listed activities and the selection are left as they are.
     */
    private void exit() {
    	finish();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}	

	/**
	 * Wires the place picker, three bottom popups for photo source, traffic state and visibility,
	 * the photo grid and the recorder listeners. It needs parentView, location_layout and
	 * mAudioRecorderButton already set by onCreate.
	 */
	@SuppressLint("InflateParams")
	public void Init() {
        // 位置选择
 	 	location_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a fix there is no place to search around.
				if (aloc == null) {
					return;
				}
				// Passes the fix as doubles under "Latitude" and "Longitude"; the chosen place
				// comes back under TAKE_LOCATION.
				Intent intent = new Intent(RoadTrustShareActivity.this,PoiAroundSearchActivity.class);
				Bundle bundle = new Bundle();
				bundle.putDouble("Latitude", aloc.getLatitude());
				bundle.putDouble("Longitude", aloc.getLongitude());
				intent.putExtras(bundle);
				startActivityForResult(intent, TAKE_LOCATION);
            }
		});
 	 	
//拍照及从相册中获取图片部
 	 	pic_pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
 		pic_ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pic_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pic_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pic_pop.setBackgroundDrawable(new BitmapDrawable());
        pic_pop.setFocusable(true);
        pic_pop.setOutsideTouchable(true);
        pic_pop.setContentView(view);

        // Tapping the popup's root area outside the buttons dismisses it in the same way as its
        // cancel button.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        
        parent.setOnClickListener(new View.OnClickListener() {    
             public void onClick(View v) {    
            	 pic_pop.dismiss();    
                 pic_ll_popup.clearAnimation();    
            }    
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// The camera is started before the popup is dismissed; its result arrives under
            	// TAKE_PICTURE.
            	photo();
            	pic_pop.dismiss();
                pic_ll_popup.clearAnimation();
           }
        });
        
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	// Writes APP_STATE into this activity's own intent before opening the album, as
            	// photo() does for the camera.
            	getIntent().putExtra("APP_STATE", AdvertiseManager.AppState.IN_CAMERA_PHOTO.name()); 
				Intent intent = new Intent(RoadTrustShareActivity.this, AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
				pic_pop.dismiss();
                pic_ll_popup.clearAnimation();
          }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 pic_pop.dismiss();
                 pic_ll_popup.clearAnimation();
          }
        });
       
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at index equal to the selection size is the trailing add cell. With 3
				// photos, cells 0 to 2 open GalleryActivity at that index and cell 3 opens the
				// source popup. At 9 photos getCount caps the grid at 9, so no add cell exists.
				if (position == Bimp.tempSelectBitmap.size()) {
					Log.i("RoadTrustShareActivity", "相册GridView点击item事件");
                    pic_ll_popup.startAnimation(AnimationUtils.loadAnimation(RoadTrustShareActivity.this, R.anim.activity_translate_in));
                    pic_pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);    
				}  else { 
					Intent intent = new Intent(RoadTrustShareActivity.this,GalleryActivity.class);
					// GalleryActivity receives "position" as the string "1" and the tapped cell
					// index as "ID".
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

// 路况选择部分
 	 	traffic_pop = new PopupWindow(this);
        View traffic_view = getLayoutInflater().inflate(R.layout.item_popupwindows_traffic, null);
        traffic_ll_popup = (LinearLayout) traffic_view.findViewById(R.id.layout_route_plan_popup);

        traffic_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        traffic_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        traffic_pop.setBackgroundDrawable(new BitmapDrawable());
        traffic_pop.setFocusable(true);
        traffic_pop.setOutsideTouchable(true);
        traffic_pop.setContentView(traffic_view);

        RelativeLayout traffic_parent = (RelativeLayout) traffic_view.findViewById(R.id.route_plan_parent);  
        Button traffic_bt1 = (Button) traffic_view.findViewById(R.id.traffic_item_smooth);
        Button traffic_bt2 = (Button) traffic_view.findViewById(R.id.traffic_item_slow);
        Button traffic_bt3 = (Button) traffic_view.findViewById(R.id.traffic_item_congestion);
        Button traffic_bt4 = (Button) traffic_view.findViewById(R.id.traffic_item_cancel);
        
        traffic_parent.setOnClickListener(new View.OnClickListener() {    
             public void onClick(View v) {    
            	 traffic_pop.dismiss();    
                 traffic_ll_popup.clearAnimation();    
            }    
        });
        
        traffic_bt1.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {    
           	 	// These label strings must match the literals in initTrafficStatus exactly, or
           	 	// Send maps the label to SMOOTH.
           	 	traffic_tv.setText("顺畅");
           	 	traffic_pop.dismiss();
                traffic_ll_popup.clearAnimation();
           }
        });
        
        traffic_bt2.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
           	 	traffic_tv.setText("行驶缓慢");
           	 	traffic_pop.dismiss();
                traffic_ll_popup.clearAnimation();
          }
        });
        
        traffic_bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
           	 	traffic_tv.setText("拥堵");
           	 	traffic_pop.dismiss();
                traffic_ll_popup.clearAnimation();
          }
        });
        
        traffic_bt4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
           	 	traffic_pop.dismiss();
                traffic_ll_popup.clearAnimation();
          }
        });

        traffic_layout = (RelativeLayout)findViewById(R.id.traffic_layout);
        traffic_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	traffic_ll_popup.startAnimation(AnimationUtils.loadAnimation(RoadTrustShareActivity.this, R.anim.activity_translate_in));
            	traffic_pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);   
            }
        });
        
//可见范围选择部分
        earth_pop = new PopupWindow(this);
        View earth_view = getLayoutInflater().inflate(R.layout.item_popupwindows_earth, null);
        earth_ll_popup = (LinearLayout) earth_view.findViewById(R.id.earth_ll_popup);

        earth_pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        earth_pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        earth_pop.setBackgroundDrawable(new BitmapDrawable());
        earth_pop.setFocusable(true);
        earth_pop.setOutsideTouchable(true);
        earth_pop.setContentView(earth_view);

        RelativeLayout earth_parent = (RelativeLayout) earth_view.findViewById(R.id.earth_parent); 
        LinearLayout earth_bt1 = (LinearLayout) earth_view.findViewById(R.id.earth_item_public);
        LinearLayout earth_bt2 = (LinearLayout) earth_view.findViewById(R.id.earth_item_friend);
        LinearLayout earth_bt3 = (LinearLayout) earth_view.findViewById(R.id.earth_item_private);
        // The cancel button is looked up by the traffic_item_cancel id inside the visibility
        // layout.
        Button earth_bt4 = (Button) earth_view.findViewById(R.id.traffic_item_cancel);
        
        earth_parent.setOnClickListener(new View.OnClickListener() {    
             public void onClick(View v) {    
            	 earth_pop.dismiss();    
                 earth_ll_popup.clearAnimation();    
            }    
        });
        
        earth_bt1.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {    
           	 	earth_state.setText("公开");
           	 	earth_pop.dismiss();
                earth_ll_popup.clearAnimation();
           }
        });
        
        earth_bt2.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
           	 	earth_state.setText("仅好友可见");
           	 	earth_pop.dismiss();
                earth_ll_popup.clearAnimation();
          }
        });
        
        earth_bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
           	 	earth_state.setText("私密");
           	 	earth_pop.dismiss();
                earth_ll_popup.clearAnimation();
          }
        });
        
        earth_bt4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
           	 	earth_pop.dismiss();
                earth_ll_popup.clearAnimation();
          }
        });

        earth_layout = (RelativeLayout)findViewById(R.id.earth_layout);
        earth_layout.setOnClickListener(new View.OnClickListener() {    
            public void onClick(View v) {
            	earth_ll_popup.startAnimation(AnimationUtils.loadAnimation(RoadTrustShareActivity.this, R.anim.activity_translate_in));
            	earth_pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);    
            }    
        });

        
        // A click on the record button reaches onClick, where it matches neither the send branch
        // nor the cancel branch.
        mAudioRecorderButton.setOnClickListener(this);
        mAudioRecorderButton.setAudioFinishRecorderListener(new AudioCircularProgressBar.AudioFinishRecorderListener() {
		@Override
		public void onFinish(float seconds, String filePath) {
          	// Each finished recording replaces the previous Recorder, so only the latest recording
          	// is sent.
          	mRecorder = new Recorder(seconds, filePath);
	    }
	});

        mAudioRecorderButton.setAudioTimerListener(new AudioCircularProgressBar.AudioTimerListener(){  
        
		// Stores the count and posts the redraw to tv_timer, so the text is set on the UI thread
		// whichever thread calls the listener.
		public void getTime(int count) {
			mRecordSeconds = count;

			tv_timer.post(new Runnable(){    
         			public void run() {
           				// mRecordSeconds holds the recorder's count as an int, shown with a double-quote
           				// mark, e.g. 12 shows as 12''.
           				tv_timer.setText(mRecordSeconds + "\'\'");
         		}    
         	}); 
            }

            public void reset() {
            	// Zeroes the count, then posts a redraw that shows 0 followed by the two quote
            	// marks.
            	mRecordSeconds = 0;
	            tv_timer.post(new Runnable(){
         			public void run() {
           				 tv_timer.setText(mRecordSeconds + "\'\'");
         			}    
         		}); 
            }   	   
        }); 
	}

	public void photo(){
	    getIntent().putExtra("APP_STATE", AdvertiseManager.AppState.IN_CAMERA_PHOTO.name());
		// No output URI is given, so the camera app returns only a small bitmap in the "data"
		// extra, which onActivityResult saves to a file.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Grid cells show the shared selection in order, followed by one add cell while fewer than
	 * nine photos are selected.
	 */
	public class GridAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		private boolean shape;
		
		@SuppressLint({ "UseValueOf", "HandlerLeak" })
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}
		public int getCount() {
			// With 8 photos this returns 9, eight photos plus the add cell; with 9 photos it
			// returns 9 with no add cell.
			if (Bimp.tempSelectBitmap.size() == 9) {
				return 9;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		/**
		 * Returns nothing; click handling works from the position against Bimp.tempSelectBitmap
		 * instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
		
		public int getSelectedPosition() {
			return selectedPosition;
		}

		@SuppressWarnings("static-access")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a cell only when there is no recycled view, and keeps its ImageView in a
			// ViewHolder tag so recycled cells skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell decodes the icon resource each time it is bound; every other position
			// shows the bitmap stored in that selected item.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(
						BitmapFactory.decodeResource(getResources(),R.mipmap.icon_addpic_unfocused));
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							Log.d("线程ID",Thread.currentThread().getName());
							Log.d("线程state",Thread.currentThread().getState().toString());
						}
					}
				}
			}).start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A camera photo is kept only while fewer than 9 are selected and the result is OK.
			// The thumbnail is saved under the current millisecond count as its name, and the
			// saved path is stored on a new ImageItem. The posted event redraws the grid through
			// onEventMainThread.
			if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
				String fileName = String.valueOf(System.currentTimeMillis());

				Bitmap bm = (Bitmap) data.getExtras().get("data");
				fileName = FileUtils.saveBitmap(bm,fileName);

				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(fileName);
				Bimp.tempSelectBitmap.add(takePhoto);
				EventBus.getDefault().post(new SharePhotoChangeEvent("RoadTrustShareActivity"));
			}
			break;
		case TAKE_LOCATION:
			// The picker's result is accepted only when it returns RESULT_OK; if it gives no
			// "myLocation" extra, the fallback text is shown.
			if(resultCode == RESULT_OK){
				// The "myLocation" string becomes the shown location text.
				String location = data.getExtras().getString("myLocation", "空");
				tv_location.setText(location);
				// Null when the picker returned no "myPlace" extra, and then the fix's own
				// coordinates are sent.
				mPlace = data.getParcelableExtra("myPlace");
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only logs Delete presses while the text box is focused; every key still goes on to the
		// default handling.
		if (edit_content.isFocused()) {
			switch (keyCode) {  
		        case KeyEvent.KEYCODE_DEL:   
		        L.i("delete key hit");
		}   
	 }
	 return super.onKeyUp(keyCode, event);      
	}

	@Override  
	    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// While the text box lacks focus, Back or Delete closes the listed activities, clears the
		// shared selection and finishes this screen; other keys leave both alone.
		if (!edit_content.isFocused() && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DEL))	{
            finishListActivity();
		    Bimp.tempSelectBitmap.clear();
		    finish();
        }
		// The key still goes to the default handling after this screen has been told to finish.
		return super.onKeyDown(keyCode, event); 
	} 
	
	public void finishListActivity() {
		// Finishes every entry of PublicWay.activityList except the last one, skipping nulls; a
		// list of 3 finishes indices 0 and 1, and with an empty list the bound is -1, so the loop
		// does nothing.
		for (int i = 0; i < PublicWay.activityList.size()-1;i++) {
			if(null != PublicWay.activityList.get(i)){
				PublicWay.activityList.get(i).finish();
			}
		}
	}
	
	/**
	 * Holds the duration and file path reported for a finished recording; Send reads only
	 * filePath.
	 */
	class Recorder{

		float time;
		String filePath;

		public Recorder(float time,String filePath){
			this.time = time;
			this.filePath = filePath;
		}
		public float getTime() {
			return time;
		}
		public void setTime(float time) {
			this.time = time;
		}
		public String getFilePath() {
			return filePath;
		}
		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
	}

    public interface UploadService {
		@Multipart
		@POST("/roadtrust/v1/resources/upload")
		void upload
		(  @Part("pic") TypedFile[] pics,  // images
		  @Part("audio") TypedFile audio,   // audio
		  @Part("params") TypedString params,
		  retrofit.Callback<UploadResourceResponse> cb);

        @POST("/roadtrust/v1/resources/upload")
        void upload(@Body MultipartTypedOutput body,  retrofit.Callback<UploadResourceResponse> cb);
}

}
