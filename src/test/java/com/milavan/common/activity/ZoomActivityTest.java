package com.milavan.common.activity;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.milavan.backend.BackendServer;
import com.milavan.common.R;
import com.milavan.common.view.ScaleImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The zoom pager shows the images it is given. */
@RunWith(RobolectricTestRunner.class)
public class ZoomActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = BackendServer.start();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        server.http("/zoom/*", call -> new BackendServer.Raw(200, "image/png", bytes));
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** The intent the Phoenix page "warehouse/common/zoom" resolves to. */
    private Intent zoomIntent(List<String> images) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("oneapp://com.milavan.mwms/common/zoom"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ZoomActivity.class.getName(), target.activityInfo.name);
        intent.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        JSONObject model = new JSONObject();
        model.put("__z_title", "包裹照片");
        model.put("__list", images);
        intent.putExtra("jsonModel", model.toJSONString());
        return intent;
    }

    @Test
    public void pagerShowsGivenImages() throws Exception {
        String base = server.url() + "/zoom/";
        ZoomActivity zoom = Robolectric.buildActivity(ZoomActivity.class,
                zoomIntent(Arrays.asList(base + "a.png", base + "b.png", base + "c.png"))).setup().visible().get();
        ViewPager pager = zoom.findViewById(R.id.viewpager);
        TextView indicator = zoom.findViewById(R.id.indicator_tv);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3", indicator.getText().toString());

        for (int i = 0; i < 300 && !server.calls().contains("GET /zoom/a.png"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(server.calls().contains("GET /zoom/a.png"));
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals("3/3", indicator.getText().toString());
        for (int i = 0; i < 300 && !server.calls().contains("GET /zoom/c.png"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(server.calls().containsAll(Arrays.asList("GET /zoom/b.png", "GET /zoom/c.png")));
        ScaleImageView third = (ScaleImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.imageView);
        assertNotNull(third.getDrawable());
    }

    @Test
    public void emptyOrMissingListCloses() {
        ZoomActivity empty = Robolectric.buildActivity(ZoomActivity.class, zoomIntent(Arrays.<String>asList())).setup().get();
        assertTrue(empty.isFinishing());
        Intent none = zoomIntent(Arrays.<String>asList());
        none.removeExtra("jsonModel");
        assertTrue(Robolectric.buildActivity(ZoomActivity.class, none).setup().get().isFinishing());
    }
}
