/*
 * Shows one visitor record read-only, filling five text views from string extras of the launching
 * intent: CustomerName, VisitorName, VisitorTel, CarNO and VisitDate. The title is fixed, and
 * BackClickListener handles the back button.
 */
package com.pritatra.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.R;

public class VisitorRecordsDetailActivity extends Activity
{

	private Button backButton;
	private TextView titleView;
	private TextView customerNameView;
	private TextView visitorNameView;
	private TextView visitorTelView;
	private TextView carNoView;
	private TextView visitDateView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_records_details);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("访客记录详情");
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener(this));
		
		customerNameView = (TextView) findViewById(R.id.visitor_records_detail_customername);
		visitorNameView = (TextView) findViewById(R.id.visitor_records_detail_visitorname);
		visitorTelView = (TextView) findViewById(R.id.visitor_records_detail_visitortel);
		carNoView = (TextView) findViewById(R.id.visitor_records_detail_carnO);
		visitDateView = (TextView) findViewById(R.id.visitor_records_detail_visitdate);
		
		// Values are shown as passed, with no formatting or checks; an extra that is missing comes
		// back as null.
		customerNameView.setText(getIntent().getStringExtra("CustomerName"));
		visitorNameView.setText(getIntent().getStringExtra("VisitorName"));
		visitorTelView.setText(getIntent().getStringExtra("VisitorTel"));
		carNoView.setText(getIntent().getStringExtra("CarNO"));
		visitDateView.setText(getIntent().getStringExtra("VisitDate"));
		
	}

}
