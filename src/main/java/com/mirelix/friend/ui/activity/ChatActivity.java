/*
 * Runs one chat page that lays a message list over a map and lets the user share location with the
 * chat peer or group. onCreate reads the chat id and chat type from the intent, builds the map,
 * navigation and message list, and wires the buttons; each location update then moves the user's
 * own marker and recenters the map. One-time, real-time, POI and stop shares are posted as REST
 * friend actions, most with a short chat text, while a background thread repeats the real-time
 * report every 10 seconds until realShareIsStop turns true. Other users' locations, stop notices
 * and route requests arrive as EventBus events, which update the per-user markers in mapIdMarker
 * and the group sharer ids in listItems. EventBus is registered in onCreate and released in
 * onDestroy, chat events in onResume and onStop, and the location listener is set in onResume and
 * removed in onPause, onStop and onDestroy.
 */
package com.mirelix.friend.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyTrafficStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.mirelix.bike.R;
import com.mirelix.bike.model.EaseUser2;
import com.mirelix.bike.persistence.GroupMember;
import com.mirelix.bike.rest.RestClient;
import com.mirelix.bike.rest.model.FriendActionsRequest;
import com.mirelix.bike.rest.model.Location;
import com.mirelix.bike.rest.model.RestResponse;
import com.mirelix.bike.rest.model.SenderInfo;
import com.mirelix.bike.rest.model.SenderPoiInfo;
import com.mirelix.bike.rest.model.ShareLocationOneTime;
import com.mirelix.bike.rest.model.ShareLocationPOI;
import com.mirelix.bike.rest.model.ShareLocationRealTime;
import com.mirelix.bike.rest.model.ShareLocationRealTimeStop;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.utils.AccountUtils;
import com.mirelix.bike.utils.BitmapUtils;
import com.mirelix.bike.utils.PersistUtils;
import com.mirelix.friend.FriendHelper;
import com.mirelix.friend.event.CalculateDriveRouteEvent;
import com.mirelix.friend.event.ConversationMessageHasReadEvent;
import com.mirelix.friend.event.ReceviceShareLocOneEvent;
import com.mirelix.friend.event.ReceviceShareLocRealTimeEvent;
import com.mirelix.friend.event.ReceviceStopShareLocEvent;
import com.mirelix.friend.event.SendDestinationEvent;
import com.mirelix.friend.event.UserAvatarLoadEvent;
import com.mirelix.friend.ui.adapter.GroupShareLocMemberAdapter;
import com.mirelix.friend.ui.widget.EaseChatMessageList;
import com.mirelix.friend.ui.widget.HorizontalListView;
import com.mirelix.tboard.ActivityBase;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

/**
 * 聊天页面
 */
