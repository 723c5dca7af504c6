/*
 * Drives a neighbourhood post from the member tab to the refreshed show list, checking the
 * server's store along the way. The nested Media provider plays the phone's media store: an 8x8
 * PNG is written to the cache, its path goes into the static field, and the provider is registered
 * under MediaStore's authority before the picker opens, so the picker finds that one picture. The
 * flow is member tab, show tab, the add button, a refused publish, a topic, the picture, a
 * published post, and a pull on the list. The add button's view is kept so the list can later be
 * found by climbing up from it.
 */
package com.wm.priberix.pages.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.R;
import com.wm.priberix.pages.photo.pictureselector.PictureSelectorPage;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The neighbourhood post page (app://DMFocusPublishPage, opened by the show view's add button): publishing without a
 * title is refused; the topic row opens the topic list, which lists the store's topics that the server answers. A
 * picture of the phone chosen in the picker, a title, words and a topic make a post: the server keeps it with its
 * uploaded picture, and the show list, pulled down, shows it first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class FocusPublishAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void publishWithoutTitleIsRefusedAndAPictureChosenInThePickerIsPublished() throws Exception {
        Activity top = AppRun.start();
        Shop.User user = AppRun.signInWithPassword("13900139000"); // the page asks for a signed-in user
        // The file has to exist and decode, since the picker lists it and the post uploads it; the
        // try block closes the stream before the path is used.
        File photo = new File(top.getCacheDir(), "breakfast.png"); // a picture on the phone, in its media store
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the provider is registered, because query reads this static field for every
        // row it builds.
        Media.path = photo.getAbsolutePath();
        // Queries the app makes to MediaStore's authority through the content resolver now reach
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Granted up front, so any check of this permission during the flow finds it held.
        shadowOf(top.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.until(() -> AppRun.texts(top).contains("会员"), 5000);
        AppRun.click(top, "会员");
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("晒一晒"), 10000));
        AppRun.click(top, "晒一晒");
        assertTrue(AppRun.until(() -> AppRun.texts(top).contains("苹果小兔子"), 10000)); // the show list loaded
        // Kept in show because the climb to the show list starts from this button.
        View show = AppRun.find(AppRun.topPage(), R.id.mShowAddTopic);
        AppRun.touch(top, show); // the show view's add button
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMFocusPublishPage, 5000));
        View page = AppRun.topPage();
        ((EditText) page.findViewWithTag("etContent")).setText("煎蛋和牛奶"); // the button takes taps once something is written
        AppRun.touch(top, page.findViewWithTag("btPublish,btPublishClick"));
        assertEquals("请输入标题！", ShadowToast.getTextOfLatestToast());

        AppRun.touch(top, page.findViewWithTag("rlTopic,rlTopicClick"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMFocusTopicListPage, 5000));
        assertTrue(AppRun.until(() -> AppRun.find(AppRun.topPage(), "我的早餐") != null
                && AppRun.find(AppRun.topPage(), "果盘创意") != null, 5000));
        AppRun.touch(top, AppRun.find(AppRun.topPage(), "我的早餐"));
        // Choosing a topic returns to the same publish page instance, which the test keeps using.
        assertTrue(AppRun.until(() -> AppRun.topPage() == page, 5000));

        AppRun.touch(top, AppRun.find(page, R.id.rl_root)); // the add tile, first in the pictures
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof PictureSelectorPage, 5000));
        View picker = AppRun.topPage();
        RecyclerView grid = picker.findViewWithTag("recyclerView");
        // Index 0 is the camera tile, index 1 the phone's one picture.
        assertTrue(AppRun.until(() -> grid.getChildCount() == 2, 5000)); // the camera tile and the phone's picture
        AppRun.render(top);
        // Ticking the picture makes its check label show its place in the selection, 1.
        AppRun.touch(top, grid.getChildAt(1).findViewById(R.id.rl_check));
        assertEquals("1", ((TextView) grid.getChildAt(1).findViewById(R.id.check)).getText().toString());
        AppRun.touch(top, picker.findViewWithTag("btConfirm,btConfirmClick"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() == page, 5000));
        RecyclerView pictures = page.findViewWithTag("recyclerView");
        AppRun.render(top);
        assertEquals(2, pictures.getAdapter().getItemCount()); // the chosen picture and the add tile

        ((EditText) page.findViewWithTag("etTitle")).setText("周末的早餐");
        AppRun.touch(top, page.findViewWithTag("btPublish,btPublishClick"));
        Shop shop = ApiServer.running().shop();
        // Waits until the store holds 3 show contents; on failure the latest toast explains why
        // the publish stalled.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppRun.until(() -> shop.showContents.size() == 3, 10000));
        // The new post sits at index 0, the head that the refreshed list shows first.
        JsonObject post = shop.showContents.get(0).getAsJsonObject();
        assertEquals("周末的早餐", post.get("title").getAsString());
        assertEquals("煎蛋和牛奶", post.get("content").getAsString());
        assertEquals("1", post.get("topicId").getAsString());
        assertEquals(user.nickname, post.get("nickname").getAsString());
        String img = post.get("img").getAsString();
        // The part of the img URL after "/img/" is the upload's key: for ".../img/a.png", indexOf
        // finds the slash and +5 skips the five characters of "/img/", leaving "a.png", which
        // shop.upload must know.
        assertNotNull(img, shop.upload(img.substring(img.indexOf("/img/") + 5))); // the picture, as uploaded
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() != page, 5000));

        View list = show; // the show list: pulled down, it shows the post
        // Climbs until a ViewGroup holds "苹果小兔子", an item the list already shows, so the
        // RecyclerView is searched for inside that ancestor.
        while (!(list instanceof ViewGroup) || AppRun.find(list, "苹果小兔子") == null) {
            list = (View) list.getParent();
        }
        RecyclerView feed = find(list, RecyclerView.class);
        int[] at = new int[2];
        feed.getLocationInWindow(at);
        float x = at[0] + feed.getWidth() / 2f;
        // 11 points, x fixed at the middle, y from 20 below the feed's top down by a twentieth of
        // its height each step: for a height of 400 the y offsets run 20, 40, ..., 220, so the
        // drag ends halfway down.
        float[] path = new float[22];
        for (int i = 0; i <= 10; i++) {
            path[2 * i] = x;
            path[2 * i + 1] = at[1] + 20 + feed.getHeight() * i / 20f;
        }
        AppRun.gesture(feed.getRootView(), 300, path);
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("周末的早餐"), 10000));
    }


    /**
     * Depth-first: returns the view itself if it matches, else the first match among its children
     * in order, else null; views that aren't ViewGroups end the loop at once.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** The phone's media store: the one picture (its file, 8x8, added now); any other query finds nothing. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test can only hand it the
         * path through this field.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Uses the columns asked for, or DATA alone when projection is null; a URI other than
            // the external images one gets this cursor with no rows.
            MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[]{MediaStore.Images.Media.DATA});
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    String column = cursor.getColumnName(i);
                    // DATA gets the file's path, DATE_ADDED the current time in seconds, and every
                    // other column 8, the picture's width and height in pixels when those are
                    // asked for.
                    row[i] = MediaStore.Images.Media.DATA.equals(column) ? path
                            : MediaStore.Images.Media.DATE_ADDED.equals(column) ? System.currentTimeMillis() / 1000 : 8;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The store is read-only: no type, inserts return null, and deletes and updates touch 0
         * rows.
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
}
