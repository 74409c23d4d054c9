/*
 * Robolectric tests of picking and using a destination. They cover keyword search of places, route
 * planning that posts the place into a chat, opening a received place in the in-app route or in
 * external map apps, and the navigation screen's route length. Place data moves between screens
 * through intent extras: myLocation is the label and latLonPoint a parcelable LatLonPoint.
 * DISTINATION_MESSAGE carries a whole chat message whose locationlab, poiLatitude and poiLongitude
 * attributes describe the place.
 */
package com.mirelix.friend;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.easemob.chat.EMMessage;
import com.mirelix.bike.R;
import com.mirelix.bike.support.GlobalContext;
import com.mirelix.bike.ui.activity.roadtrust.NavigateActivity;
import com.mirelix.friend.ui.activity.ChatActivity;
import com.mirelix.friend.ui.activity.PoiDestinationSearchActivity;
import com.mirelix.friend.ui.activity.RoutePlanningActivity;
import com.mirelix.friend.ui.widget.EaseChatMessageList;
import com.mirelix.tboard.util.NumberUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DestinationTest extends FriendsTest {

    /**
     * Setting the text is enough to start a search; idle() lets the result land before the caller
     * reads the list.
     */
    private static PoiDestinationSearchActivity search(String keyword) {
        PoiDestinationSearchActivity search = Robolectric.buildActivity(PoiDestinationSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edtTxt_search_destination)).setText(keyword);
        idle();
        return search;
    }

    @Test
    public void keywordSearchListsPlacesAndPickOpensRoutePlanning() {
        PoiDestinationSearchActivity search = search("故宫");
        ListView list = (ListView) search.findViewById(R.id.list_poi);
        // A single match is expected, and its adapter item is the place name string.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("故宫博物院", list.getAdapter().getItem(0));
        // Picking a row starts RoutePlanningActivity with the place's name and point, and the
        // search page finishes.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RoutePlanningActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("故宫博物院", next.getStringExtra("myLocation"));
        assertEquals(39.916345, ((LatLonPoint) next.getParcelableExtra("latLonPoint")).getLatitude(), 1e-9);
        assertTrue(search.isFinishing());
    }

    @Test
    public void emptyKeywordSearchesNothing() {
        PoiDestinationSearchActivity search = search("故宫");
        ((EditText) search.findViewById(R.id.edtTxt_search_destination)).setText("");
        idle();
        assertEquals(0, ((ListView) search.findViewById(R.id.list_poi)).getAdapter().getCount());
    }

    /** Route planning sends the place into the chat; the friend's chat row offers the in-app route. */
    @Test
    public void destinationIsSentToTheChatAndRoutedFrom() throws Exception {
        String[] ab = friends();
        String a = ab[0], b = ab[1];
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent(b)).setup().get();
        // The intent carries the same extras a search pick sends.
        Intent pick = new Intent(GlobalContext.getGlobalContext(), RoutePlanningActivity.class)
                .putExtra("myLocation", "故宫博物院").putExtra("latLonPoint", new LatLonPoint(39.916345, 116.397155));
        RoutePlanningActivity planning = Robolectric.buildActivity(RoutePlanningActivity.class, pick).setup().get();
        // Sending the destination posts it into the open chat with b and closes the planning page.
        planning.findViewById(R.id.btn_send_distination).performClick();
        idle();
        assertTrue(planning.isFinishing());
        EaseChatMessageList list = (EaseChatMessageList) chat.findViewById(R.id.message_list);
        // The newest row is the last adapter item; its locationlab attribute carries the place
        // name.
        EMMessage sent = list.getItem(list.getListView().getAdapter().getCount() - 1);
        assertEquals("故宫博物院", sent.getStringAttribute("locationlab"));

        // the friend taps the destination row: route planning in route mode, then the in-app route
        list.getListView().performItemClick(null, 0, 0);
        Intent route = shadowOf(chat).getNextStartedActivity();
        assertEquals(RoutePlanningActivity.class.getName(), route.getComponent().getClassName());
        RoutePlanningActivity routing = Robolectric.buildActivity(RoutePlanningActivity.class, route).setup().get();
        assertEquals("故宫博物院", ((TextView) routing.findViewById(R.id.txt_lab)).getText().toString());
        routing.findViewById(R.id.btn_route_plan).performClick();
        // The route button opens a popup window, and the in-app choice is reached through the
        // latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_self_route_plan).performClick();
        idle();
        // Coordinate 1 of the computed path is its end, which lies at the destination's latitude.
        NaviLatLng end = AMapNavi.getInstance(chat).getNaviPath().getCoordList().get(1);
        assertEquals(39.916345, end.getLatitude(), 1e-9);
    }

    /** With no fix yet: the search covers the whole country, and a received place opens in the map apps. */
    @Test
    public void withoutAFixSearchAndMapAppsStillWork() throws Exception {
        noFix();
        // A count of one shows the search runs without waiting for a location.
        assertEquals(1, ((ListView) search("故宫").findViewById(R.id.list_poi)).getAdapter().getCount());
        // Registers both map app packages with the shadow package manager so the popup can offer
        // them.
        for (String app : new String[] {"com.autonavi.minimap", "com.baidu.BaiduMap"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        // A place message as received: the label and coordinates are string attributes that
        // RoutePlanningActivity reads from the DISTINATION_MESSAGE extra.
        EMMessage place = EMMessage.createTxtSendMessage("", "2");
        place.setAttribute("locationlab", "1#楼");
        place.setAttribute("poiLatitude", "39.916345");
        place.setAttribute("poiLongitude", "116.397155");
        RoutePlanningActivity routing = Robolectric.buildActivity(RoutePlanningActivity.class, new Intent(
                GlobalContext.getGlobalContext(), RoutePlanningActivity.class).putExtra("DISTINATION_MESSAGE", place)).setup().get();
        routing.findViewById(R.id.btn_route_plan).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.btn_to_amap).performClick();
        // The first map app's intent carries the label in its poiname query parameter.
        assertEquals("1#楼", shadowOf(routing).getNextStartedActivity().getData().getQueryParameter("poiname"));
        popup.findViewById(R.id.btn_to_baidu_map).performClick();
        Uri baidu = shadowOf(routing).getNextStartedActivity().getData();
        // The second app's destination joins latitude and longitude with a comma, then a name
        // after the pipe that is not the place label.
        assertEquals("latlng:39.916345,116.397155|name:终点", baidu.getQueryParameter("destination"));
    }

    @Test
    public void navigateShowsTheRouteFromTheLastFix() {
        Intent intent = new Intent(GlobalContext.getGlobalContext(), NavigateActivity.class)
                .putExtra("myLocation", "颐和园").putExtra("latLonPoint", new LatLonPoint(39.999982, 116.275461));
        NavigateActivity navigate = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        idle();
        // The route runs from the last fix; its length in metres must fall strictly between 14000
        // and 16000, and the assertion message shows the actual value on failure.
        int length = AMapNavi.getInstance(navigate).getNaviPath().getAllLength();
        assertTrue(String.valueOf(length), length > 14000 && length < 16000);
        ViewGroup root = (ViewGroup) ((ViewGroup) navigate.findViewById(android.R.id.content)).getChildAt(0);
        // The title is the first child of the root layout: the place label, two spaces, the length
        // in km formatted by NumberUtils, and a km suffix, so 15000 m would go in as
        // formatNumber(15.0).
        assertEquals("颐和园  " + NumberUtils.formatNumber(length / 1000.0) + " km", ((TextView) root.getChildAt(0)).getText().toString());
    }
}
