/*
 * Starts SmartTestActivity under SmartHomeApplication and checks that a click on its content view
 * shows a toast and leaves the screen open.
 */
package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The smart-home module's debug app: its own Application and test screen, started as its debug build starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SmartHomeApplication.class)
public class SmartDebugTest {

    @Test
    public void theDebugScreenToastsOnAClickAndStaysOpen() {
        SmartTestActivity activity = Robolectric.buildActivity(SmartTestActivity.class).setup().get();
        // The activity's own root view: the first child of the content frame that setContentView
        // fills.
        View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        content.performClick();

        // Checked after the click, this confirms @Config put SmartHomeApplication in place of the
        // default Application.
        assertEquals(SmartHomeApplication.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals("点击", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
