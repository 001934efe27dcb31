package com.milavan.one.common.oneapp.ui.menu;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.milavan.backend.BackendServer;
import com.milavan.me.activity.AboutMeActivity;
import com.milavan.one.common.R;
import com.milavan.one.common.login.LoginManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.milavan.cnloginsdk.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's menu page: its menus come from the menu service over mtop, shown three to a row with
 * a divider row before the special entries; a menu opens its page, the logout button logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    @Test
    public void menusOfTheUserShowInAGridOpenTheirPageAndLogoutEndsTheSession() throws Exception {
        BackendServer backend = freshBackend();
        Application app = RuntimeEnvironment.getApplication();
        Result login = new Result();
        LoginManager.doLogin(null, login);
        UserLoginActivity page = startNext(app, UserLoginActivity.class).get();
        passwordLogin(page, "worker", "worker123");
        waitFor(login::done);
        shadowOf(app).clearNextStartedActivities();

        UserMenuActivity.show(page);
        UserMenuActivity menu = startNext(app, UserMenuActivity.class).get();
        final RecyclerView grid = (RecyclerView) menu.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        assertTrue(backend.calls().contains("mtop mtop.milavan.cboss.pms.getmenu"));

        // four granted menus, two fillers, the divider row, the special entry, two fillers
        UserMenuAdapter adapter = (UserMenuAdapter) grid.getAdapter();
        assertEquals(10, adapter.getItemCount());
        assertEquals(adapter.TYPE_SPLITOR, adapter.getItemViewType(6));
        assertEquals("作业首页", adapter.getItemByTrimPosition(0).text);
        assertEquals("我的", adapter.getItemByTrimPosition(4).text);
        grid.measure(0, 0);
        grid.layout(0, 0, 720, 1600);
        assertEquals("上架", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.appNameText)).getText().toString());

        // the special entry (digit key 5 on a PDA, or a tap) opens its page
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("oneapp://com.milavan.mwms/me/about", opened.getDataString());
        assertEquals(AboutMeActivity.class.getName(),
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        // a filler does nothing
        grid.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        menu.onKeyUp(KeyEvent.KEYCODE_5, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        assertEquals("oneapp://com.milavan.mwms/me/about", shadowOf(app).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.right_action).performClick();
        waitFor(() -> backend.calls().contains("mtop mtop.milavan.cboss.cnaccount.session.invalid"));
        waitFor(() -> !LoginManager.isLogined());
    }
}
