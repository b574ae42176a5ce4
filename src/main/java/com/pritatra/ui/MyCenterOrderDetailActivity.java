/*
 * Shows one bill's type, date, amount, address and memo, read from intent extras whose keys match
 * the ones MyCenterOrderActivity puts when a row is tapped; the back button closes it.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.R;

public class MyCenterOrderDetailActivity extends Activity {
    private TextView titleView;
    private Button backButton;
    
	private TextView chargeTypeView;
	private TextView chargeDateView;
	private TextView chargeMoneyView;
	private TextView addressView;
	private TextView chargeMemoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_order_detail);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.MyCenterOrderDetailActivity1);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new OrderDetailBackListener());

		chargeTypeView=(TextView)findViewById(R.id.chargetype);
		chargeDateView=(TextView)findViewById(R.id.chargedate);
		chargeMoneyView=(TextView)findViewById(R.id.chargemny);
		addressView=(TextView)findViewById(R.id.address);
		chargeMemoView=(TextView)findViewById(R.id.chargememo);

		// Each view shows its extra as passed; an extra missing from the intent comes back as null
		// from getStringExtra.
		chargeTypeView.setText(getIntent().getStringExtra("chargetype"));
		chargeDateView.setText(getIntent().getStringExtra("chargedate"));
		chargeMoneyView.setText(getIntent().getStringExtra("chargemny"));
		addressView.setText(getIntent().getStringExtra("address"));
		chargeMemoView.setText(getIntent().getStringExtra("chargememo"));
	}

	//inner classes
	
	class OrderDetailBackListener implements View.OnClickListener{
		public void onClick(View v) {
			finish();
		}
	}
}
