package com.ixmetec.dvpn.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blongho.country_data.World;
import com.ixmetec.dvpn.AppTestBase;
import com.ixmetec.dvpn.R;
import com.ixmetec.dvpn.utils.AppData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HelperTest extends AppTestBase {

    private static Server server(String code, String protocols, String group) {
        return new Server("x", String.valueOf(World.getFlagOf(code)), "", "", "", "", "", protocols, "", code, group);
    }

    @Test
    public void filterServersGroupsByFlagWithinTheUsersGroup() throws Exception {
        openMain("test1", "pass123");
        ArrayList<Server> list = new ArrayList<>(AppData.serverLists);
        list.add(server("nl", "OpenVPN", "gold"));
        list.add(server("us", "OpenVPN", "gold"));
        Server warp = server("اتصال هوشمند", "warp", "gold");
        list.add(warp);
        List<String> names = new ArrayList<>();
        List<List<Object>> groups = new Helper().filterServers(list);
        for (List<Object> g : groups) names.add((String) g.get(0));

        assertEquals(List.of("nl", "de", "fr", "gb", "اتصال هوشمند"), names);
        assertEquals(World.getFlagOf("nl"), groups.get(0).get(1));
        assertEquals(List.of(list.get(0), list.get(2)), groups.get(0).get(2));
        assertEquals(List.of(list.get(5)), groups.get(3).get(2));
        assertEquals(R.drawable.fast, groups.get(4).get(1));
        assertEquals(List.of(warp), groups.get(4).get(2));
        assertTrue(new Helper().filterServers(null).isEmpty());
    }
}
