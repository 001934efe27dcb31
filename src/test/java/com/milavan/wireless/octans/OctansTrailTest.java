package com.milavan.wireless.octans;

import android.app.Application;

import com.milavan.wireless.octans.persistence.OctansDAO;
import com.milavan.wireless.octans.persistence.OctansSQLiteDAO;
import com.milavan.wireless.octans.persistence.TrailInfoOption;
import com.milavan.wireless.octans.trail.TrailContext;
import com.milavan.wireless.octans.trail.dto.OrderDispatchTrailInfoDTO;
import com.milavan.wireless.octans.trail.dto.TrailInfoDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OctansTrailTest {

    @Test
    public void trailRecordsAreSavedReplacedByUuidAndReadBackNewestFirst() {
        TrailContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        OctansDAO dao = OctansSQLiteDAO.getInstance();

        OrderDispatchTrailInfoDTO first = point("o1", "p1", 1000);
        first.senderDistance = 12.5;
        assertTrue(dao.saveTrailInfo("trail_orderdispatch", first) > 0);
        assertTrue(dao.saveTrailInfoList("trail_orderdispatch", Arrays.<TrailInfoDTO>asList(point("o1", "p2", 2000), point("o1", "p1", 3000), point("o2", "p3", 4000))));
        assertFalse(dao.saveTrailInfoList("trail_orderdispatch", Arrays.<TrailInfoDTO>asList()));
        assertEquals(-1, dao.saveTrailInfo("trail_orderdispatch", point("o1", null, 5000)));

        TrailInfoOption option = new TrailInfoOption();
        option.bizType = "trail_orderdispatch";
        option.userId = 7;
        option.bizKey = "o1";
        List<TrailInfoDTO> trail = dao.queryTrailInfos(option);
        assertEquals(2, trail.size());
        assertEquals(3000, trail.get(0).timestamp);
        assertEquals("p1", trail.get(0).uuid);
        assertEquals(8.0, ((OrderDispatchTrailInfoDTO) trail.get(1)).senderDistance, 0.001);

        assertTrue(dao.clearTrailInfos("trail_orderdispatch"));
        option.bizKey = null;
        assertTrue(dao.queryTrailInfos(option).isEmpty());
    }

    private static OrderDispatchTrailInfoDTO point(String bizKey, String uuid, long timestamp) {
        OrderDispatchTrailInfoDTO dto = new OrderDispatchTrailInfoDTO();
        dto.bizKey = bizKey;
        dto.uuid = uuid;
        dto.timestamp = timestamp;
        dto.userId = 7;
        dto.lat = 30.1;
        dto.lon = 120.1;
        dto.senderDistance = 8.0;
        return dto;
    }
}
