/*
 * Signs a user in, moves the device with Robolectric's LocationManager shadow and relocates, then
 * creates a new address from the select-address page. It checks what lands in the stub server's
 * record for that user. The nested Contacts provider and the granted permission are put in place
 * before the contacts button is touched, so the pick result finds a row to read. picker searches
 * the activities started for a result to find the contact pick, and tapRow walks the map page's
 * views to the list row of a place. The create view is kept so the test can check that the map
 * returns to that same page.
 */
package com.wm.priberix.pages.home.storeaddr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.priberix.address.pages.DMCreateAddressPage;
import com.priberix.address.pages.DMMapSearchAddressPage;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home page's select-address page: "relocate" takes the device's new fix as the current location; its new-address
 * button opens the address module's create page, whose contacts button takes the phone number of the contact picked,
 * whose address row opens the map, and whose save button saves the place chosen there.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class SelectAddressCreateAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void relocateAndANewAddressFromTheSelectPage() throws Exception {
        Activity top = AppRun.start();
        Shop.User u = AppRun.signInWithPassword("13900139000");
        AppRun.click(top, "城东花园"); // the home page's address
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSelectAddressPage, 5000));
        View select = AppRun.topPage();
        TextView current = select.findViewWithTag("mCurrentLocationTV");
        // The first fix names the start place. Waiting for it here keeps that first update from
        // being mistaken for the relocated one.
        assertTrue(AppRun.until(() -> "城东花园".contentEquals(current.getText()), 10000));

        // the device moved across town: relocating shows the place there
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9398);
        fix.setLongitude(116.4781);
        // A Location holds time 0 unless it is set, so this stamps the fix with the current clock.
        fix.setTime(System.currentTimeMillis());
        // The shadow's last known GPS fix is what the relocate touch has to read and turn into the
        // other place name.
        shadowOf((LocationManager) top.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        AppRun.touch(top, select.findViewWithTag("relocate"));
        assertTrue(current.getText().toString(), AppRun.until(() -> "朝阳公园小区".contentEquals(current.getText()), 10000));

        AppRun.touch(top, select.findViewWithTag("mFloatCreateAddressTV,onFloatCreateAddress"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMCreateAddressPage, 5000));
        View create = AppRun.topPage();
        AppRun.idle(1000);
        // the phone's contacts button opens the contact picker; the contact picked there gives the phone number
        shadowOf(top.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppRun.touch(top, create.findViewWithTag("selectTel"));
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent it found. Each retry of picker
        // takes intents off the started queue as it scans them.
        assertTrue(AppRun.until(() -> (pick[0] = picker(top)) != null, 5000));
        // Returns RESULT_OK with the URI of contact 1, the only URI for which Contacts answers
        // with a row.
        shadowOf(top).receiveResult(pick[0].intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1")));
        // The provider gives the number with spaces, so this assertion needs the field to hold the
        // eleven digits without them.
        assertEquals("13800138000", ((TextView) create.findViewWithTag("mTelET")).getText().toString());
        AppRun.touch(top, create.findViewWithTag("mAddressTV,onClickAddress"));
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMMapSearchAddressPage, 5000));
        View map = AppRun.topPage();
        // map.isShown is checked as well, so the place name counts only once the map page itself
        // is on screen.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> map.isShown() && AppRun.texts(top).contains("朝阳公园小区"), 10000));
        tapRow(top, map, "朝阳公园小区"); // the place at the device's new fix
        // Picking the row must close the map and return to the same create page object.
        assertTrue(AppRun.until(() -> AppRun.topPage() == create, 5000));
        ((TextView) create.findViewWithTag("mConsigneeET")).setText("李四");
        ((TextView) create.findViewWithTag("mDetailET")).setText("5 层 501");
        AppRun.touch(top, create.findViewWithTag("saveAddress,onSaveBtnClick"));
        // The saved address shows up in the server's record for u. The wait allows for the save
        // request to finish.
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> !u.addresses.isEmpty(), 10000));
        // The first saved address must carry the id of the place picked on the map and the detail
        // typed on the create page.
        assertEquals("B000A80005", u.addresses.get(0).poiId);
        assertEquals("5 层 501", u.addresses.get(0).detail);
    }

    /** The contact picker that the activity has started, or null. */
    private static ShadowActivity.IntentForResult picker(Activity top) {
        // Each call to getNextStartedActivityForResult removes one started intent. Intents that
        // don't match are dropped, and the loop ends with null once the queue is empty.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(top).getNextStartedActivityForResult()) != null; ) {
            // A match needs both ACTION_PICK and the contacts content URI as its data.
            if (Intent.ACTION_PICK.equals(started.intent.getAction())
                    && ContactsContract.Contacts.CONTENT_URI.equals(started.intent.getData())) {
                return started;
            }
        }
        return null;
    }

    /** The phone's contacts: one contact whose number is written with spaces; any other query finds nothing. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null projection becomes a single _id column, so the cursor always has at least one
            // column.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{"_id"});
            // Only the URI of contact 1 gets a row. Any other URI returns an empty cursor with the
            // requested columns.
            if (uri.equals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"))) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    // Each column gets "1" except the phone number column. For example, the
                    // projection {"_id", Phone.NUMBER} gives the row {"1", "138 0013 8000"}.
                    row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(cursor.getColumnName(i)) ? "138 0013 8000" : "1";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider only answers queries: getType, insert, delete and update report nothing and
         * change nothing.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the list row whose text ends with the place's name (the nearest place's row starts with an icon). */
    private static void tapRow(Activity top, View v, String place) throws InterruptedException {
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(place)) {
            // Climbs until the parent is the AdapterView, so v becomes the list row itself, which
            // is the view that the list turns into an item click.
            while (!(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            AppRun.touch(top, v);
            // The idle gives the page time to act on the tap before the walk goes on.
            AppRun.idle(1000);
        } else if (v instanceof ViewGroup) {
            // The walk does not stop after a tap, so every text in the tree that ends with the
            // name gets its row touched.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tapRow(top, ((ViewGroup) v).getChildAt(i), place);
            }
        }
    }
}