public class ChatActivity extends ActivityBase implements AMapLocationListener, AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener, View.OnClickListener,
        AMap.InfoWindowAdapter, AMap.OnMapLongClickListener, AMap.OnMapClickListener, EMEventListener, AMapNaviListener {

    private static final int REQUEST_CODE_SELECT_DISTINATION = 1;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    /**
     * Request code passed by toGroupDetails when it opens the group details screen.
     */
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final LatLng TIANJIN = new LatLng(39.08662, 117.203887);//天津市经纬度
    /**
     * Starting camera applied by setMapUi before any location is known; initMap and
     * onLocationChanged replace it as soon as a position is available.
     */
    private static final CameraPosition CAMERA_POSITION_TIANJIN = new CameraPosition.Builder().target(TIANJIN).zoom(15.5f).bearing(0).tilt(30).build();//控制地图移动为天津市地图
    /**
     * Set to this page in onCreate and back to null in onDestroy, so it is non-null only while a
     * chat page is alive.
     */
    public static ChatActivity activityInstance;
    /**
     * Conversation id from the "chatUserId" extra: a contact id in single chat, a group id in
     * group chat. It is the recipient of every message sent here and the key for the local
     * conversation.
     */
    String toChatUsername;
    private LatLng latlng = new LatLng(36.061, 103.834);
    protected AMap aMap;
    protected TextureMapView mapView;
    /**
     * myMarker is created once by addMyMarkersToMap and then only moved; getInfoWindow,
     * getInfoContents and render compare the clicked marker against these four fields to choose a
     * layout and its click handlers.
     */
    private Marker myMarker, myPoiMarker, friendMarker, friendPoiMarker;//显示地图需要的变量
    private MarkerOptions myMarkerOption, myPoiMarkerOption, friendMarkerOption, friendPoiMarkerOption;
    /**
     * Cleared when a history page comes back shorter than pagesize or empty; after that a
     * pull-to-refresh only shows the no-more-messages toast.
     */
    private boolean haveMoreData = true;
    protected EMConversation conversation;
    /**
     * Page size shared by the first fill in onConversationInit and by every pull-to-refresh load.
     */
    private int pagesize = 20;
    private EaseChatMessageList message_list;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView chat_Back;
    private RelativeLayout chat_main_layout;
    private RelativeLayout layout_message_list;
    private RelativeLayout message_list_handle_down;
    private RelativeLayout message_list_handle_up;
    private boolean isloading;
    private EditText mSendMessageContent;
    private Button mSendMessage;
    protected int chatType;// 1:单聊 2:群聊 3:聊天室
    private boolean isMessageListInited;//消息列表是否初始化
    private TextureMapView friend_chat_map_view;
    private RelativeLayout layout_friend_chat_map_view;
    private AMapLocationClient aMapLocationClient;
    /**
     * True while the user is not sharing in real time. doShareRealTimeLocation sets it false
     * before starting the thread and doStopRealTimeLocation sets it true; the thread's loop reads
     * it on each pass, and the back icon and back key ask for confirmation while it is false.
     */
    private boolean realShareIsStop = true;
    /**
     * Chooses the text send path in sendTextMessage: false sends through the chat SDK, true posts
     * through the REST service and imports the message locally on success.
     */
    private boolean isSita = false;
    /**
     * Holds the most recent reporting thread; each start of a real-time share creates a new one.
     */
    private ShareRelTimeLocationThread shareRelTimeLocationThread;
    // 发送地理位置控件
    private ImageView btn_chat_send_loc;
    private RelativeLayout layout_chat_share_loc;
    private ImageView btn_share_one_loc;
    private ImageView btn_share_rel_loc;
    private ImageView btn_share_dist;
    private ImageView img_mysharing_shutdown;
    private RelativeLayout sharringLocationLayout;

    String toChatLocGroupId;
    private ImageView imgGroupDetail = null;

    // 群组共享位置相关
    private RelativeLayout joinSharingWindow;
    private Button joinSharingCancel;
    private Button joinSharingSure;
    private TextView friendSharingHint;
    private HorizontalListView sharingMembers;
    private ImageView friendSharingShutdown;
    private GroupShareLocMemberAdapter groupShareAdapter;
    /**
     * Account ids of the users currently shown as real-time sharers in the group strip, in display
     * order. Incoming real-time events add other senders once each, doShareRealTimeLocation adds
     * the own id, and stop events and doStopRealTimeLocation remove them.
     */
    private ArrayList<String> listItems = new ArrayList<>();
    private RelativeLayout joinBtnLayout;
    /**
     * One marker per friend id, so repeated location reports for a user move one marker instead of
     * stacking new ones; a stop event removes both the marker and its entry.
     */
    private Map<String, Marker> mapIdMarker = new HashMap<>();

    // 驾车路线规划
    private AMapNavi aMapNavi;
    /**
     * Default route endpoints; calculateDriveRoute overwrites these same objects in place with the
     * own position and the destination before asking for a route.
     */
    private NaviLatLng mNaviStart = new NaviLatLng(39.989614, 116.481763);//路径规划需要的数据
    private NaviLatLng mNaviEnd = new NaviLatLng(39.983456, 116.315495);//路径规划需要的数据
    /**
     * onResume appends the default points to these lists on each resume, and calculateDriveRoute
     * clears both before adding, so a route request always carries exactly one start and one end.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * Route overlay on the chat map, built in onCreate after initMap has set aMap, and filled with
     * the computed path in onCalculateRouteSuccess.
     */
    private RouteOverLay mRouteOverLay;
    private Bitmap redpin_zoom;
    /**
     * Tracks whether the share-location panel is open, so the location button toggles it.
     */
    private boolean isShareLocationBtnShown = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null here; "chatType" holds 1 for single chat, 2 for group chat
		// and 3 for chat room, and every branch below keys off it.
		toChatUsername = getIntent().getExtras().getString("chatUserId");
        chatType = getIntent().getExtras().getInt("chatType");
        setContentView(R.layout.activity_chat);
        // Registering here lets the onEventMainThread handlers below receive location, stop,
        // avatar and route events on the UI thread; onDestroy unregisters.
        EventBus.getDefault().register(this);//注册事件通知
        // 右上角群组详细信息
        imgGroupDetail = (ImageView) findViewById(R.id.img_chat_group_detail);
        if (chatType == 2){
            // Group members are saved only when PersistUtils does not yet know this group id, so
            // the save runs on the first opening of a group, not on every one.
            if (!PersistUtils.containEaseGroupId(toChatUsername))AccountUtils.saveGroupMembers(toChatUsername, true);
            imgGroupDetail.setVisibility(View.VISIBLE);
            imgGroupDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toGroupDetails();
                }
            });
        }else imgGroupDetail.setVisibility(View.GONE);

        TextView chat_title = (TextView) findViewById(R.id.chat_title);
        // The chat id is the title where no name is known: a chat room, or a contact without one.
        String chatName = toChatUsername;
        // The contact's nick wins over the username; if both are null the chat id from the intent
        // stays as the title.
        if (chatType == 1) {
            EaseUser2 easeUser2 = FriendHelper.getInstance().getContactUser(toChatUsername);
            if(easeUser2.getNick() != null){
            	chatName = easeUser2.getNick();
            }else if(easeUser2.getUsername() != null ){
                chatName = easeUser2.getUsername();
        	}
        } else if(chatType == 2){
            EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
            chatName = group.getNick();
        }
		// Names longer than 10 characters are cut: a 12-character name shows its first 10
		// characters plus "...", 13 in all, while a 10-character name is shown whole.
		if (chatName.length() > 10) {
			String showName = chatName.substring(0, 10) + "...";
			chat_title.setText(showName);
		} else {
			chat_title.setText(chatName);
		}
		// 地图初始化参数
		mapView = (TextureMapView) findViewById(R.id.friend_chat_map_view);
		// The texture map view needs the activity lifecycle forwarded to it; onCreate must reach
		// it before initMap calls getMap, and onResume, onPause, onSaveInstanceState and onDestroy
		// forward the rest.
		mapView.onCreate(savedInstanceState);
		initMap();//初始化地图参数
		// 地址路径规划控件
		aMapNavi = AMapNavi.getInstance(this);
		aMapNavi.addAMapNaviListener(this);
		aMapNavi.setEmulatorNaviSpeed(150);//路径规划模拟速度
		mRouteOverLay = new RouteOverLay(aMap, null);
        img_mysharing_shutdown = (ImageView) findViewById(R.id.img_mysharing_shutdown);
        message_list_handle_down = (RelativeLayout) findViewById(R.id.message_list_handle_down);
        message_list_handle_up = (RelativeLayout) findViewById(R.id.message_list_handle_up);
        chat_Back = (ImageView) findViewById(R.id.road_trust_img_back);
        layout_message_list = (RelativeLayout) findViewById(R.id.layout_message_list);
        message_list = (EaseChatMessageList) findViewById(R.id.message_list);
		// Group and room messages come from several senders, so their nicks are shown; single chat
		// hides them.
		if (chatType != 1)
			message_list.setShowUserNick(true);
        listView = message_list.getListView();
        swipeRefreshLayout = message_list.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        activityInstance = this;
        mSendMessageContent = (EditText) findViewById(R.id.chat_send_message_content);
        // 键盘发送键发送消息
        mSendMessageContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's send action is handled: empty text sends nothing but the
                // action is still consumed by returning true, while any other action returns false
                // so the default handling runs.
                if(actionId == EditorInfo.IME_ACTION_SEND){//点击发送事件后处理
                    String content = mSendMessageContent.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                    sendTextMessage(content);
                    mSendMessageContent.setText("");
                    }
                    return true;
                }
                return false;
            }
        });

        // setUpChatView uses message_list, listView and swipeRefreshLayout, so it has to run after
        // they are looked up above.
        setUpChatView();
        // The location client is app-wide; the click handlers below, the share methods and the
        // reporting thread all read its last known location.
        aMapLocationClient = GlobalContext.getLocationClient();

		chat_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // While a real-time share runs, leaving goes through the confirmation dialog,
                // which stops the share before finishing.
                if (!realShareIsStop){
                    dialog();//会话操作
                }else {
                    finish();
                }
			}
		});
        // The own-sharing close button stops the real-time share, hides its banner and posts the
        // end notice into the chat.
        img_mysharing_shutdown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                doStopRealTimeLocation();
				sharringLocationLayout.setVisibility(View.GONE);
                String content = "结束实时共享";
                if (!TextUtils.isEmpty(content))
                sendTextMessage(content);
			}
		});
		// Looked up after the listeners above that use it; that order works because those
		// listeners only read the field when clicked, after onCreate has finished.
		sharringLocationLayout = (RelativeLayout) findViewById(R.id.layout_mysharring_location);
        // 群组共享初始化
        joinBtnLayout = (RelativeLayout) findViewById(R.id.layout_join_btn);
        joinSharingWindow = (RelativeLayout) findViewById(R.id.layout_friend_sharring_location);
        joinSharingCancel = (Button) findViewById(R.id.join_friend_sharring_cancel);
        joinSharingSure = (Button) findViewById(R.id.join_friend_sharring_sure);
        friendSharingShutdown = (ImageView) findViewById(R.id.img_friend_sharing_shutdown);
        friendSharingHint = (TextView) findViewById(R.id.text_friend_sharing);
        sharingMembers = (HorizontalListView) findViewById(R.id.horizontal_list_sharing_member);
        // Stops the user's own share; doStopRealTimeLocation removes the own id from listItems
        // when the group adapter exists, and the window is hidden only once no sharer is left in
        // the list.
        friendSharingShutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doStopRealTimeLocation();
                if (listItems.size()== 0) {
                    joinSharingWindow.setVisibility(View.GONE);
                }
                String content = "结束实时共享";
                if (!TextUtils.isEmpty(content))
                    sendTextMessage(content);
            }
        });
        joinSharingCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinSharingWindow.setVisibility(View.GONE);
            }
        });
        // Joining someone else's real-time share starts the user's own reporting thread; with no
        // known location the click does nothing.
        joinSharingSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a fix: without one there is no location to report.
                if (aMapLocationClient.getLastKnownLocation() == null) return;
                // 个人分享参加后隐藏窗口, 群分享参加后不隐藏窗口
                if (chatType == 1){
                    joinSharingWindow.setVisibility(View.GONE);
                    sharringLocationLayout.setVisibility(View.VISIBLE);
                }else if (chatType == 2){
                    friendSharingHint.setVisibility(View.GONE);
                    sharingMembers.setVisibility(View.VISIBLE);
                    joinBtnLayout.setVisibility(View.GONE);
                }
                doShareRealTimeLocation();//实时位置共享
            }
        });
        // 群组共享位置显示, 点击群成员在地图中心显示该成员位置
        sharingMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String targetUserId = listItems.get(position);
                Marker memberMarker = mapIdMarker.get(targetUserId);
                if (memberMarker == null)memberMarker = myMarker;//空指针处理,设置为本地位置
                LatLng memberLatLong = memberMarker.getPosition();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(memberLatLong).zoom(15.5f).bearing(0).tilt(0).build();
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
                aMap.moveCamera(cu);
            }
        });
        // 发送地理位置按钮及控件
        btn_chat_send_loc = (ImageView) findViewById(R.id.btn_chat_send_loc);
        layout_chat_share_loc = (RelativeLayout) findViewById(R.id.layout_chat_share_loc);
        btn_share_one_loc = (ImageView) findViewById(R.id.btn_share_one_loc);
        btn_share_rel_loc = (ImageView) findViewById(R.id.btn_share_rel_loc);
        btn_share_dist = (ImageView) findViewById(R.id.btn_share_dist);
        // Toggles the panel holding the one-time, real-time and destination share buttons.
        btn_chat_send_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShareLocationBtnShown){//隐藏
                    layout_chat_share_loc.setVisibility(View.GONE);
                    isShareLocationBtnShown = false;
                }else {
                    //显示
                    layout_chat_share_loc.setVisibility(View.VISIBLE);
                    isShareLocationBtnShown = true;
                }
            }
        });
        // A one-time share posts the send_geo_once action and a chat notice, then closes the
        // panel; without a known location nothing is sent and the panel stays open.
        btn_share_one_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (aMapLocationClient.getLastKnownLocation() == null) return;
                    doShareOneTimeLocation();//单次位置共享
                    String content = "发送了当前位置";
                    if (!TextUtils.isEmpty(content))
                        sendTextMessage(content);
                    layout_chat_share_loc.setVisibility(View.GONE);
            }
        });
        // Starting a real-time share shows the own-sharing banner, starts the reporting thread,
        // posts a chat notice and closes the panel; without a known location nothing happens.
        btn_share_rel_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aMapLocationClient.getLastKnownLocation() == null) return;
                sharringLocationLayout.setVisibility(View.VISIBLE);
                doShareRealTimeLocation();//实时位置共享
                String content = "正在实时共享";
                if (!TextUtils.isEmpty(content))
                    sendTextMessage(content);
                layout_chat_share_loc.setVisibility(View.GONE);
            }
        });
        // The destination picker is started without a request code, so nothing comes back through
        // onActivityResult on this page.
        btn_share_dist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入位置选择页面
                Intent intent = new Intent(getApplicationContext(), PoiDestinationSearchActivity.class);
                startActivity(intent);
                layout_chat_share_loc.setVisibility(View.GONE);
            }
        });
        // The two handles collapse and expand the message list so more of the map is visible; only
        // one handle is shown at a time.
        message_list_handle_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_message_list.setVisibility(View.GONE);
                message_list_handle_up.setVisibility(View.VISIBLE);
            }
        });
        message_list_handle_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_message_list.setVisibility(View.VISIBLE);
                message_list_handle_up.setVisibility(View.GONE);
            }
        });
	}

    // 点击地图消除已显示消息框
    @Override
    public void onMapClick(LatLng latLng) {
        //当地图或组件被点击时,要取消组件的显示
        if (myMarker != null && myMarker.isInfoWindowShown()) {
            myMarker.hideInfoWindow();
        } else if (myPoiMarker != null && myPoiMarker.isInfoWindowShown()) {
            myPoiMarker.hideInfoWindow();
        }
    }

	@Override
	public void onResume() {
		super.onResume();
        // The listener is set again on each resume because onPause and onStop remove it.
        aMapLocationClient.setLocationListener(this);//定位设置监听器
        // Location is started if the shared client is idle, so the own marker keeps moving while
        // the page is visible.
        if (aMapLocationClient.isStarted() == false) aMapLocationClient.startLocation();//地图显示需要定位常驻
        if (mapView != null) mapView.onResume();//地图需要在onResume中调用
        // The message list is refreshed only after onMessageListInit has run, which never happens
        // for chat rooms.
        if(isMessageListInited) {
			message_list.refresh();
		}
		// Only new, offline, delivery-ack and read-ack events reach onEvent; onStop unregisters.
		EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck}); // 注册消息回执消息
        EMChat.getInstance().setAppInited();
        // 驾车路由默认路径点
        mStartPoints.add(mNaviStart);
        mEndPoints.add(mNaviEnd);
	}

	/**
	 * 点击组成员列表,跳转群组成员详细信息.
	 */
	protected void toGroupDetails() {
		if (chatType == 2) {
			EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
			if (group == null) {
				Toast.makeText(ChatActivity.this, R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
				return;
			}
			startActivityForResult((new Intent(ChatActivity.this,FriendGroupDetailsActivity.class)
            .putExtra("groupId", toChatUsername)),REQUEST_CODE_GROUP_DETAIL);
		}
	}

	@Override
	public void onPause() {
		// 地图需要在onPause中调用
		if (mapView != null) {mapView.onPause();}
        // 取消注册定位服务
		GlobalContext.getLocationClient().unRegisterLocationListener(this);
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

    // 收到单次位置共享
    public void onEventMainThread(ReceviceShareLocOneEvent event){
        EMMessage receviceMessage = event.getEMMessage();//message数据解析取Location数据,和SenderInfo数据
        Location loc = null;
        SenderInfo senderInfo = null; //用于取 imId数据区分显示 本地用户,群组共享及个人共享.
        try {
            JSONObject attr = receviceMessage.getJSONObjectAttribute("body");
            if (attr.has("location")) loc = RestClient.getGson().fromJson(attr.getJSONObject("location").toString(), Location.class);
            if (attr.has("senderInfo")) senderInfo = RestClient.getGson().fromJson(attr.getJSONObject("senderInfo").toString(), SenderInfo.class);
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Coordinates travel as strings, so "39.08662" and "117.203887" are parsed into a double
        // LatLng here.
        LatLng friendChatLatlng = new LatLng(Double.parseDouble(loc.latitude), Double.parseDouble(loc.longitude));
        String senderImId = senderInfo.mImid;
        String senderTargetId = senderInfo.mTargetid;
        // 单个地址共享的显示.
        if (chatType == 1){
            if (senderImId.equals(toChatUsername)) {
                EaseUser2 sender = FriendHelper.getInstance().getContactUser(senderImId);
				Bitmap friendLocation = AccountUtils.getUserAvatar(sender.getAvatar());
                addFriendMarkerToMap(friendChatLatlng, senderImId, friendLocation);
            }
            // 群组共享位置的显示.
        } else if (chatType == 2) {
            // The sender's target id is the service group id, the same one the share methods put
            // in senderInfo, and PersistUtils maps it back to the chat group id to check that the
            // share belongs to this group.
            String sendEasegroupId = PersistUtils.getEaseGroupId(senderTargetId);
            if (sendEasegroupId.equals(toChatUsername)) {
                EaseUser2 sender = FriendHelper.getInstance().getContactUser(senderImId);
				if (sender != null){
                    Bitmap friendLocation = AccountUtils.getUserAvatar(sender.getAvatar());
                    addFriendMarkerToMap(friendChatLatlng, senderImId, friendLocation);
                }else{// 群组中含有不在联系人中的群成员
                    GroupMember groupMember = PersistUtils.getGroupMember(senderImId);
                    Bitmap friendLocation = AccountUtils.getMemberAvatar(groupMember.getAvatarUrl());
                    addFriendMarkerToMap(friendChatLatlng, senderImId, friendLocation);
                }
            }
        }
    }

    public void onEventMainThread(ReceviceShareLocRealTimeEvent event) {
        // 收到他人实时位置后的处理
        if (realShareIsStop){
            joinSharingWindow.setVisibility(View.VISIBLE);
            if (chatType == 2){
                friendSharingHint.setVisibility(View.GONE);
                sharingMembers.setVisibility(View.VISIBLE);
            }
        }
        EMMessage receviceMessage = event.getEMMessage();
        Location loc = null;
        SenderInfo senderInfo = null; //用于取 imId数据区分显示 本地用户,群组共享及个人共享.
        try {
            JSONObject attr = receviceMessage.getJSONObjectAttribute("body");
            if (attr.has("location")) loc = RestClient.getGson().fromJson(attr.getJSONObject("location").toString(), Location.class);
            if (attr.has("senderInfo")) senderInfo = RestClient.getGson().fromJson(attr.getJSONObject("senderInfo").toString(), SenderInfo.class);
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LatLng friendChatLatlng = new LatLng(Double.parseDouble(loc.latitude), Double.parseDouble(loc.longitude));
        String senderImId = senderInfo.mImid;
        String senderTargetId = senderInfo.mTargetid;
        // Reports whose sender is the own account are skipped, so the user never gets a friend
        // marker or duplicate strip entry for themself.
        if (!senderImId.equals(AccountUtils.getAccountID())){
            // 单个地址共享的显示.
            if (chatType == 1){
                if (senderImId.equals(toChatUsername)) {
                    EaseUser2 sender = FriendHelper.getInstance().getContactUser(senderImId);
					Bitmap friendLocation = AccountUtils.getUserAvatar(sender.getAvatar());
                    addFriendMarkerToMap(friendChatLatlng, senderImId, friendLocation);
                }
                // 群组共享的显示.
            } else if (chatType == 2) {
                String sendEasegroupId = PersistUtils.getEaseGroupId(senderTargetId);
                if (sendEasegroupId.equals(toChatUsername)) {
                    // Each sender enters the strip once; the adapter is created on the first entry
                    // and reused afterwards, and setHorListWidth resizes the strip to the new item
                    // count.
                    if (!listItems.contains(senderImId)) {
                        listItems.add(senderImId);
                        if (groupShareAdapter == null) {
                            groupShareAdapter = new GroupShareLocMemberAdapter(this, listItems);
                            sharingMembers.setAdapter(groupShareAdapter);
                        }
                        groupShareAdapter.refresh(listItems);
                        setHorListWidth();//动态设置宽度
                    }
                    EaseUser2 sender = FriendHelper.getInstance().getContactUser(senderImId);
					if (sender != null){
						Bitmap friendLocation = AccountUtils.getUserAvatar(sender.getAvatar());
						addFriendMarkerToMap(friendChatLatlng, senderImId, friendLocation);
					}else{//防止群组之中具有之前未曾认识的群成员
						GroupMember groupMember = PersistUtils.getGroupMember(senderImId);
						Bitmap friendLocation = AccountUtils.getMemberAvatar(groupMember.getAvatarUrl());
						addFriendMarkerToMap(friendChatLatlng, senderImId, friendLocation);
					}
                }
            }
        }
    }
    /**
     * A stop notice removes the sender's marker and strip entry; removing an id that is absent
     * leaves both collections unchanged.
     */
    public void onEventMainThread(ReceviceStopShareLocEvent event) {
        EMMessage receviceMessage = event.getEMMessage();
        SenderInfo senderInfo = null;
        try {
            JSONObject attr = receviceMessage.getJSONObjectAttribute("body");
            if (attr.has("senderInfo")) senderInfo = RestClient.getGson().fromJson(attr.getJSONObject("senderInfo").toString(), SenderInfo.class);
        } catch (EaseMobException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String senderImId = senderInfo.mImid;
        String senderTargetId = senderInfo.mTargetid;
        if (mapIdMarker.containsKey(senderImId)) {// 移除该成员的Marker
            Marker friendMarker = mapIdMarker.get(senderImId);
            friendMarker.remove();
        }
        listItems.remove(senderImId);
        mapIdMarker.remove(senderImId);
        // The window closes when the last sharer leaves; otherwise the strip is refreshed and
        // resized.
        if (listItems.size()== 0) {
            joinSharingWindow.setVisibility(View.GONE);
        }else {
            groupShareAdapter.refresh(listItems);
        }
        setHorListWidth();
    }
    /**
     * Posted by loadUserAvatar once the own avatar is cached; redrawing the own marker at the last
     * known location lets addMyMarkersToMap pick up the cached image.
     */
    public void onEventMainThread(UserAvatarLoadEvent event) {
        // 头像加载完成后更新自己的Marker
        AMapLocation loc = GlobalContext.getLocationClient().getLastKnownLocation();
        LatLng myLatlng = new LatLng(loc.getLatitude(), loc.getLongitude());
		String myAvatarUrl = AccountUtils.getAvatar();
		Bitmap myAvatarOri = AccountUtils.getUserAvatar(myAvatarUrl);
		Bitmap myAvatar = BitmapUtils.composeBitmap(R.drawable.location_green, myAvatarOri, 100, 75, 0.9f);
        BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromBitmap(myAvatar);
		addMyMarkersToMap(myLatlng);
	}
	// 驾车规划事件
	public void onEventMainThread(CalculateDriveRouteEvent event){
		calculateDriveRoute(event.getEMMessage());

	}
    // 驾车路线规划至目的地
    private void calculateDriveRoute(EMMessage message) {
        AMapLocation location = GlobalContext.getLocationClient().getLastKnownLocation();//自身地址
		// Without a fix there is no start to route from.
		if (location == null) return;
		mNaviStart.setLatitude(location.getLatitude());
		mNaviStart.setLongitude(location.getLongitude());
		try {//目的地址
			mNaviEnd.setLatitude(Double.parseDouble(message.getStringAttribute("poiLatitude")));
			mNaviEnd.setLongitude(Double.parseDouble(message.getStringAttribute("poiLongitude")));
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
        mStartPoints.clear();
        mEndPoints.clear();
        mStartPoints.add(mNaviStart);
        mEndPoints.add(mNaviEnd);
        // The boolean only tells whether the request was accepted; the path itself comes through
        // the listener callbacks.
        boolean isSuccess = aMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null,
                PathPlanningStrategy.DRIVING_DEFAULT);//路线规划驾车
        if(!isSuccess){
            Toast.makeText(this, "路线计算失败,检查参数情况", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends the chosen destination as an image message of the map snapshot, carrying latitude,
     * longitude and place name as string attributes; the route request handler reads the
     * coordinates back by the same keys.
     */
    public void onEventMainThread(SendDestinationEvent event) {
        LatLonPoint targetLatLonPoint = event.getLatLonPoint();
        String mapSnapShotPath = event.getMapShotPath();
		String locationLab = event.getLocationLab();
		EMMessage mEMLocMessage = EMMessage.createImageSendMessage(mapSnapShotPath, false, toChatUsername);//快照图像
		mEMLocMessage.setAttribute("poiLatitude", String.valueOf(targetLatLonPoint.getLatitude()));
		mEMLocMessage.setAttribute("poiLongitude", String.valueOf(targetLatLonPoint.getLongitude()));
		mEMLocMessage.setAttribute("locationlab", locationLab);//目的地名称
        // sendMessage sets the group or room chat type before sending and scrolls the list to the
        // new message.
        sendMessage(mEMLocMessage);
    }

    @Override
    public void onDestroy() {
        // Teardown order: the map view is destroyed, then navigation, then location updates are
        // dropped; a running real-time share is stopped so its thread exits and a stop action is
        // posted, and EventBus is released last.
        if (mapView != null) {
            mapView.onDestroy();
        }
		aMapNavi.destroy();
		GlobalContext.getLocationClient().unRegisterLocationListener(this);
		// A real-time share ends with the page, so its reporting thread stops.
		if (!realShareIsStop) {
			doStopRealTimeLocation();
		}
		activityInstance = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消注册通知
    }

	/**
	 * Draws or moves the user's own marker at the given position with the cached avatar composed
	 * onto the green pin. The marker is created on the first call and afterwards only its icon and
	 * position change. On a cache miss the avatar is loaded in the background, and its completion
	 * event calls back here with the cached image.
	 */
	private void addMyMarkersToMap(LatLng latlng) {
		String myAvatarUrl = AccountUtils.getAvatar();
		Bitmap myAvatarOri = AccountUtils.getUserAvatar(myAvatarUrl);
        // 头像无缓存时加载
        if (myAvatarOri == null) loadUserAvatar(myAvatarUrl);
		Bitmap myAvatar = BitmapUtils.composeBitmap(R.drawable.location_green, myAvatarOri, 100, 75, 0.9f);
		BitmapDescriptor myLocationIcon = BitmapDescriptorFactory.fromBitmap(myAvatar);
		if (myMarkerOption == null) {
			myMarkerOption = new MarkerOptions();
			myMarkerOption.position(latlng);
			myMarkerOption.title("本人").snippet("位置");
			myMarkerOption.icon(myLocationIcon);
			myMarkerOption.setFlat(true);
			myMarker = aMap.addMarker(myMarkerOption);
		} else {
			myMarker.setIcon(myLocationIcon);
			myMarker.setPosition(latlng);
		}
    }

	// 每个成员的Marker按用户Id保存在Map中
	private void addFriendMarkerToMap(LatLng latlng, String friendId, Bitmap friendAvatarOri) {
        if(!mapIdMarker.containsKey(friendId)){
            MarkerOptions friendMarkerOption = new MarkerOptions();
            friendMarkerOption.position(latlng);
            friendMarkerOption.title("朋友位置").snippet("天津市");
            friendMarkerOption.draggable(true);	//Marker可拖动
            Bitmap friendAvatar = BitmapUtils.composeBitmap(R.drawable.location_green, friendAvatarOri, 100, 75, 0.9f);
            BitmapDescriptor location = BitmapDescriptorFactory.fromBitmap(friendAvatar);
            // 更换为用户照片
            friendMarkerOption.icon(location);
            friendMarkerOption.setFlat(true);
            Marker friendMarker = aMap.addMarker(friendMarkerOption);
            mapIdMarker.put(friendId, friendMarker);//Map保存该Marker以便多次显示
        }else{
            Marker friendMarker = mapIdMarker.get(friendId);
            if (!friendMarker.isVisible()) friendMarker = aMap.addMarker(this.friendMarkerOption);
            friendMarker.setPosition(latlng);
        }
    }

    /**
     * Picasso's get() blocks, so the download runs in doInBackground. On success the bitmap is
     * cached under its URL and UserAvatarLoadEvent is posted; on IOException nothing is cached and
     * no event is posted, so the own marker keeps its first icon.
     */
    private void loadUserAvatar(final String mAvatarUrl){
        new AsyncTask<String, Void, Void>(){
            @Override
            protected Void doInBackground(String... params) {
                String avatarUrl = params[0];
                Bitmap avatar = null;
                try {
                    avatar = Picasso.with(GlobalContext.getGlobalContext()).load(avatarUrl).get();
                    //存入AccountUtils缓存
                    AccountUtils.addUserAvatar(avatarUrl, avatar);
                    EventBus.getDefault().post(new UserAvatarLoadEvent("useravatarload complete"));
                } catch (IOException e) {
                }
                return null;
            }
        }.execute(mAvatarUrl);

    }
	@Override
    protected void onNewIntent(Intent intent) {
        String username = intent.getStringExtra("chatUserId");
        if (toChatUsername.equals(username)){
            super.onNewIntent(intent);
        }else {
            finish();
            startActivity(intent);
        }
    }
    /**
     * Back is handled in onKeyDown, which finishes the page or asks first when a real-time share
     * is running.
     */
    @Override
    public void onBackPressed() {
    }
    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * getMap, UI setup and listener registration run only once, while aMap is still null. After
     * the traffic setting, the own marker and camera follow the last known location if there is
     * one; otherwise they wait for the first call to onLocationChanged.
     */
    protected void initMap() {
        // 初始化aMap参数
        if (aMap == null) {
            aMap = mapView.getMap();
            setMapUi();//配置地图UI
            setUpMap();//配置地图事件处理
        }
        // The red pin is decoded from resources and scaled to 96 by 136.
        redpin_zoom = BitmapUtils.zoomBitmap(BitmapFactory.decodeResource(this.getResources(),
                R.drawable.redpin), 96, 136);
        setTraffic();
		AMapLocation location = GlobalContext.getLocationClient().getLastKnownLocation();
		// Without a fix yet, the own marker waits for the first one in onLocationChanged.
		if (location == null) {
			return;
		}
		LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
		addMyMarkersToMap(latLng);	//进入时显示自己Marker,之后的变化在onLocationChanged()中
		CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng).zoom(15.5f).bearing(0).tilt(0).build();
		CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
		aMap.moveCamera(cu);
    }

    /**
     * 设置UI
     */
    private void setMapUi() {
        // Zoom buttons are enabled and the map logo is moved to the bottom left before the camera
        // is set to the starting view.
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);//"高德地图"LOGO在左下角显示
        // 改变地图的位置
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(CAMERA_POSITION_TIANJIN);
        aMap.moveCamera(cu);
    }

    /**
     * 设置地图事件
     */
    private void setUpMap() {
        // 注册监听
        aMap.setOnMarkerDragListener(this);//设置marker可拖拽事件监听器
        aMap.setOnMapLoadedListener(this);//设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);//设置点击marker事件监听器
        aMap.setOnInfoWindowClickListener(this);//设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnMapLongClickListener(this);//设置长按地图事件监听器
		aMap.setOnMapClickListener(this);//点击地图时隐藏Marker的信息窗口
    }

    /**
     * 设置实时路况样式, 路况不显示.
     */
    private void setTraffic() {
        MyTrafficStyle myTrafficStyle = new MyTrafficStyle();
        myTrafficStyle.setSeriousCongestedColor(0xFF92000A); //设置严重拥堵的颜色
        myTrafficStyle.setCongestedColor(0xFFea0312);        //设置拥堵的颜色
        myTrafficStyle.setSlowColor(0xFFff7508);        //设置缓行的颜色
        myTrafficStyle.setSmoothColor(0xFF00A209);        //设置畅通的颜色
        // The traffic layer stays off, so the style above does not appear on the map.
        aMap.setTrafficEnabled(false);
    }

    @Override   // 定位变化时改变Marker位置显示
    public void onLocationChanged(final AMapLocation loc) {
        if (loc != null) {
            Double geoLat = loc.getLatitude();
            Double geoLng = loc.getLongitude();
            if (isValidGps(geoLng, geoLat)) {
                LatLng myLatlng = new LatLng(geoLat, geoLng);
                addMyMarkersToMap(myLatlng);
                // 改变地图的位置
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(myLatlng).zoom(15.5f).bearing(0).tilt(0).build();
                CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
                aMap.moveCamera(cu);
            }
        }
    }

    /**
     * 对marker标注点点击响应事件
     */
    @Override
    public boolean onMarkerClick(final Marker marker) {
        Log.e("你点击的是", marker.getTitle());
        // Returning false lets the map run its default marker click handling after this log.
        return false;
    }
    /**
     * 自定义infowindow窗口
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // The layout is picked by comparing marker identity; a marker that matches none of the
        // four fields, such as a friend marker kept in mapIdMarker, gets a null view, and render
        // does nothing for it.
        View infoWindow = null;
        if (marker.equals(myMarker)) {
            infoWindow = getLayoutInflater().inflate(R.layout.mylocation_custom_info_window, null);
        } else if (marker.equals(myPoiMarker)) {
            infoWindow = getLayoutInflater().inflate(R.layout.mypoi_location_custom_info_window, null);
        } else if (marker.equals(friendMarker)) {
            infoWindow = getLayoutInflater().inflate(R.layout.friendlocation_custom_info_window, null);
        } else if (marker.equals(friendPoiMarker)) {
            infoWindow = getLayoutInflater().inflate(R.layout.friendpoi_location_custom_info_window, null);
        }
        render(marker, infoWindow);
		return infoWindow;
    }
    /**
     * 自定义infowindow窗口的infocontents
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Same identity-based choice as getInfoWindow, but for the contents layouts.
        View infoContent = null;
        if (marker.equals(myMarker)) {
            infoContent = getLayoutInflater().inflate(R.layout.mylocation_custom_info_contents, null);
        } else if (marker.equals(myPoiMarker)) {
            infoContent = getLayoutInflater().inflate(R.layout.mypoi_location_custom_info_contents, null);
        } else if (marker.equals(friendMarker)) {
            infoContent = getLayoutInflater().inflate(R.layout.friendlocation_custom_info_contents, null);
        } else if (marker.equals(friendPoiMarker)) {
            infoContent = getLayoutInflater().inflate(R.layout.friendpoi_location_custom_info_contents, null);
        }
        render(marker, infoContent);
        return infoContent;
    }

    @Override
    public void onClick(View v) {
    }
    /**
     * InfoWindow点击监听
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        Toast.makeText(this, "你点击了infoWindow窗口" + marker.getTitle(), Toast.LENGTH_SHORT);
    }

    /**
     * 地图加载完成后处理的事件
     */
    @Override
    public void onMapLoaded() {
    }

    /**
     * marker开始拖动时回调
     */
    @Override
    public void onMarkerDragStart(Marker marker) {
        Toast.makeText(this, "开始拖动", Toast.LENGTH_SHORT);
    }

    /**
     * marker拖动过程中回调
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        String curDes = marker.getTitle() + "拖动时当前位置:(lat,lng)\n"
                + "(" + marker.getPosition().latitude + "," + marker.getPosition().longitude +
                ")";
        Toast.makeText(this, curDes, Toast.LENGTH_SHORT);
    }

    /**
     * marker拖动结束时回调
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        Toast.makeText(this, "停止拖动", Toast.LENGTH_SHORT);
    }

    /**
     * 自定义infoWindow窗口内容及点击事件
     */
    public void render(Marker marker, View view) {
        // For the own marker, the two rows of the inflated view send a one-time share with a chat
        // notice, or start a real-time share with its banner and notice; for the own POI marker,
        // the second row sends the current location as a POI.
        if (marker.equals(myMarker)) {
            LinearLayout layout_mylocation = (LinearLayout)view.findViewById(R.id.layout_mylocation);
            LinearLayout layout_mylocation_share = (LinearLayout)view.findViewById(R.id.layout_mylocation_share);
            layout_mylocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //发送一次定位消息和文字消息
                    doShareOneTimeLocation();//单次位置共享
                    String content = "发送了当前位置";
                    if (!TextUtils.isEmpty(content))
                    sendTextMessage(content);
                }
            });
            layout_mylocation_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharringLocationLayout.setVisibility(View.VISIBLE);
                    doShareRealTimeLocation();//实时位置共享
                    String content = "正在实时共享";
                    if (!TextUtils.isEmpty(content))
                        sendTextMessage(content);
                }
            });
        } else if (marker.equals(myPoiMarker)) {
            LinearLayout layout_mylocation = (LinearLayout)view.findViewById(R.id.layout_mylocation);
            LinearLayout layout_mylocation_share = (LinearLayout)view.findViewById(R.id.layout_mylocation_share);
            layout_mylocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("点击去找他", "当前位置");
                }
            });
            layout_mylocation_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("点击当前位置", "分享位置");
                    doSharePoiLocation();//POI位置共享
                }
            });
        } else if (marker.equals(friendMarker)) {

        } else if (marker.equals(friendPoiMarker)) {

        }
    }


    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    // 物理 返回键 监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page, or opens the stop dialog while a real-time share runs; every
        // key, back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!realShareIsStop) {
                dialog();
            } else {
                finish();
            }
        }


        return false;
    }

    /**
     * The dialog is shown first so that its window exists before its content view is replaced with
     * the stop-sharing layout. Confirming stops the share, posts the end notice and finishes the
     * page; cancelling only dismisses it.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.stop_share_realtime_location_dialog_layout);//停止实时共享对话框布局
        Button stop_realloc_cancel = (Button) window.findViewById(R.id.stop_realloc_cancel);
        Button stop_realloc_ensure = (Button) window.findViewById(R.id.stop_realloc_ensure);
        // 取消
        stop_realloc_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        stop_realloc_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                doStopRealTimeLocation();
                String content = "结束实时共享";
                if (!TextUtils.isEmpty(content))
                    sendTextMessage(content);
                finish();
            }
        });
        alertDialog.show();
    }

    // 以Rest形式定时发送实时共享位置
    public class ShareRelTimeLocationThread extends Thread {
        private AMapLocationClient lc = GlobalContext.getLocationClient();
        @Override
        public void run() {
            while (!realShareIsStop) {
                AMapLocation aloc = lc.getLastKnownLocation();

                ShareLocationRealTime shareLocationRealTime = new ShareLocationRealTime();
                FriendActionsRequest friendActionsRequest = new FriendActionsRequest();
                Location loc = new Location();
                loc.latitude = String.valueOf(aloc.getLatitude());
                loc.longitude = String.valueOf(aloc.getLongitude());
                loc.time = String.valueOf(System.currentTimeMillis());
                loc.province = aloc.getProvince();
                loc.city = aloc.getCity();
                shareLocationRealTime.mLocation = loc;
                SenderInfo senderInfo = new SenderInfo();

                senderInfo.mImid = AccountUtils.getAccountID();//设置发送者信息
				if (chatType == 2){
                    String targetId = PersistUtils.getServiceGroupId(toChatUsername);
					senderInfo.mTargetid = targetId;
					friendActionsRequest.mTargetId = targetId;
					friendActionsRequest.mTargetType = "groups";
				}else if (chatType == 1){
					senderInfo.mTargetid = toChatUsername;
					friendActionsRequest.mTargetId = toChatUsername;
					friendActionsRequest.mTargetType = "users";
				}
                shareLocationRealTime.mSenderInfo = senderInfo;
                friendActionsRequest.mAccountId = AccountUtils.getAccountID();
                friendActionsRequest.mActionType = "send_real_geo";
                friendActionsRequest.mActionBody = shareLocationRealTime;
                // The request is queued asynchronously, so the thread goes on to sleep without
                // waiting; the result is only logged.
                RestClient.getRestNormalService().actions(friendActionsRequest, new retrofit.Callback<RestResponse>() {
                    @Override
                    public void success(RestResponse restResponse, Response response) {
                        Log.d("ShareLocation", "real Time Successful");
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("ShareLocation", "real Time failed");
                    }
                });
                try {
                    sleep(1000 * 10);    //单位为毫秒,实时共享每10秒一次位置
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Each call starts a new reporting thread; the flag is cleared before start so the thread's
     * first loop check passes.
     */
    private void doShareRealTimeLocation() {
        shareRelTimeLocationThread = new ShareRelTimeLocationThread();
        realShareIsStop = false;
        shareRelTimeLocationThread.start();

        // In group chat the own id joins the sharer strip and the group window shows the strip in
        // place of the join buttons and hint.
        if (chatType == 2){
            sharringLocationLayout.setVisibility(View.GONE);
            joinSharingWindow.setVisibility(View.VISIBLE);
            sharingMembers.setVisibility(View.VISIBLE);
            friendSharingHint.setVisibility(View.GONE);
            joinBtnLayout.setVisibility(View.GONE);
            listItems.add(AccountUtils.getAccountID());
            if (groupShareAdapter == null) {
                groupShareAdapter = new GroupShareLocMemberAdapter(this, listItems);
                sharingMembers.setAdapter(groupShareAdapter);
            }
            groupShareAdapter.refresh(listItems);
            setHorListWidth();//动态设置宽度
        }
    }

    /**
     * Sets the flag first so the reporting thread exits at its next loop check, then posts a
     * stop_real_geo action with the last known location using the same target rules as the thread.
     */
    private void doStopRealTimeLocation(){
        realShareIsStop = true;
        // 发送停止共享消息
        AMapLocation aloc = aMapLocationClient.getLastKnownLocation();

        ShareLocationRealTimeStop shareLocationRealTimeStop = new ShareLocationRealTimeStop();
        FriendActionsRequest friendActionsRequest = new FriendActionsRequest();
        Location loc = new Location();
        loc.latitude = String.valueOf(aloc.getLatitude());
        loc.longitude = String.valueOf(aloc.getLongitude());
        loc.time = String.valueOf(System.currentTimeMillis());
        loc.province = aloc.getProvince();
        loc.city = aloc.getCity();
        shareLocationRealTimeStop.mLocation = loc;
        SenderInfo senderInfo = new SenderInfo();

        senderInfo.mImid = AccountUtils.getAccountID();//设置发送者信息
        if (chatType == 2){
            String targetId = PersistUtils.getServiceGroupId(toChatUsername);
            senderInfo.mTargetid = targetId;
            friendActionsRequest.mTargetId = targetId;
            friendActionsRequest.mTargetType = "groups";
        }else if (chatType == 1){
            senderInfo.mTargetid = toChatUsername;
            friendActionsRequest.mTargetId = toChatUsername;
            friendActionsRequest.mTargetType = "users";
        }
        shareLocationRealTimeStop.mSenderInfo = senderInfo;


        friendActionsRequest.mAccountId = AccountUtils.getAccountID();
        friendActionsRequest.mActionType = "stop_real_geo";
        friendActionsRequest.mActionBody = shareLocationRealTimeStop;
        RestClient.getRestNormalService().actions(friendActionsRequest, new retrofit.Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                Log.d("ShareLocation", "stop real Time Successful");
            }
            @Override
            public void failure(RetrofitError error) {
                Log.d("ShareLocation", "real stop Time failed");
            }
        });
        // 群组人员移除
        if (groupShareAdapter != null) {
            listItems.remove(AccountUtils.getAccountID());
            groupShareAdapter.refresh(listItems);
            setHorListWidth();//动态设置宽度
        }
    }

    /**
     * Posts the last known location once as a send_geo_once action, aimed at the service group id
     * for group chats or at the peer for single chats; the result is only logged.
     */
    private void doShareOneTimeLocation() {
        AMapLocation aloc = aMapLocationClient.getLastKnownLocation();

        ShareLocationOneTime shareLocationOneTime = new ShareLocationOneTime();
        FriendActionsRequest friendActionsRequest = new FriendActionsRequest();
        Location loc = new Location();
        loc.latitude = String.valueOf(aloc.getLatitude());
        loc.longitude = String.valueOf(aloc.getLongitude());
        loc.time = String.valueOf(System.currentTimeMillis());
        loc.province = aloc.getProvince();
        loc.city = aloc.getCity();
        shareLocationOneTime.mLocation = loc;
        SenderInfo senderInfo = new SenderInfo();

        senderInfo.mImid = AccountUtils.getAccountID();//设置发送者信息
        if (chatType == 2){
            String targetId = PersistUtils.getServiceGroupId(toChatUsername);
            senderInfo.mTargetid = targetId;
            friendActionsRequest.mTargetId = targetId;
            friendActionsRequest.mTargetType = "groups";
        }else if (chatType == 1){
            senderInfo.mTargetid = toChatUsername;
            friendActionsRequest.mTargetId = toChatUsername;
            friendActionsRequest.mTargetType = "users";
        }

        friendActionsRequest.mAccountId = AccountUtils.getAccountID();
        friendActionsRequest.mActionType = "send_geo_once";
        shareLocationOneTime.mSenderInfo = senderInfo;
        friendActionsRequest.mActionBody = shareLocationOneTime;
        RestClient.getRestNormalService().actions(friendActionsRequest, new retrofit.Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                Log.d("ShareLocation", "One Time Successful");
            }
            @Override
            public void failure(RetrofitError error) {
                Log.d("ShareLocation", "One Time failed");
            }
        });

    }

    @Override
    public void onStop() {
        // Leaving the foreground drops location updates and the chat event listener; onResume
        // registers both again.
        super.onStop();
        GlobalContext.getLocationClient().unRegisterLocationListener(this);
        // unregister this event listener when this activity enters the background
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only a new message's payload is one EMMessage; offline messages arrive as a list.
        switch (event.getEvent()) {
            case EventNewMessage:// 收到新消息
                EMMessage message = (EMMessage)event.getData();
                String username = null;
                // 群组消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                username = message.getTo();
                } else {	// 单聊消息
                username = message.getFrom();
                }
                if(username.equals(toChatUsername)){
                    message_list.refreshSelectLast();
                }
                break;
            case EventReadAck:// 已读回执消息
                // Read and delivery acks and offline messages refresh the list in place without
                // moving to the last item.
                message_list.refresh();
                break;
            case EventDeliveryAck:// 已收到回执消息
                message_list.refresh();
                break;
            case EventOfflineMessage:// 离线消息
                message_list.refresh();
                break;
            default:
                break;
        }
    }

    private void sendTextMessage(String content){

        // isSita chooses between sending through the chat SDK and posting through the REST
        // service.
        if(!isSita) {
            EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
            sendMessage(message);
        }else {
            EMMessage message = createSentTextMsg(toChatUsername, content);
            sendSitaMessage(message);
        }

    }

    /**
     * Builds an outgoing text message by hand with the account id as sender and the current time,
     * for the REST send path.
     */
    private EMMessage createSentTextMsg(String to, String content) {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody(content);//内容
        msg.addBody(body);
        msg.setTo(to);
        msg.setFrom(AccountUtils.getAccountID());//from 设置为accountID
        msg.setMsgTime(System.currentTimeMillis());
        return msg;
    }

    /**
     * Single chat keeps the message's default chat type, group and room set theirs. The message is
     * sent with no callback and the list scrolls to the end right away, so it appears before the
     * send completes.
     */
    private void sendMessage(EMMessage message) {
        if (chatType == 2)
			message.setChatType(EMMessage.ChatType.GroupChat);
		else if (chatType == 3)
			message.setChatType(EMMessage.ChatType.ChatRoom);

		EMChatManager.getInstance().sendMessage(message, null);
		message_list.refreshSelectLast();
    }

    /**
     * Posts the text to a user target through the REST service; only on success, and only while
     * isSita is still true, is the message imported into the local conversation and shown. On
     * failure nothing is stored locally.
     */
    private void sendSitaMessage(final EMMessage message){
        TypedString senderId = new TypedString(AccountUtils.getAccountID());
        TypedString targetType = new TypedString("users");
        TypedString targetId = new TypedString(message.getTo());
        String body = ((TextMessageBody)message.getBody()).getMessage();
        TypedString msg = new TypedString(body);
        RestClient.getRestService().sendMessage(senderId, targetType, targetId, msg, new retrofit.Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                Log.d("Chat", "Single send ok");
                if(isSita){
                    EMChatManager.getInstance().importMessage(message, true);
                    message_list.refreshSelectLast();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("Chat", "Single send failed");
            }
        });
    }

	/**
	 * Shares the own last known location as a POI with a send_poi action, using the same group or
	 * user target rules as the other shares.
	 */
	private void doSharePoiLocation(){
		// 发送POI分享消息
		AMapLocation aloc = aMapLocationClient.getLastKnownLocation();
        ShareLocationPOI shareLocationPOI = new ShareLocationPOI();
        FriendActionsRequest friendActionsRequest = new FriendActionsRequest();
        Location loc = new Location();
		loc.latitude = String.valueOf(aloc.getLatitude());
		loc.longitude = String.valueOf(aloc.getLongitude());
        loc.time = String.valueOf(System.currentTimeMillis());
        loc.province = aloc.getProvince();
        loc.city = aloc.getCity();
        shareLocationPOI.mLocation = loc;
        SenderPoiInfo senderPoiInfo = new SenderPoiInfo();

		senderPoiInfo.mImid = AccountUtils.getAccountID();//设置发送者信息
        if (chatType == 2){
        	String targetId = PersistUtils.getServiceGroupId(toChatUsername);
			senderPoiInfo.mTargetid = targetId;
			friendActionsRequest.mTargetId = targetId;
			friendActionsRequest.mTargetType = "groups";
		}else if (chatType == 1){
			senderPoiInfo.mTargetid = toChatUsername;
			friendActionsRequest.mTargetId = toChatUsername;
			friendActionsRequest.mTargetType = "users";
		}
        shareLocationPOI.mSenderInfo = senderPoiInfo;
        friendActionsRequest.mAccountId = AccountUtils.getAccountID();
        friendActionsRequest.mActionType = "send_poi";
        friendActionsRequest.mActionBody = shareLocationPOI;
        RestClient.getRestNormalService().actions(friendActionsRequest, new retrofit.Callback<RestResponse>() {
            @Override
            public void success(RestResponse restResponse, Response response) {
                Log.d("ShareLocation", "poi Successful");
            }
            @Override
            public void failure(RetrofitError error) {
                Log.d("ShareLocation", "poi failed");
            }
        });
	}

	protected void setUpChatView(){
		if(chatType == 1){
		}
		// Chat rooms skip conversation loading and list setup, which leaves isMessageListInited
		// false; the pull-to-refresh listener is set for every chat type.
		if( chatType != 3){
			onConversationInit();//初始化会话
			onMessageListInit();//消息列表初始化
		}

		setRefreshLayoutListener();//下拉刷新加载事件
	}

	/**
	 * Marks the conversation read and announces it. If fewer messages are in memory than both the
	 * stored total and a page, the rest of a page is loaded from the database: with 5 in memory
	 * and 50 stored, 15 older messages are loaded before the first one. With none in memory the
	 * message id passed stays null.
	 */
	protected void onConversationInit(){

		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		conversation.markAllMessagesAsRead();
		EventBus.getDefault().post(new ConversationMessageHasReadEvent("Conversation Item clicked"));
		final List<EMMessage> msgs = conversation.getAllMessages();
		int msgCount = msgs != null ? msgs.size() : 0;
		if(msgCount < conversation.getAllMsgCount() && msgCount < pagesize){
			String msgId = null;
			if(msgs != null && msgs.size()>0){
				msgId = msgs.get(0).getMsgId();
			}
			if(chatType == 1){
				conversation.loadMoreMsgFromDB(msgId, pagesize-msgCount);
			}else{
				conversation.loadMoreGroupMsgFromDB(msgId, pagesize-msgCount);
			}
		}
	}

	/**
	 * Binds the list to this conversation and type, then sets the item listeners; the touch
	 * listener returns false so list scrolling works as usual.
	 */
	protected void onMessageListInit(){
		message_list.init(toChatUsername, chatType, null);
		setListItemClickListener();
		message_list.getListView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		isMessageListInited = true;
	}

	/**
	 * Avatar, resend and long-click taps are ignored, and bubble clicks return false.
	 */
	protected void setListItemClickListener() {
		message_list.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {

			@Override
			public void onUserAvatarClick(String username) {
			}

			@Override
			public void onResendClick(EMMessage message) {

			}

			@Override
			public void onBubbleLongClick(EMMessage message) {

			}

			@Override
			public boolean onBubbleClick(EMMessage message) {
				return false;
			}
		});
	}

	protected void setRefreshLayoutListener() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The load runs 600 ms after the pull, on the UI thread, and only when the top row
				// is visible and more data may exist. It asks for one page older than the first
				// shown message: 20 returned keeps paging, 7 clears haveMoreData, and the list
				// seeks to the last newly loaded row, just above the old first one. A load failure
				// only stops the spinner.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (listView.getFirstVisiblePosition() == 0 && !isloading && haveMoreData) {
							List<EMMessage> messages;
							try {
								if (chatType == 1) {
									messages = conversation.loadMoreMsgFromDB(message_list.getItem(0).getMsgId(), pagesize);
								} else {
									messages = conversation.loadMoreGroupMsgFromDB(message_list.getItem(0).getMsgId(), pagesize);
								}
							} catch (Exception e1) {
								swipeRefreshLayout.setRefreshing(false);
								return;
							}
							if (messages.size() > 0) {
								message_list.refreshSeekTo(messages.size() - 1);
								if (messages.size() != pagesize) {
									haveMoreData = false;
								}
							} else {
								haveMoreData = false;
							}
							isloading = false;
						} else {
							Toast.makeText(ChatActivity.this, getResources().getString(R.string.no_more_messages),Toast.LENGTH_SHORT).show();
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 600);
			}
		});
	}

    /**
     * Navigation callbacks with empty bodies are required by AMapNaviListener; among them only
     * route calculation success and failure have bodies here.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * 开始导航时会回调此方法。
     */
    @Override
    public void onStartNavi(int naviMode) {
    }

    /**
     * 路况信息更新时回调此方法
     */
    @Override
    public void onTrafficStatusUpdate() {
    }

    /**
     * GPS定位信息更新时，会调用此方法
     *
     * @param aMapNaviLocation GPS定位信息
     */
    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
    }

    /**
     * 导航播报信息回调
     *
     * @param i 播报类型
     * @param s 播报内容
     */
    @Override
    public void onGetNavigationText(int i, String s) {
    }

    /**
     * 模拟导航结束后会回调此方法。
     */
    @Override
    public void onEndEmulatorNavi() {
    }

    /**
     * 到达目的地后会回调此方法。
     */
    @Override
    public void onArriveDestination() {
    }

    /**
     * 路径规划成功后会回调此方法。
     */
    @Override
    public void onCalculateRouteSuccess() {
        // The computed path is drawn, and the camera fits both route ends with 150 px of padding,
        // so a long route zooms out to show it whole.
        AMapNaviPath naviPath = aMapNavi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        mRouteOverLay.setAMapNaviPath(naviPath);

        // 计算路径规划起终点, 动态改变地图显示范围
        LatLng startll = new LatLng(mNaviStart.getLatitude(), mNaviStart.getLongitude());//路径规划起始点
        LatLng endll = new LatLng(mNaviEnd.getLatitude(), mNaviEnd.getLongitude());//路径规划终点

        String myAvatarUrl = AccountUtils.getAvatar();
        Bitmap myAvatar = AccountUtils.getUserAvatar(myAvatarUrl);

        mRouteOverLay.addToMap();

        LatLngBounds bounds = new LatLngBounds.Builder().include(startll).include(endll).build();

        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));//150为边距
    }

    /**
     * 路径规划失败后会回调此方法。
     *
     * @param i 错误码
     */
    @Override
    public void onCalculateRouteFailure(int i) {
        Toast.makeText(this, "路径规划出错", Toast.LENGTH_SHORT);
    }

    /**
     * GPS导航过程中偏航重新计算路径成功回调此方法。
     */
    @Override
    public void onReCalculateRouteForYaw() {
    }

    /**
     * GPS导航中，拥堵重新计算路径成功回调此方法。
     */
    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    /**
     * 途经点正在逼近的时候的回调方法
     *
     * @param i
     */
    @Override
    public void onArrivedWayPoint(int i) {
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {
    }

    /**
     * 多路径规划成功后回调此方法
     *
     * @param ints 各路线id
     */
    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {
    }

    /**
     * 是否是有效的GPS经纬度
     *
     * @param longitude
     * @param latitude
     * @return
     */
    private static boolean isValidGps(Double longitude, Double latitude) {
        boolean result = false;
        if (longitude != null && latitude != null) {
            boolean isZeroLng = Double.compare(longitude, 0.0d) == 0;
            boolean isZeroLat = Double.compare(latitude, 0.0d) == 0;
            if (!isZeroLng && !isZeroLat) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    /**
     * Sizes the horizontal strip to the sum of its items' natural widths: each item is built with
     * getView, measured with unspecified specs, and added, so three items 120 px wide give a width
     * of 360. The layout params must be MarginLayoutParams for the cast that sets the 10 px
     * margins.
     */
    public void setHorListWidth() {
        ListAdapter listAdapter = sharingMembers.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalWidth = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, sharingMembers);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalWidth += listItem.getMeasuredWidth(); // 统计所有子项的总宽度
        }
        ViewGroup.LayoutParams params = sharingMembers.getLayoutParams();
        params.width = totalWidth;
        ((ViewGroup.MarginLayoutParams) params).setMargins(10,10,10,10);
        sharingMembers.setLayoutParams(params);
    }
}
