/*
 * Checks HomeCommendJobAdapter by placing it in a RecyclerView inside a MessageActivity.
 * activity_message serves as the row layout because it contains title_tv. Each string in the list
 * becomes one row whose title_tv shows it.
 */
package com.dralefen.ywkj.adapter;

import static com.dralefen.Ui.row;
import static com.dralefen.Ui.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import com.dralefen.R;
import com.dralefen.ywkj.activity.MessageActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job rows, with the caller's row layout (any holding title_tv). */
@RunWith(RobolectricTestRunner.class)
public class HomeCommendJobAdapterTest {
    @Test
    public void eachJobShowsInItsRowTitle() {
        // The activity is started without extras only to supply a context and a content view to
        // attach the list to.
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new HomeCommendJobAdapter(screen, R.layout.activity_message, Arrays.asList("仓库分拣员", "餐厅服务员", "展会礼仪")));
        ((FrameLayout) screen.findViewById(android.R.id.content)).addView(list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("仓库分拣员", text(row(list, 0), R.id.title_tv));
        assertEquals("展会礼仪", text(row(list, 2), R.id.title_tv));
    }
}
