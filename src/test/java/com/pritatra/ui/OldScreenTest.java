package com.pritatra.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritatra.R;
import com.pritatra.ServerTest;
import com.pritatra.widget.ChoiceDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the older screens' tests: their server pointed at the replacement (other hosts the screens
 * name, such as the static map, reach it as a proxy) and the owner 13800000001 (李明, room 101 of 翠湖花园)
 * signed in through the login screen and the tab host, which fill the session as the app does.
 */
public abstract class OldScreenTest extends ServerTest {

    @Before
    public void signIn() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.url().replaceFirst(".*:", ""));
        next(login("13800000001", "123456"), TabActivity.class);
    }

    @After
    public void dropProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Starts the screen as the app does: with the intent its caller built. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Fills in the login screen, keeps the password and logs in. */
    static LoginActivity login(String tel, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, tel);
        type(login, R.id.et_password, password);
        ((CheckBox) login.findViewById(R.id.check_box)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    static Intent waitNext(Activity from) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for the screen the activity starts next, checks it and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = waitNext(from);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return start(screen, started);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void waitToast(String text) {
        waitUntil(() -> text.equals(toast()));
    }

    /** The list inside a pull-to-refresh view (or the list itself). */
    static ListView list(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof ListView ? (ListView) view : (ListView) view.findViewById(android.R.id.list);
    }

    /** The rows of the list, without the pull-to-refresh header and footer. */
    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static void waitRows(ListView list, int count) {
        waitUntil(() -> rows(list) == count);
    }

    /** Taps the row (counted without the header). */
    static void tap(ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Pulls the pull-to-refresh view down from its top and lets go (as its touch handling sees it). */
    static void pullDown(ViewGroup view) {
        long t = SystemClock.uptimeMillis();
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 1500, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 1500, 0));
    }

    /** Waits for the chooser dialog the screen shows and chooses the entry. */
    static void choose(int entry) {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ChoiceDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(find(dialog.getWindow().getDecorView(), ListView.class), entry);
    }

    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
