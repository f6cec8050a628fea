/*
 * Checks the startup wiring of JinPengAplication under Robolectric, after logging in against
 * TestServer. SPUtil must keep the login fields until removeAccount clears them, while the
 * notFirst flag survives the clear. Vehicle lists handed to InitDatas must end up as LitePal
 * VehicleInfoTable rows, and each new list replaces every stored row. The helper store() records
 * the current local list reference and waits until InitDatas swaps it, so the rows are read only
 * after the write.
 */
package com.raldaro.telematic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldaro.telematic.db.VehicleInfoTable;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What JinPengAplication.onCreate sets up: SPUtil and LitePal, as the app then uses them. */
@RunWith(RobolectricTestRunner.class)
public class JinPengAplicationTest {

    @Test
    public void spUtilKeepsLoginUntilAccountIsRemoved() {
        // SPUtil and LitePal are set up in this application's onCreate, so the runner must have
        // built this exact class before either is used.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JinPengAplication);
        TestServer.start();
        TestServer.login();
        assertEquals("13800000000", SPUtil.getData("account", ""));
        assertEquals(1, SPUtil.getData("userId", 0));
        // LoadingActivity stores the version code as a long and casts what it reads to Long
        SPUtil.saveData("version", 3L);
        SPUtil.saveData("notFirst", true);
        // The value is read back through a Long cast, which only succeeds if the stored type came
        // back as a Long and not an Integer.
        assertEquals(3L, (long) (Long) SPUtil.getData("version", 0L));

        // removeAccount must reset account, password, token and userId to the defaults passed
        // here, while notFirst, saved as true above, must stay true.
        SPUtil.removeAccount();
        assertEquals("", SPUtil.getData("account", ""));
        assertEquals("", SPUtil.getData("password", ""));
        assertEquals("", SPUtil.getData("token", ""));
        assertEquals(0, SPUtil.getData("userId", 0));
        assertEquals(true, SPUtil.getData("notFirst", false));
    }

    /**
     * Fills only the fields the stored row is checked against; the 1 passed ninth is what later
     * reads back as the row's type (1.0).
     */
    private static ResVehicleInfo vehicle(String vin, int accountId, String mac, String name, String pwd, int selectId) {
        ResVehicleInfo v = new ResVehicleInfo(0, vin, accountId, mac, name, pwd, "", "", 1, 0, "", "", "车", "");
        v.setSelectId(selectId);
        return v;
    }

    private static List<VehicleInfoTable> store(ResVehicleInfo... vehicles) {
        // The reference is kept so the wait below can detect the swap by identity and not by
        // content.
        List<VehicleInfoTable> before = InitDatas.getInstance().getLocalVehicleInfoTableList();
        InitDatas.getInstance().setResVehicleInfos(new ArrayList<>(Arrays.asList(vehicles)));
        // findAll runs only once InitDatas holds a new list object, so it sees the rows written
        // for this call.
        TestServer.waitFor(() -> InitDatas.getInstance().getLocalVehicleInfoTableList() != before);
        return LitePal.findAll(VehicleInfoTable.class);
    }

    @Test
    public void litePalSavesFindsAndDeletesVehicleRows() {
        // Nulling the list first gives store() a known starting reference that any stored list
        // will differ from.
        InitDatas.getInstance().setLocalVehicleInfoTableList(null);
        List<VehicleInfoTable> rows = store(
                vehicle("LJP1A2B3C4D500001", 1, "C0:11:22:33:44:01", "DM-0001", "123456", 2),
                vehicle("LJP1A2B3C4D500002", 7, "C0:11:22:33:44:02", "DM-0002", "654321", 0));
        assertEquals(2, rows.size());
        VehicleInfoTable a = rows.get(0);
        assertEquals("LJP1A2B3C4D500001", a.getVin());
        // accountId comes back as a double, and zero tolerance means the int 1 must round-trip
        // exactly as 1.0.
        assertEquals(1.0, a.getAccountId(), 0);
        assertEquals("C0:11:22:33:44:01", a.getBlueMac());
        assertEquals("DM-0001", a.getBlueName());
        assertEquals("123456", a.getBluePassword());
        assertEquals(1.0, a.getType(), 0);
        assertEquals(2, a.getSelectId());
        assertEquals("LJP1A2B3C4D500002", rows.get(1).getVin());

        // a new list replaces every stored row
        rows = store(vehicle("LJP1A2B3C4D500002", 1, "C0:11:22:33:44:02", "DM-0002", "654321", 2));
        assertEquals(1, rows.size());
        assertEquals("654321", rows.get(0).getBluePassword());

        // The replacement left only the second VIN, so deleting the first matches 0 rows and
        // deleting the second matches exactly 1.
        assertEquals(0, LitePal.deleteAll(VehicleInfoTable.class, "vin = ?", "LJP1A2B3C4D500001"));
        assertEquals(1, LitePal.deleteAll(VehicleInfoTable.class, "vin = ?", "LJP1A2B3C4D500002"));
        assertTrue(LitePal.findAll(VehicleInfoTable.class).isEmpty());
    }
}
