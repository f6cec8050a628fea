/*
 * Robolectric tests for the vehicle detail page inside HomeActivity, for MapActivity and for
 * FenceActivity, run against TestServer after the login in setUp. Every activity is started
 * through start(), which records its controller so that tearDown can pause, stop and destroy it.
 * fence() also waits for the car marker, but only when VIN_A is used. The helpers tap the map at
 * pixel offsets from its centre, pick the fence type from its popup, find top-bar buttons by their
 * label and recognise markers by icon resource. The assertions check markers, circles, polygons,
 * toast text and field contents, often after until(...) has waited for a server reply.
 */
package com.raldaro.telematic;

import static com.raldaro.telematic.TestServer.find;
import static com.raldaro.telematic.TestServer.lay;
import static com.raldaro.telematic.TestServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.raldaro.telematic.activty.HomeActivity;
import com.raldaro.telematic.fragment.HomeFragment;
import com.raldaro.telematic.fragment.homeSub.HomeDetailFragment;
import com.raldaro.telematic.map.FenceActivity;
import com.raldaro.telematic.map.MapActivity;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.view.SwitchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 8 jobs 5, 6 and 8: the vehicle detail page, the vehicle's map and the electronic fence. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * With this VIN the fence screen gets a car marker, so fence() waits for one; the failure test
     * uses a different VIN and expects none.
     */
    private static final String VIN_A = "LJP1A2B3C4D500001";
    /**
     * Expected car position; markers and camera targets are compared to it within 1e-6 degrees.
     */
    private static final LatLng CAR_A = new LatLng(31.2304, 121.4737);

    private Application app;
    /**
     * Collects the controller of each activity started via start(), so tearDown can take every one
     * down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The location permissions are granted before any activity starts, so no screen begins
        // without them.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        TestServer.start();
        TestServer.login();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
    }

    // ---------- job 5: vehicle detail page ----------

    @Test
    public void detailPageShowsTotalsAndPositionAndOpensMap() {
        // The extra asks HomeActivity to open on tab 1, and the loop below takes the HomeFragment
        // from whatever fragments were added.
        HomeActivity a = start(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("currentTab", 1));
        HomeFragment home = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        ((ViewPager) home.getView().findViewById(R.id.vvp_home)).setCurrentItem(1);
        HomeFragment h = home;
        HomeDetailFragment[] d = new HomeDetailFragment[1];
        until(() -> {
            for (Fragment f : h.getChildFragmentManager().getFragments()) {
                if (f instanceof HomeDetailFragment && f.getView() != null) {
                    d[0] = (HomeDetailFragment) f;
                }
            }
            return d[0] != null;
        });
        View page = d[0].getView();
        RecyclerView cards = page.findViewById(R.id.rv_car_detail);
        // Card 0 is only taken as loaded once its text ends in km and no longer starts with "--".
        until(() -> cardText(cards, 0).endsWith("km") && !cardText(cards, 0).startsWith("--"));
        // Distance reads "17.5km", card 1 is a speed ending in km/h, and card 3 is a duration
        // reading "1.0h".
        assertEquals("17.5km", cardText(cards, 0));
        assertTrue(cardText(cards, 1).endsWith("km/h"));
        assertEquals("1.0h", cardText(cards, 3));

        AMap map = ((MapView) page.findViewById(R.id.home_map)).getMap();
        until(() -> !map.getMapScreenMarkers().isEmpty());
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals(CAR_A.latitude, marker.getPosition().latitude, 1e-6);
        assertEquals(CAR_A.longitude, marker.getPosition().longitude, 1e-6);
        assertEquals(View.GONE, page.findViewById(R.id.btn_home_no_location).getVisibility());
        // The info window is taken as the map view's first child, and its location time must not
        // be empty.
        View info = ((ViewGroup) page.findViewById(R.id.home_map)).getChildAt(0);
        assertFalse(((TextView) info.findViewById(R.id.tv_location_time)).getText().toString().isEmpty());

        // Clicking the info window must start MapActivity, passing a ResLocation that carries the
        // vehicle name and the latitude as the string "31.2304".
        info.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        ResLocation sent = (ResLocation) next.getSerializableExtra("vehicleLocation");
        assertEquals("我的爱车", sent.getVehicleName());
        assertEquals("31.2304", sent.getLatitude());
    }

    // ---------- job 6: the vehicle's map ----------

    @Test
    public void mapScreenShowsVehicleNameAndPosition() {
        // The location is built here and passed in the intent, so the screen needs nothing from
        // the server; the arguments are latitude, longitude, address and time.
        ResLocation location = new ResLocation("31.2304", "121.4737", "人民广场附近", "2024-01-01 10:00:00");
        location.setVehicleName("通勤车");
        MapActivity a = start(MapActivity.class, new Intent(app, MapActivity.class).putExtra("vehicleLocation", location));
        // texts() gathers every TextView string under the top bar, so the vehicle name only has to
        // appear somewhere in it.
        assertTrue(texts(a.findViewById(R.id.topbar)).contains("通勤车"));
        AMap map = ((MapView) a.findViewById(R.id.map_view)).getMap();
        // Exactly one marker is expected, and the camera must be centred on the car's longitude.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(CAR_A.latitude, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals(CAR_A.longitude, map.getCameraPosition().target.longitude, 1e-6);
        // The address text must show inside the map view itself.
        assertTrue(texts(a.findViewById(R.id.map_view)).contains("人民广场附近"));
    }

    // ---------- job 8: electronic fence ----------

    @Test
    public void circleFencePickedOnMapIsPreviewedSavedAndShownAgain() {
        FenceActivity a = fence(VIN_A);
        AMap map = map(a);
        // A tap 120 px right of the map centre places the centre marker, which carries the
        // fence_center icon.
        tapMap(a, 120, 0);
        Marker centre = marker(map, R.mipmap.fence_center);
        assertNotNull(centre);
        ((EditText) a.findViewById(R.id.et_fence_select_range)).setText("1.5");
        // Previewing turns the range, typed in km, into metres: 1.5 gives a radius of 1500 around
        // the centre marker.
        a.findViewById(R.id.tv_fence_eye).performClick();
        Circle circle = map.getCircles().get(0);
        assertEquals(1500, circle.getRadius(), 1e-6);
        assertEquals(centre.getPosition().latitude, circle.getCenter().latitude, 1e-9);
        // switched to a polygon that was not previewed: nothing is sent
        chooseType(a, 0);
        ((EditText) a.findViewById(R.id.et_fence_select_points)).setText("4");
        // The polygon was never previewed, so saving is refused with the preview-first toast.
        titleButton(a, "保存").performClick();
        assertEquals("请先查看围栏", ShadowToast.getTextOfLatestToast());
        // After switching back to the circle and turning the switch on, saving succeeds, which
        // finishes the activity.
        chooseType(a, 1);
        a.findViewById(R.id.sw_fence_select_switch).performClick();
        assertTrue(((SwitchView) a.findViewById(R.id.sw_fence_select_switch)).isOpened());
        titleButton(a, "保存").performClick();
        until(a::isFinishing);

        // Reopening with the same VIN reloads the saved fence: radius, centre, range text "1.5",
        // circle type label, open switch, and the car marker.
        FenceActivity again = fence(VIN_A);
        until(() -> map(again).getCircles().size() == 1);
        Circle stored = map(again).getCircles().get(0);
        assertEquals(1500, stored.getRadius(), 1e-6);
        assertEquals(centre.getPosition().longitude, stored.getCenter().longitude, 1e-9);
        assertEquals("1.5", text(again, R.id.et_fence_select_range));
        assertEquals("圆形围栏", text(again, R.id.btn_fence_select));
        assertTrue(((SwitchView) again.findViewById(R.id.sw_fence_select_switch)).isOpened());
        assertNotNull(marker(map(again), R.mipmap.fence_car));
    }

    @Test
    public void fenceRulesAskForCentreRangePointsAndPreviewInOrder() {
        FenceActivity a = fence(VIN_A);
        AMap map = map(a);
        // Preview checks the inputs in order: first a centre must be picked on the map, then a
        // range must be entered.
        a.findViewById(R.id.tv_fence_eye).performClick();
        assertEquals("请在地图上选点", ShadowToast.getTextOfLatestToast());
        tapMap(a, 0, 120);
        a.findViewById(R.id.tv_fence_eye).performClick();
        assertEquals("请选择围栏范围", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_fence_select_range)).setText("2");
        // Save and delete both give the preview-first toast while nothing has been previewed.
        titleButton(a, "保存").performClick();
        assertEquals("请先查看围栏", ShadowToast.getTextOfLatestToast());
        titleButton(a, "删除").performClick();
        assertEquals("请先查看围栏", ShadowToast.getTextOfLatestToast());

        // Row 0 is the polygon type, which shows the points row; previewing without a point count
        // draws nothing.
        chooseType(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_fence_select_points).getVisibility());
        a.findViewById(R.id.tv_fence_eye).performClick();
        assertEquals("请选择等分点数", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getPolygons().isEmpty());
        ((EditText) a.findViewById(R.id.et_fence_select_points)).setText("5");
        a.findViewById(R.id.tv_fence_eye).performClick();
        // A point count of 5 draws a polygon with 5 vertices.
        assertEquals(5, map.getPolygons().get(0).getPoints().size());

        // While a fence is on the map, a new tap is refused with a toast; the marker count before
        // and after shows no centre was added.
        int markers = map.getMapScreenMarkers().size();
        tapMap(a, -150, -150);
        assertEquals("需要先清除页面围栏 才能设置新的围栏中心点", ShadowToast.getTextOfLatestToast());
        assertEquals(markers, map.getMapScreenMarkers().size());

        // The circle type hides the points row, and its preview removes the polygon and its vertex
        // markers, drawing a 2000 m circle from range "2".
        chooseType(a, 1);
        assertEquals(View.GONE, a.findViewById(R.id.cl_fence_select_points).getVisibility());
        a.findViewById(R.id.tv_fence_eye).performClick();
        assertTrue(map.getPolygons().isEmpty());
        assertNull(marker(map, R.mipmap.fence_points));
        assertEquals(2000, map.getCircles().get(0).getRadius(), 1e-6);
        // back to the polygon after a circle preview: the removed vertices are not sent
        chooseType(a, 0);
        titleButton(a, "保存").performClick();
        assertEquals("请先查看围栏", ShadowToast.getTextOfLatestToast());

        // Clearing removes the circle, the centre marker and the range text, after which a tap
        // sets a new centre.
        a.findViewById(R.id.tv_fence_clear).performClick();
        assertTrue(map.getCircles().isEmpty());
        assertNull(marker(map, R.mipmap.fence_center));
        assertEquals("", text(a, R.id.et_fence_select_range));
        tapMap(a, -150, -150);
        assertNotNull(marker(map, R.mipmap.fence_center));
    }

    @Test
    public void inputLimitsOfRangePointsAndAngle() {
        FenceActivity a = fence(VIN_A);
        // typed() returns what the field kept, so "" means the input was rejected; the range takes
        // values up to 1000 with at most two decimals.
        assertEquals("", typed(a, R.id.et_fence_select_range, "1000.5"));
        assertEquals("", typed(a, R.id.et_fence_select_range, "12.345"));
        assertEquals("1000", typed(a, R.id.et_fence_select_range, "1000"));
        assertEquals("0.25", typed(a, R.id.et_fence_select_range, "0.25"));
        // Point counts 7 and 2 are rejected and 3 is kept; angles must be whole numbers up to 360.
        assertEquals("", typed(a, R.id.et_fence_select_points, "7"));
        assertEquals("", typed(a, R.id.et_fence_select_points, "2"));
        assertEquals("3", typed(a, R.id.et_fence_select_points, "3"));
        assertEquals("", typed(a, R.id.et_fence_select_angle, "361"));
        assertEquals("", typed(a, R.id.et_fence_select_angle, "1.5"));
        assertEquals("360", typed(a, R.id.et_fence_select_angle, "360"));
        EditText points = a.findViewById(R.id.et_fence_select_points);
        // Appending 4 and then 1 would make "41"; the field keeps "4", so the limit also applies
        // to each keystroke, not only to setText.
        points.setText("");
        points.getText().append("4");
        points.getText().append("1");
        assertEquals("4", points.getText().toString());
    }

    @Test
    public void polygonFenceIsRotatedSavedReloadedAndDeleted() {
        FenceActivity a = fence(VIN_A);
        AMap map = map(a);
        // The centre is set by tapping 100 px above the map centre.
        tapMap(a, 0, -100);
        LatLng c = marker(map, R.mipmap.fence_center).getPosition();
        chooseType(a, 0);
        ((EditText) a.findViewById(R.id.et_fence_select_range)).setText("1");
        ((EditText) a.findViewById(R.id.et_fence_select_points)).setText("4");
        ((EditText) a.findViewById(R.id.et_fence_select_angle)).setText("90");
        a.findViewById(R.id.tv_fence_eye).performClick();
        List<LatLng> points = map.getPolygons().get(0).getPoints();
        assertEquals(4, points.size());
        // first vertex 1 km due east of the centre, the second 1 km due south
        assertEquals(c.latitude, points.get(0).latitude, 1e-9);
        // Worked example: 1 km is about 1/111 degree of latitude, and longitude degrees shrink by
        // cos(latitude), so near 31.2° the same 1 km is about 1/(111 × 0.855) ≈ 0.01054 degrees
        // east.
        assertEquals(c.longitude + 1 / (111 * Math.cos(Math.toRadians(c.latitude))), points.get(0).longitude, 1e-9);
        assertEquals(c.latitude - 1 / 111.0, points.get(1).latitude, 1e-9);
        titleButton(a, "保存").performClick();
        // A successful save finishes the activity.
        until(a::isFinishing);

        FenceActivity again = fence(VIN_A);
        until(() -> map(again).getPolygons().size() == 1);
        assertEquals("多边形围栏", text(again, R.id.btn_fence_select));
        assertEquals("4", text(again, R.id.et_fence_select_points));
        assertEquals("90", text(again, R.id.et_fence_select_angle));
        // The range typed as "1" reloads as "1.0", so it comes back as a number.
        assertEquals("1.0", text(again, R.id.et_fence_select_range));
        assertEquals(points.get(2).longitude, map(again).getPolygons().get(0).getPoints().get(2).longitude, 1e-9);
        // The switch was never touched, so the reloaded fence has it off.
        assertFalse(((SwitchView) again.findViewById(R.id.sw_fence_select_switch)).isOpened());

        // Deleting empties the fields and removes the polygon and centre marker, but the page
        // stays open.
        titleButton(again, "删除").performClick();
        until(() -> text(again, R.id.et_fence_select_points).isEmpty());
        assertFalse(again.isFinishing());
        assertTrue(map(again).getPolygons().isEmpty());
        assertNull(marker(map(again), R.mipmap.fence_center));
        FenceActivity third = fence(VIN_A);
        // Nothing appears on a screen with no fence, so the test waits 500 ms of wall time and
        // then checks that the range and the overlays are still empty.
        long later = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > later);
        assertEquals("", text(third, R.id.et_fence_select_range));
        assertTrue(map(third).getPolygons().isEmpty() && map(third).getCircles().isEmpty());
    }

    @Test
    public void placeSearchFallsBackToLocatedCityAndSetsCentre() {
        FenceActivity a = fence(VIN_A);
        AMap map = map(a);
        EditText search = a.findViewById(R.id.et_fence_search);
        // Typing a query brings up the POI list once results arrive, and two results are expected
        // for this one.
        search.setText("步行街");
        View list = a.findViewById(R.id.ll_fence_poi);
        RecyclerView poi = a.findViewById(R.id.lv_fence_poi);
        until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, poi.getAdapter().getItemCount());
        // lay() is called before the view holders are looked up.
        lay(poi);
        View row = poi.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("南京路步行街", ((TextView) row.findViewById(R.id.tv_poi_title)).getText().toString());
        // The row subtitle joins city and district with "-".
        assertEquals("上海市-黄浦区", ((TextView) row.findViewById(R.id.tv_poi_content)).getText().toString());
        // Picking a row hides the list, puts the centre marker on the place and moves the camera
        // there.
        row.performClick();
        assertEquals(View.GONE, list.getVisibility());
        LatLng c = marker(map, R.mipmap.fence_center).getPosition();
        assertEquals(31.2364, c.latitude, 1e-9);
        assertEquals(121.4806, map.getCameraPosition().target.longitude, 1e-9);

        search.setText("外滩");
        until(() -> list.getVisibility() == View.VISIBLE);
        lay(poi);
        poi.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking a row from the second search clears the search box and hides the list; the
        // centre marker's latitude still reads 31.2364.
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(31.2364, marker(map, R.mipmap.fence_center).getPosition().latitude, 1e-9);
    }

    @Test
    public void failedSaveKeepsPageOpenWithServerMessage() {
        FenceActivity a = fence("LJP1A2B3C4D5XXXXX");
        // With an unknown VIN, opening the screen shows two toasts, the last being the server's
        // message, and puts no marker on the map.
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(map(a).getMapScreenMarkers().isEmpty());
        tapMap(a, 0, 0);
        ((EditText) a.findViewById(R.id.et_fence_select_range)).setText("1");
        a.findViewById(R.id.tv_fence_eye).performClick();
        // Toasts are reset so that the wait below can only match a toast caused by the save.
        ShadowToast.reset();
        titleButton(a, "保存").performClick();
        until(() -> "车辆不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed save the page stays open, with the circle preview still on the map.
        assertFalse(a.isFinishing());
        assertEquals(1, map(a).getCircles().size());
    }

    // ---------- helpers ----------

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** Opens the fence screen for a VIN and waits for the car's position (or the server's answer) and the located city. */
    private FenceActivity fence(String vin) {
        FenceActivity a = start(FenceActivity.class, new Intent(app, FenceActivity.class).putExtra("vin", vin));
        // Running the tasks posted to the main looper lets the screen begin its requests before
        // any waiting starts.
        ShadowLooper.idleMainLooper();
        if (VIN_A.equals(vin)) {
            until(() -> marker(map(a), R.mipmap.fence_car) != null);
        }
        return a;
    }

    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }

    private static Marker marker(AMap map, int icon) {
        for (Marker m : map.getMapScreenMarkers()) {
            // A marker is matched by comparing a descriptor built from the same resource with the
            // marker's icon; the first match is returned, or null if none.
            if (BitmapDescriptorFactory.fromResource(icon).equals(m.getOptions().getIcon())) {
                return m;
            }
        }
        return null;
    }

    /** A tap on the map, dx/dy pixels from its centre. */
    private static void tapMap(Activity a, int dx, int dy) {
        MapView v = a.findViewById(R.id.map);
        // The map must already have a size, since the tap position is worked out from its width
        // and height.
        assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
        float x = v.getWidth() / 2f + dx, y = v.getHeight() / 2f + dy;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are sent as one tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the fence type popup and picks a row (0 polygon, 1 circle). */
    private void chooseType(Activity a, int position) {
        View button = a.findViewById(R.id.btn_fence_select);
        button.performClick();
        // The type list is taken from the latest popup window, which must have exactly two rows.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        // The item click gets the row view built for that position, with the position passed as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static View titleButton(Activity a, String label) {
        View found = findText(a.findViewById(R.id.topbar), label);
        assertNotNull(label, found);
        return found;
    }

    /**
     * Searches depth first, starting at the root, and returns the first TextView whose text equals
     * the label; null if there is none.
     */
    private static View findText(View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Collects the text of every TextView in depth-first order, the root included.
     */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String typed(Activity a, int id, String value) {
        EditText e = a.findViewById(id);
        e.setText(value);
        return e.getText().toString();
    }

    private static String cardText(RecyclerView rv, int position) {
        lay(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        // Returns "" when no holder is laid out at that position, so the until conditions can keep
        // checking without failing.
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.tv_item_car_message)).getText().toString();
    }
}
