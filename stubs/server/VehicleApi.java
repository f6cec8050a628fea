// Stand-in backend, vehicle paths: binding, commands and their poll, real-time data, journeys, warnings, fence; a simulated vehicle state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class VehicleApi {

    /** The simulated ride: average and top speed, journeys counted in whole minutes. */
    private static final double RIDE_SPEED = 20.0;
    private static final double TOP_SPEED = 25.0;

    private VehicleApi() {
    }

    static void install(StubServer s) {
        s.route("/appClient/getVehicleInfoByVin", false, r -> {
            JsonObject v = vehicle(s, r);
            JsonObject o = StubServer.copy(v, "vin", "licenseNum", "engineNumber", "productionDate", "materialsId", "onlineState",
                    "carName", "onlineTime", "vehicleOwnType", "factoryId", "vehicleProperty", "tconfigure");
            o.addProperty("keyId", 1 + indexOf(s.arr("vehicles"), v));
            o.addProperty("curDate", StubServer.day(System.currentTimeMillis()));
            o.addProperty("curTime", StubServer.now().substring(11));
            o.addProperty("timId", StubServer.s(v, "tboxId"));
            o.addProperty("registerServer", s.base);
            o.addProperty("battery", StubServer.s(v, "batteryCapacity"));
            return o;
        });
        s.route("/appClient/bindVehicle", false, r -> {
            JsonObject v = vehicle(s, r);
            if (s.find("bindings", "vin", r.s("vin")) != null) {
                throw new StubServer.Fail("该车辆已被绑定");
            }
            JsonObject b = new JsonObject();
            b.addProperty("id", s.nextId("bindings"));
            b.addProperty("vin", StubServer.s(v, "vin"));
            b.addProperty("accountId", r.acc("accountId"));
            b.addProperty("vehicleName", or(r.s("vehicleName"), StubServer.s(v, "carName")));
            b.addProperty("blueMac", or(r.s("blueMac"), StubServer.s(v, "mac")));
            b.addProperty("blueName", or(r.s("blueName"), StubServer.s(v, "bluetoothName")));
            b.addProperty("bluePassword", or(r.s("bluePassword"), StubServer.s(v, "bluetoothPassword")));
            b.addProperty("startTime", StubServer.now());
            b.addProperty("endTime", "0");
            b.addProperty("type", 0);
            s.arr("bindings").add(b);
            return binding(s, b);
        });
        s.route("/appClient/listByAccountId", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.arr("bindings")) {
                if (StubServer.n(e.getAsJsonObject(), "accountId") == r.acc("accountId")) {
                    list.add(binding(s, e.getAsJsonObject()));
                }
            }
            return list;
        });
        // a VIN with no binding is answered as a success with no data
        s.route("/appClient/getVehicleBindInfoByVin", false, r -> {
            JsonObject b = s.find("bindings", "vin", r.s("vin"));
            return b == null ? null : binding(s, b);
        });
        s.route("/appClient/updateVehicleBindName", false, r -> {
            JsonObject b = bound(s, r);
            String name = or(r.s("vehicleName"), or(r.s("carName"), r.s("name")));
            if (name == null || name.isEmpty()) {
                throw new StubServer.Fail("请输入车辆名称");
            }
            b.addProperty("vehicleName", name);
            return binding(s, b);
        });
        s.route("/appClient/unBindVehicle", false, r -> {
            s.arr("bindings").remove(bound(s, r));
            return null;
        });

        s.route("/vc/start", false, r -> {
            JsonObject v = vehicle(s, r);
            boolean start = "01".equals(r.s("instruction"));
            if (start && StubServer.n(v, "running") == 0) {
                v.addProperty("rideStart", System.currentTimeMillis());
            } else if (!start && StubServer.n(v, "running") == 1) {
                endRide(v);
            }
            v.addProperty("running", start ? 1 : 0);
            if (!start) {
                v.addProperty("headLight", 0);
                v.addProperty("ambientStatus", 0);
                v.addProperty("ambientColor", 0);
            }
            return command(v, "start", "01", start ? "01" : "02");
        });
        s.route("/vc/light", false, r -> {
            JsonObject v = vehicle(s, r);
            boolean on = "01".equals(r.s("instruction"));
            v.addProperty("headLight", on ? 1 : 0);
            return command(v, "light", on ? "01" : "02", "01");
        });
        s.route("/vc/atmosphereLight", false, r -> {
            JsonObject v = vehicle(s, r);
            int n = r.i("instruction");
            v.addProperty("ambientStatus", n >= 1 && n <= 5 ? 1 : n == 6 ? 3 : 0);
            v.addProperty("ambientColor", n >= 1 && n <= 6 ? n : 0);
            return command(v, "atmosphereLight", n >= 1 && n <= 5 ? "01" : n == 6 ? "03" : "02", "01");
        });
        s.route("/vc/vehicleControlPoll", false, r -> {
            JsonObject v = vehicle(s, r);
            JsonObject o = new JsonObject();
            for (String c : new String[]{"start", "light", "atmosphereLight"}) {
                for (String k : new String[]{"Result", "Status", "FaultInfo"}) {
                    o.addProperty(c + k, "");
                }
            }
            JsonObject last = v.getAsJsonObject("lastCommand");
            if (last != null) {
                String c = StubServer.s(last, "type");
                o.addProperty(c + "Result", StubServer.s(last, "result"));
                o.addProperty(c + "Status", StubServer.s(last, "status"));
            }
            return o;
        });
        s.route("/carRealTimeData/getVccButtonStatus", false, r -> {
            JsonObject v = vehicle(s, r);
            JsonObject o = new JsonObject();
            o.addProperty("vin", StubServer.s(v, "vin"));
            o.addProperty("runingStatus", StubServer.n(v, "running"));
            o.addProperty("headLightStatus", StubServer.n(v, "headLight"));
            o.addProperty("ambientLightStatus", StubServer.n(v, "ambientStatus"));
            o.addProperty("ambientLightColor", StubServer.n(v, "ambientColor"));
            o.addProperty("alarmStatus", alarmStatus(v));
            JsonObject f = s.find("fences", "vin", StubServer.s(v, "vin"));
            o.addProperty("electronicFenceStatus", f != null && StubServer.n(f, "status") == 1 ? 1 : 0);
            return o;
        });
        s.route("/carRealTimeData/getCurrentData", false, r -> {
            JsonObject v = vehicle(s, r);
            JsonObject o = new JsonObject();
            o.addProperty("vin", StubServer.s(v, "vin"));
            o.addProperty("electricityQuantity", num(StubServer.d(v, "battery")));
            o.addProperty("range", num(StubServer.d(v, "range")));
            o.addProperty("mileage", num(StubServer.d(v, "mileage")));
            o.addProperty("realTimeAvgSpeed", num(StubServer.n(v, "running") == 1 ? RIDE_SPEED : 0));
            return o;
        });
        s.route("/carRealTimeData/getCurrentPosition", false, r -> {
            JsonObject v = vehicle(s, r);
            JsonObject o = new JsonObject();
            o.addProperty("vin", StubServer.s(v, "vin"));
            o.addProperty("latitude", v.has("lat") ? String.valueOf(StubServer.d(v, "lat")) : "");
            o.addProperty("longitude", v.has("lng") ? String.valueOf(StubServer.d(v, "lng")) : "");
            o.addProperty("positionName", StubServer.s(v, "positionName"));
            o.addProperty("currentTime", StubServer.now());
            return o;
        });
        s.route("/carRealTimeData/getVehicleSelfChecking", false, r -> selfCheck(vehicle(s, r)));
        s.route("/vehicleHistoryJourney/getCurrentJournet", false, r -> {
            JsonObject v = vehicle(s, r);
            JsonArray js = v.getAsJsonArray("journeys");
            if (js.size() == 0) {
                return null;
            }
            JsonObject j = js.get(js.size() - 1).getAsJsonObject().deepCopy();
            if (r.s("startTime") != null && StubServer.s(j, "endCtTime").compareTo(r.s("startTime")) < 0 && parses(r.s("startTime"))) {
                return null;
            }
            JsonObject a = s.find("accounts", "id", r.acc("accountId"));
            j.addProperty("vin", StubServer.s(v, "vin"));
            j.addProperty("icon", a == null ? "" : StubServer.s(a, "icon"));
            return j;
        });
        s.route("/vehicleHistoryJourney/getTotalJournet", false, r -> {
            double distance = 0;
            double seconds = 0;
            double max = 0;
            JsonArray js = vehicle(s, r).getAsJsonArray("journeys");
            for (JsonElement e : js) {
                distance += StubServer.d(e.getAsJsonObject(), "distance");
                seconds += StubServer.d(e.getAsJsonObject(), "routeTime");
                max = Math.max(max, StubServer.d(e.getAsJsonObject(), "maxSpeed"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalDistance", round(distance));
            o.addProperty("averageSpeed", seconds == 0 ? 0 : round(distance / (seconds / 3600)));
            o.addProperty("maxSpeed", max);
            o.addProperty("totalViewTime", round(seconds / 3600));
            return o;
        });
        s.route("/vehicleWarn/turnOnTheAlarm", false, r -> alarm(vehicle(s, r), 1));
        s.route("/vehicleWarn/turnOffTheAlarm", false, r -> alarm(vehicle(s, r), 0));
        s.route("/vehicleWarn/getAlarmStatus", false, r -> {
            JsonObject v = vehicle(s, r);
            JsonObject o = new JsonObject();
            o.addProperty("vin", StubServer.s(v, "vin"));
            o.addProperty("isAlarm", StubServer.n(v, "alarm"));
            o.addProperty("alarmStatus", alarmStatus(v));
            return o;
        });
        s.route("/vehicleWarn/getLastWarnInfoByVin", false, r -> {
            JsonObject v = vehicle(s, r);
            v.addProperty("warnUnread", false);
            return lastWarn(v);
        });
        s.route("/vehicleWarn/getVehicleWarnDetail", false, r -> lastWarn(vehicle(s, r)));
        s.route("/vehicleWarn/listVehicleWarnInfo", false, r -> {
            JsonArray ws = vehicle(s, r).getAsJsonArray("warnings");
            JsonArray list = new JsonArray();
            for (int i = ws.size() - 1; i >= 0; i--) {
                list.add(ws.get(i));
            }
            return list;
        });
        s.route("/electronicFence/saveElectronicFenceInfo", false, r -> {
            JsonObject f = r.json == null ? new JsonObject() : r.json;
            if (!f.has("vin") && r.s("vin") != null) {
                f.addProperty("vin", r.s("vin"));
            }
            JsonObject v = s.need("vehicles", "vin", StubServer.s(f, "vin"), "车辆不存在");
            JsonObject old = s.find("fences", "vin", StubServer.s(v, "vin"));
            if (old != null) {
                s.arr("fences").remove(old);
            }
            if (StubServer.n(f, "status") == -1) {
                return null;
            }
            s.arr("fences").add(f);
            return null;
        });
        s.route("/electronicFence/getElectronicFenceInfoByVin", false, r -> s.find("fences", "vin", StubServer.s(vehicle(s, r), "vin")));
    }

    private static JsonObject vehicle(StubServer s, StubServer.Req r) throws StubServer.Fail {
        return s.need("vehicles", "vin", r.s("vin"), "车辆不存在");
    }

    /** The binding of vin (to accountId when given). */
    private static JsonObject bound(StubServer s, StubServer.Req r) throws StubServer.Fail {
        for (JsonElement e : s.arr("bindings")) {
            JsonObject b = e.getAsJsonObject();
            if (StubServer.s(b, "vin").equals(r.s("vin")) && (r.i("accountId") == 0 || StubServer.n(b, "accountId") == r.i("accountId"))) {
                return b;
            }
        }
        throw new StubServer.Fail("车辆未绑定");
    }

    /** A bound vehicle as the lists and the vehicle info screen read it. */
    private static JsonObject binding(StubServer s, JsonObject b) {
        JsonObject v = s.find("vehicles", "vin", StubServer.s(b, "vin"));
        JsonObject o = StubServer.copy(b, "id", "vin", "accountId", "blueMac", "blueName", "bluePassword", "startTime", "endTime", "type",
                "vehicleName");
        o.addProperty("isAlarm", StubServer.n(v, "alarm"));
        o.addProperty("timId", StubServer.s(v, "tboxId"));
        o.addProperty("carName", StubServer.s(v, "carName"));
        long days = 0;
        try {
            long since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(StubServer.s(b, "startTime")).getTime();
            days = (System.currentTimeMillis() - since) / (24L * 3600 * 1000);
        } catch (ParseException ignored) {
            // an unreadable start counts as today
        }
        o.addProperty("alreadyUsedTime", days + "天");
        return o;
    }

    private static Object command(JsonObject v, String type, String result, String status) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("result", result);
        c.addProperty("status", status);
        v.add("lastCommand", c);
        return null;
    }

    /** Ends a ride: a journey in whole minutes (one at least) at the ride speed; the vehicle moves north and spends charge. */
    private static void endRide(JsonObject v) {
        long start = v.get("rideStart").getAsLong();
        long seconds = Math.max(1, (System.currentTimeMillis() - start + 59999) / 60000) * 60;
        double distance = round(seconds / 3600.0 * RIDE_SPEED);
        JsonObject j = new JsonObject();
        j.addProperty("startCtTime", StubServer.time(start));
        j.addProperty("endCtTime", StubServer.time(start + seconds * 1000));
        j.addProperty("routeTime", seconds);
        j.addProperty("distance", distance);
        j.addProperty("averageSpeed", RIDE_SPEED);
        j.addProperty("maxSpeed", TOP_SPEED);
        v.getAsJsonArray("journeys").add(j);
        double range = StubServer.d(v, "range");
        double perKm = range > 0 ? StubServer.d(v, "battery") / range : 0;
        v.addProperty("battery", round(Math.max(0, StubServer.d(v, "battery") - distance * perKm)));
        v.addProperty("range", round(Math.max(0, range - distance)));
        v.addProperty("mileage", round(StubServer.d(v, "mileage") + distance));
        if (v.has("lat")) {
            v.addProperty("lat", Math.round((StubServer.d(v, "lat") + distance / 111.0) * 1e6) / 1e6);
        }
    }

    /** 0 off, 1 on, 2 on with a warning not yet read. */
    private static int alarmStatus(JsonObject v) {
        return StubServer.n(v, "alarm") == 0 ? 0 : v.get("warnUnread").getAsBoolean() ? 2 : 1;
    }

    private static Object alarm(JsonObject v, int on) {
        v.addProperty("alarm", on);
        v.addProperty("warnUnread", false);
        return null;
    }

    private static JsonElement lastWarn(JsonObject v) {
        JsonArray ws = v.getAsJsonArray("warnings");
        return ws.size() == 0 ? null : ws.get(ws.size() - 1);
    }

    private static JsonObject selfCheck(JsonObject v) {
        // the app shows a true item as normal (正常), a false one as a fault
        boolean ok = StubServer.d(v, "battery") >= 5;
        JsonObject o = new JsonObject();
        o.add("batteryVoltage", flags(new String[]{"overallUndervoltageProtection", "overallOvervoltageProtection",
                "singleUndervoltageProtection", "singleOvervoltageProtection"}, ok, true, ok, true));
        o.add("batteryTemperature", flags(new String[]{"dischargeLowTemperatureProtection", "dischargeOverTemperatureProtection",
                "chargingLowTemperatureProtection", "chargingOverTemperatureProtection"}, true, true, true, true));
        o.add("batteryElectrice", flags(new String[]{"chargeingOverCurrentProtection", "dischargeOverCurrentProtection"}, true, true));
        o.add("batteryMOS", flags(new String[]{"invalid", "overtemperature"}, true, true));
        for (String k : new String[]{"shortCircuitProtection", "samplingChip", "chargingProtection", "sampling"}) {
            o.addProperty(k, true);
        }
        return o;
    }

    private static JsonObject flags(String[] keys, boolean... values) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keys.length; i++) {
            o.addProperty(keys[i], values[i]);
        }
        return o;
    }

    private static int indexOf(JsonArray a, JsonObject o) {
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == o) {
                return i;
            }
        }
        return -1;
    }

    private static boolean parses(String time) {
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    private static String or(String a, String b) {
        return a == null || a.isEmpty() ? b : a;
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    private static String num(double x) {
        return x == Math.rint(x) ? String.valueOf((long) x) : String.valueOf(x);
    }
}
