package com.dralefen.ywkj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.dralefen.R;

/**
 * Editor of one text field, several lines. Extras: title, hint, content, num (the maximum length).
 * "保存" returns RESULT_OK with the text as entered in the extra content.
 */
public class EditActivity extends BaseActivity {
    protected EditText editTextContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        editTextContent = findViewById(R.id.editText_content);
        setBackBtn();
        setTitleR("保存");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setTitle(bundle.getString("title", ""));
            editTextContent.setHint(bundle.getString("hint", ""));
            String num = bundle.getString("num", "");
            if (!"".equals(num)) {
                editTextContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(num))});
            }
            editTextContent.setText(bundle.getString("content", ""));
        }
    }

    @Override
    public void onRBtnClick() {
        super.onRBtnClick();
        Intent intent = new Intent();
        intent.putExtra("content", editTextContent.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
