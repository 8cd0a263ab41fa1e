package com.cytevia.personal.base.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The list base every list screen rests on: header, data, footer and load-more rows. */
@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    private static class Adapter extends CommonAdapter<String> {
        final List<String> bound = new ArrayList<>();

        Adapter(List<String> data) {
            super(data);
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void convert(BaseViewHolder holder, String item, int position) {
            bound.add(position + ":" + item);
        }
    }

    @Test
    public void rowsComeAsHeaderDataFooterThenLoadMoreWhileAFullPageIsShown() {
        Adapter adapter = new Adapter(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        adapter.addFooterView(new View(RuntimeEnvironment.getApplication()));
        int[] asked = {0};
        adapter.setOnLoadMoreListener(() -> asked[0]++);
        adapter.openLoadMore(2);

        int[] types = new int[adapter.getItemCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = adapter.getItemViewType(i);
        }
        assertEquals("[273, 0, 0, 819, 546]", Arrays.toString(types));
        assertEquals(1, adapter.getHeaderCount());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // Data rows get their adapter position, header included; the load-more row asks once.
        assertEquals(Arrays.asList("1:a", "2:b"), adapter.bound);
        assertEquals(1, asked[0]);

        adapter.loadMoreFail();
        shadowOf(Looper.getMainLooper()).idle();
        TextView retry = (TextView) list.getLayoutManager().findViewByPosition(4);
        retry.performClick();
        assertEquals(2, asked[0]);

        adapter.loadMoreEnd();
        assertEquals(4, adapter.getItemCount());
        adapter.getData().clear();
        adapter.resetLoadMore();
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void aShortFirstPageShowsNoLoadMoreRow() {
        Adapter adapter = new Adapter(new ArrayList<>(Arrays.asList("a")));
        adapter.setOnLoadMoreListener(() -> { });
        adapter.openLoadMore(10);
        assertEquals(1, adapter.getItemCount());
    }
}
