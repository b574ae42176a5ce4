/*
 * Only sets activity_register_query_fang_hao as its content; it reads no extras, sets no listeners
 * and returns no result.
 */
package com.pritatra.activity.register;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pritatra.R;

public class RegisterQueryFangHaoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_query_fang_hao);
    }
}
