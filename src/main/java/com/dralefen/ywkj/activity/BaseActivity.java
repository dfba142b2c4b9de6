/*
 * Gives each screen a shared title bar. setContentView puts the screen's layout inside
 * base_content of activity_base and wires the two right buttons to the onRBtnClick and
 * onR2BtnClick hooks, which subclasses override. setBackBtn, setTitle, setTitleR and setTitleR2
 * look up views of activity_base, so they only work after setContentView.
 */
package com.dralefen.ywkj.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralefen.R;

/**
 * Base of the screens with a title bar: the screen's layout goes below the bar. The back button
 * and the two right buttons stay hidden until setBackBtn / setTitleR / setTitleR2 show them.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The base layout goes in first, so findViewById afterwards finds both the bar and the
        // screen's own views.
        super.setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        findViewById(R.id.textView_titleRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRBtnClick();
            }
        });
        findViewById(R.id.textView_titleRight2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onR2BtnClick();
            }
        });
    }

    public void setBackBtn() {
        View back = findViewById(R.id.base_backLayout);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This overload takes a String and writes to the bar's text view. A non-String CharSequence
     * still resolves to Activity.setTitle.
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.textView_Title)).setText(title);
    }

    public void setTitleR(String text) {
        showButton(R.id.textView_titleRight, text);
    }

    public void setTitleR2(String text) {
        showButton(R.id.textView_titleRight2, text);
    }

    private void showButton(int id, String text) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Empty by default, so a shown right button does nothing until a subclass overrides this.
     */
    public void onRBtnClick() {
    }

    public void onR2BtnClick() {
    }
}
