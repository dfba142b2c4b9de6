package com.dralefen.ywkj.activity;

import android.os.Bundle;

/**
 * Editor of a one-line text field; otherwise as EditActivity.
 */
public class EditSActivity extends EditActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editTextContent.setSingleLine(true);
    }
}
