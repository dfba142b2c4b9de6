/*
 * Shows one pushed message: the title and content come from the push_title and push_content extras
 * of the launching intent, and the back icon closes the screen.
 */
package com.dralefen.ywkj.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralefen.R;

public class MessageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TextView title_tv = findViewById(R.id.title_tv);
        TextView content_tv = findViewById(R.id.content_tv);
        Bundle extras = getIntent().getExtras();
        // With no extras, both views keep their layout text. A single missing key yields null,
        // which TextView shows as empty text.
        if (extras != null) {
            String push_title = extras.getString("push_title");
            String push_content = extras.getString("push_content");
            title_tv.setText(push_title);
            content_tv.setText(push_content);
        }
        ImageView back_iv = findViewById(R.id.back_iv);
        back_iv.setOnClickListener(view -> {
            finish();
        });
    }
}
