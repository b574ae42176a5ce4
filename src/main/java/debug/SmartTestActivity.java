/*
 * Test screen that shows one centered text view built in code, and tapping it shows a toast.
 */
package debug;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obdafen.commonlib.base.BaseActivity;
import com.obdafen.commonlib.uiutils.ToastUtil;

public class SmartTestActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout resource is used; this view becomes the whole content view.
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setText("DebugActivity\nClick to finish this activity");
        setContentView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click only shows a toast; nothing here calls finish.
                ToastUtil.show(SmartTestActivity.this,"点击");
            }
        });
    }
}
