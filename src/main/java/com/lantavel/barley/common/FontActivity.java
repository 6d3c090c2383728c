package com.lantavel.barley.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sms.common.fontpickermodule.FontPickerFragment;

/**
 * The font screen (drawer's Font entry, keyboard toolbar's font function): the font picker.
 */
public class FontActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FontPickerFragment())
                    .commit();
        }
    }
}
