/*
 * The start command's host (not a test: its name does not end in Test): starts the server replacement, points
 * the app at it and plays Android for the app under Robolectric. It launches the app as the launcher does,
 * starts each activity the app starts, advances the clock in 1 s steps and prints what the user sees (the
 * activity shown, its visible texts, dialogs and toasts) until the main screen shows its home tab. Where the
 * app waits for the user it says what the user does (first run: the guide, then the choice of an estate).
 * Then the app is closed and started again: the start-page ad counts down to the main screen.
 *   mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pritatra.App;
import com.pritatra.IndexActivityNew;
import com.pritatra.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int second;
    private String lastScreen = "";
    private CharSequence lastToast;
    private Dialog lastDialog;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        Hosts.pointAt(server);
        Hosts.playRawSounds(App.getApp());
        System.out.println("server replacement at " + server.url());
        try {
            run("first start");
            System.out.println("\n(the user closes the app)");
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            EventBus.getDefault().removeAllStickyEvents();
            run("second start");
        } finally {
            server.stop();
        }
    }

    private void run(String title) throws Exception {
        System.out.println("\n=== " + title + ": the launcher starts the app ===");
        second = 0;
        lastScreen = "";
        Intent launch = App.getApp().getPackageManager().getLaunchIntentForPackage(App.getApp().getPackageName());
        start(launch);
        // Unlike a device, the clock moves only when a step changes nothing, by 1 s of main-looper
        // time, and the run gives up after 60 steps.
        for (int step = 0; step < 60; step++) {
            settle();
            boolean changed = host();
            print();
            if (homeTabShown()) {
                System.out.println("=== the main screen shows its home tab ===");
                return;
            }
            if (!changed && !user()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                second++;
            }
        }
        System.out.println("=== stopped: the main screen's home tab did not show within 60 steps ===");
    }

    /** Lets network replies (okhttp threads) reach the main looper. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts what the app asked for and drops what it finished; true when the screen changed. */
    private boolean host() throws Exception {
        boolean changed = false;
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            // An intent with no component, such as a permission request, is only printed: unlike
            // Android, nothing resolves or answers it, so the app gets no result for it.
            if (next != null && next.getComponent() == null) {
                String[] asked = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("[" + second + " s] host: the app asks " + (asked == null ? next.getAction()
                        : "for permissions " + String.join(", ", asked)) + " (left unanswered)");
            } else if (next != null) {
                start(next);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                stack.remove(i).pause().stop().destroy();
                if (top && !stack.isEmpty()) {
                    // The activity below is restarted and resumed as Android does when the top one
                    // finishes, but unlike Android no onActivityResult is delivered to it.
                    top().restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void start(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        System.out.println("[" + second + " s] host: starts " + component.getShortClassName());
        ActivityInfo info = App.getApp().getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
        // Only singleTask is honoured; unlike Android, singleTop, singleInstance and intent flags
        // such as FLAG_ACTIVITY_CLEAR_TOP are ignored, so any other start adds a new instance on
        // top.
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(component.getClassName())) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    top().newIntent(intent).restart().resume();
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            top().pause();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        ActivityController controller = Robolectric.buildActivity(cls, intent).setup();
        if (!stack.isEmpty()) {
            top().stop();
        }
        stack.add(controller);
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Where the app waits for the user: the first-run guide and the choice of an estate. */
    private boolean user() {
        if (stack.isEmpty()) {
            return false;
        }
        Activity activity = top().get();
        View guideStart = activity.findViewById(R.id.start);
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        if (guideStart != null && pager != null && pager.getAdapter() != null) {
            if (guideStart.isShown()) {
                System.out.println("[" + second + " s] user: taps \"" + ((TextView) guideStart).getText() + "\"");
                guideStart.performClick();
            } else {
                System.out.println("[" + second + " s] user: swipes to the next guide page");
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            return true;
        }
        ViewGroup services = activity.findViewById(R.id.ll_services);
        if (activity.getClass().getSimpleName().equals("QueryServiceByLocationActivity") && services != null && services.getChildCount() > 0) {
            TextView first = (TextView) services.getChildAt(0);
            System.out.println("[" + second + " s] user: picks \"" + first.getText() + "\"");
            first.performClick();
            return true;
        }
        return false;
    }

    private boolean homeTabShown() {
        if (stack.isEmpty() || !(top().get() instanceof IndexActivityNew)) {
            return false;
        }
        TextView service = top().get().findViewById(R.id.services);
        ViewGroup menus = top().get().findViewById(R.id.menuC);
        return service != null && service.length() > 0 && menus != null && menus.getChildCount() > 0;
    }

    private void print() {
        if (stack.isEmpty()) {
            return;
        }
        Activity activity = top().get();
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        String screen = activity.getClass().getSimpleName() + ": " + String.join(" | ", texts);
        if (!screen.equals(lastScreen)) {
            System.out.println("[" + second + " s] screen " + screen);
            lastScreen = screen;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("[" + second + " s] dialog: " + (dialogTexts.isEmpty() ? "(pictures only)" : String.join(" | ", dialogTexts)));
            lastDialog = dialog;
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("[" + second + " s] toast: " + toast);
            lastToast = toast;
        }
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
