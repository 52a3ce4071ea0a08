/**
 * Stand-in for the tracker's backend server (which commands real tracking devices and so is not
 * rebuilt): a small HTTP server on 127.0.0.1 answering every path of api.ApiService from state kept
 * in memory, started from a JSON seed (accounts with their devices, positions and alarms; news;
 * alarm types; control menus). Credentials arrive encrypted with the app's GtcTracker scheme and
 * are decrypted here with the same scheme and Cryptor.key. Activation codes and reset passwords
 * that a real server would text or mail go to the outbox (printed). Payments and recharges only
 * answer with a payment URL; nothing is ever marked paid.
 * Run: java -cp CLASSES:GSON backend.BackendServer PORT SEED.json
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.xenotictracker.model.Cryptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.settings.JalaliDate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Predicate;

public class BackendServer {
    static final String OK = "ok";
    final List<JsonObject> accounts = new ArrayList<>(), devices = new ArrayList<>(), positions = new ArrayList<>(),
            alarms = new ArrayList<>(), news = new ArrayList<>(), fences = new ArrayList<>(), tickets = new ArrayList<>(),
            commands = new ArrayList<>(), payments = new ArrayList<>();
    /** Texts the server would send by SMS or e-mail: "to: text". */
    public final List<String> outbox = new ArrayList<>();
    final JsonObject seed;
    final HttpServer http;
    final Random random = new Random();
    int nextId = 1;

    public static void main(String[] args) throws Exception {
        new BackendServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("backend stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    public BackendServer(int port, String seedFile) throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement a : arr(seed, "accounts")) {
            JsonObject acc = a.getAsJsonObject().deepCopy();
            JsonArray devs = arr(acc, "devices");
            acc.remove("devices");
            if (!acc.has("active")) acc.addProperty("active", true);
            accounts.add(withId(acc));
            for (JsonElement d : devs) {
                JsonObject dev = d.getAsJsonObject().deepCopy();
                JsonArray pos = arr(dev, "positions"), al = arr(dev, "alarms");
                dev.remove("positions");
                dev.remove("alarms");
                dev.addProperty("userId", num(acc, "id"));
                devices.add(withId(dev));
                for (JsonElement p : pos) add(positions, p.getAsJsonObject(), dev);
                for (JsonElement p : al) add(alarms, p.getAsJsonObject(), dev);
            }
        }
        for (JsonElement n : arr(seed, "news")) news.add(withId(n.getAsJsonObject().deepCopy()));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    void add(List<JsonObject> list, JsonObject row, JsonObject dev) {
        row = row.deepCopy();
        row.addProperty("deviceId", num(dev, "id"));
        if (!row.has("created_at")) row.addProperty("created_at", now());
        list.add(withId(row));
    }

    JsonObject withId(JsonObject o) {
        if (!o.has("id")) o.addProperty("id", nextId);
        nextId = Math.max(nextId, num(o, "id")) + 1;
        return o;
    }

    /** A reply: status code and body (JSON or plain text). */
    static class Reply extends RuntimeException {
        final int code;
        final String body;
        Reply(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body instanceof String ? (String) body : new Gson().toJson(body);
        }
    }

    static Reply error(int code, String errorCode) {
        JsonObject o = new JsonObject();
        JsonArray codes = new JsonArray();
        codes.add(errorCode);
        o.add("code", codes);
        o.addProperty("message", errorCode);
        JsonObject errors = new JsonObject();
        errors.add(errorCode, codes);
        o.add("errors", errors);
        return new Reply(code, o);
    }

    synchronized void handle(HttpExchange ex) {
        Reply r;
        try {
            Map<String, String> q = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), q);
            if ("POST".equals(ex.getRequestMethod())) {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                parse(body.toString("UTF-8"), q);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            r = route(ex.getRequestURI().getPath(), q, auth == null ? null : auth.replaceFirst("^Bearer ", ""));
        } catch (Reply reply) {
            r = reply;
        } catch (Exception e) {
            e.printStackTrace();
            r = error(400, "error");
        }
        try {
            byte[] bytes = r.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", (r.body.startsWith("{") || r.body.startsWith("[") ? "application/json" : "text/plain") + "; charset=utf-8");
            ex.sendResponseHeaders(r.code, r.code == 204 ? -1 : bytes.length);
            if (r.code != 204) try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
            ex.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Reply route(String path, Map<String, String> q, String token) throws Exception {
        switch (path) {
            case "/api/v2/country": return new Reply(200, obj("countryCode", str(seed, "countryCode", "IR")));
            case "/api/v2/app/mode": return new Reply(200, obj("mode", str(seed, "mode", "release")));
            case "/api/v2/app/update": {
                boolean old = Integer.parseInt(q.get("versionCode")) < num(seed, "latestVersionCode");
                JsonObject o = obj("status", old ? "100" : "200");
                o.addProperty("url", str(seed, "updateUrl", ""));
                o.addProperty("whatsNew", str(seed, "whatsNew", ""));
                o.addProperty("force", seed.has("forceUpdate") && seed.get("forceUpdate").getAsBoolean());
                return new Reply(200, o);
            }
            case "/api/v2/register/phone": case "/api/v2/register/email": {
                boolean byPhone = path.endsWith("phone");
                String login = plain(q.get(byPhone ? "phone" : "email"));
                if (find(accounts, a -> login.equalsIgnoreCase(str(a, byPhone ? "phone" : "email", ""))) != null)
                    throw error(406, byPhone ? "duplicate_phone_number" : "duplicate_email");
                JsonObject acc = withId(obj("firstName", q.get("firstName")));
                acc.addProperty("lastName", q.get("lastName"));
                acc.addProperty("phone", byPhone ? login : null);
                acc.addProperty("email", byPhone ? q.get("email") : login);
                acc.addProperty("password", plain(q.get("password")));
                acc.addProperty("fcm", q.get("deviceId"));
                acc.addProperty("lang", q.get("lang"));
                acc.addProperty("active", false);
                accounts.add(acc);
                sendCode(acc, login);
                if (byPhone) return new Reply(200, OK);
                JsonObject o = login(acc);
                o.addProperty("renewEnable", false);
                return new Reply(200, o);
            }
            case "/api/v2/activation/phone": {
                JsonObject acc = byLogin(q.get("phone"));
                if (acc.get("active").getAsBoolean()) throw error(406, "active");
                sendCode(acc, str(acc, "phone", ""));
                return new Reply(200, OK);
            }
            case "/api/v2/activation/resend": {
                JsonObject acc = byLogin(q.get("phone"));
                sendCode(acc, str(acc, "pendingPhone", str(acc, "phone", str(acc, "email", ""))));
                return new Reply(200, OK);
            }
            case "/api/v2/profile/phone": {
                JsonObject acc = byLogin(q.get("phone"));
                acc.addProperty("pendingPhone", plain(q.get("newPhone")));
                sendCode(acc, str(acc, "pendingPhone", ""));
                return new Reply(200, OK);
            }
            case "/api/v2/activation/code": {
                String code = q.get("code");
                JsonObject acc = find(accounts, a -> code != null && code.equals(str(a, "code", null)));
                if (acc == null) throw error(404, "verification_code_incorrect_try_again");
                acc.addProperty("active", true);
                acc.remove("code");
                return new Reply(200, OK);
            }
            case "/api/v2/login/phone": case "/api/v2/login/email": {
                JsonObject acc = byLogin(q.get(path.endsWith("phone") ? "phone" : "email"));
                if (!str(acc, "password", "").equals(plain(q.get("password")))) throw error(401, "password_entered_incorrect");
                if (!acc.get("active").getAsBoolean()) throw error(403, "account_inactive");
                if (q.containsKey("phone")) acc.addProperty("fcm", q.get("deviceId"));
                return new Reply(200, login(acc));
            }
            case "/api/v2/password/forgot": {
                JsonObject acc = byLogin(q.containsKey("phone") ? q.get("phone") : q.get("email"));
                String pass = String.valueOf(100000 + random.nextInt(900000));
                acc.addProperty("password", pass);
                outbox.add(str(acc, q.containsKey("phone") ? "phone" : "email", "") + ": new password " + pass);
                System.out.println("outbox " + outbox.get(outbox.size() - 1));
                return new Reply(200, OK);
            }
            case "/api/v2/logout": {
                String fcm = q.get("deviceId");
                for (JsonObject a : accounts)
                    if (fcm != null && fcm.equals(str(a, "fcm", null))) {
                        a.remove("token");
                        a.remove("fcm");
                    }
                return new Reply(200, OK);
            }
        }
        if (path.startsWith("/pay/")) return new Reply(200, "Payment " + path.substring(5) + ": unpaid");
        JsonObject user = find(accounts, a -> token != null && token.equals(str(a, "token", null)));
        if (user == null) throw error(401, "invalid_user");
        int uid = num(user, "id");
        if (q.containsKey("userId") && !q.get("userId").equals(String.valueOf(uid))) throw error(403, "invalid_user");
        if (path.startsWith("/api/v2/command/")) {
            JsonObject dev = device(q.get("deviceId"), uid);
            JsonObject c = new JsonObject();
            c.addProperty("deviceId", num(dev, "id"));
            c.addProperty("command", path.equals("/api/v2/command/sms") ? q.get("command") : path.substring(16));
            c.addProperty("params", new Gson().toJson(q));
            c.addProperty("created_at", now());
            String message = str(dev, "deviceName", "") + ": " + str(c, "command", "") + " sent";
            if (path.endsWith("/action/check")) {
                JsonObject last = null;
                for (JsonObject k : commands)
                    if (k.has("command") && num(k, "deviceId") == num(dev, "id") && str(k, "command", "").matches("power/cutoff/action/o(n|ff)")) last = k;
                message = str(dev, "deviceName", "") + ": power " + (last == null ? "on" : str(last, "command", "").substring(20));
            } else commands.add(c);
            if (path.equals("/api/v2/command/sms")) return new Reply(200, obj("message", message));
            JsonObject data = obj("message", message);
            data.add("menus", new JsonObject());
            data.addProperty("isAvailable", true);
            JsonObject o = obj("status", true);
            o.add("data", data);
            o.add("errors", new JsonObject());
            return new Reply(200, o);
        }
        switch (path) {
            case "/api/v2/share": {
                JsonObject dev = device(q.get("deviceId"), uid);
                String key = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                JsonObject share = obj("share", key);
                share.addProperty("deviceId", num(dev, "id"));
                share.addProperty("expiry", q.get("expiry"));
                commands.add(share);
                JsonObject o = obj("status", true);
                o.add("data", obj("url", key));
                o.add("errors", new JsonObject());
                return new Reply(200, o);
            }
            case "/api/v2/profile/language": user.addProperty("lang", q.get("lang")); return new Reply(200, OK);
            case "/api/v2/profile": {
                String phone = plain(q.get("phone")), email = q.get("email"), code = q.get("code");
                if (email != null && find(accounts, a -> a != user && email.equalsIgnoreCase(str(a, "email", ""))) != null)
                    throw error(406, "duplicate_email");
                if (phone != null && find(accounts, a -> a != user && phone.equals(str(a, "phone", ""))) != null)
                    throw error(406, "duplicate_phone_number");
                if (phone != null && !phone.isEmpty() && !phone.equals(str(user, "phone", ""))) {
                    if (code == null || code.isEmpty()) {
                        user.addProperty("pendingPhone", phone);
                        sendCode(user, phone);
                        return new Reply(202, OK);
                    }
                    if (!code.equals(str(user, "code", null)) || !phone.equals(str(user, "pendingPhone", null)))
                        throw error(404, "verification_code_incorrect_try_again");
                    user.addProperty("phone", phone);
                    user.remove("code");
                }
                for (String k : new String[]{"firstName", "lastName", "email"})
                    if (q.get(k) != null) user.addProperty(k, q.get(k));
                if (q.get("password") != null && !q.get("password").isEmpty()) user.addProperty("password", plain(q.get("password")));
                return new Reply(200, OK);
            }
            case "/api/v2/devices": {
                JsonArray list = new JsonArray();
                for (JsonObject d : devices) if (num(d, "userId") == uid) list.add(deviceView(d));
                return new Reply(200, list);
            }
            case "/api/v2/device": {
                String imei = q.get("deviceImei");
                if (imei == null || imei.isEmpty()) throw error(400, "enter_imei_number_inside_device");
                if (find(devices, d -> imei.equals(str(d, "deviceImei", ""))) != null) throw error(406, "device_already_registered");
                JsonObject d = withId(obj("userId", uid));
                setDevice(d, q);
                d.addProperty("deviceImei", imei);
                d.addProperty("deviceModel", str(seed, "newDeviceModel", ""));
                Calendar expire = Calendar.getInstance();
                expire.add(Calendar.DAY_OF_MONTH, num(seed, "trialDays"));
                d.addProperty("expireDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(expire.getTime()));
                d.addProperty("isConnected", 0);
                d.addProperty("has_dev", "1");
                d.addProperty("created_at", now());
                devices.add(d);
                return new Reply(200, deviceView(d));
            }
            case "/api/v2/device/update": setDevice(device(q.get("deviceId"), uid), q); return new Reply(200, OK);
            case "/api/v2/device/tools": {
                JsonObject d = device(q.get("deviceId"), uid);
                JsonArray tools = d.has("tools") ? d.getAsJsonArray("tools") : new JsonArray();
                if (!d.has("tools")) for (String s : new String[]{"off", "on", "check"}) {
                    JsonObject t = obj("name", "vehicle_power_status_" + s);
                    t.addProperty("url", "/api/v2/command/power/cutoff/action/" + s);
                    tools.add(t);
                }
                JsonObject t = obj("hasDev", "1".equals(str(d, "has_dev", "")));
                t.addProperty("hasVoiceCall", d.has("hasVoiceCall") && d.get("hasVoiceCall").getAsBoolean());
                t.addProperty("phone", str(d, "devicePhone", ""));
                t.add("toolArray", tools);
                JsonObject o = new JsonObject();
                o.add("tools", t);
                return new Reply(200, o);
            }
            case "/api/v2/device/alarm-settings": {
                JsonObject d = device(q.get("deviceId"), uid);
                JsonArray list = new JsonArray();
                for (JsonElement e : arr(seed, "alarmTypes")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    JsonObject s = d.has("alarmSettings") ? d.getAsJsonObject("alarmSettings") : new JsonObject();
                    t.addProperty("setting", s.has(str(t, "alarmId", "")) ? s.get(str(t, "alarmId", "")).getAsInt() : 1);
                    list.add(t);
                }
                return new Reply(200, list);
            }
            case "/api/v2/device/alarm-setting": {
                JsonObject d = device(q.get("deviceId"), uid);
                if (!d.has("alarmSettings")) d.add("alarmSettings", new JsonObject());
                d.getAsJsonObject("alarmSettings").addProperty(q.get("alarmId"), Boolean.parseBoolean(q.get("enabled")) ? 1 : 0);
                return new Reply(200, OK);
            }
            case "/api/v2/control/menus": {
                JsonObject menus = seed.has("controlMenus") ? seed.getAsJsonObject("controlMenus") : new JsonObject();
                String model = q.get("model");
                JsonObject data = obj("message", "");
                data.add("menus", model != null && menus.has(model) ? menus.get(model) : new JsonObject());
                data.addProperty("isAvailable", model != null && menus.has(model));
                JsonObject o = obj("status", true);
                o.add("data", data);
                o.add("errors", new JsonObject());
                return new Reply(200, o);
            }
            case "/api/v2/locations": {
                String json = q.get("devices");
                JsonArray asked = json == null || json.isEmpty() || json.equals("null") ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
                JsonArray list = new JsonArray();
                if (asked.size() == 0)
                    for (JsonObject d : devices) {
                        if (num(d, "userId") != uid) continue;
                        JsonObject last = lastPosition(d);
                        JsonObject o = obj("deviceId", num(d, "id"));
                        JsonArray loc = new JsonArray();
                        if (last != null) loc.add(last);
                        o.add("location", loc);
                        list.add(o);
                    }
                for (JsonElement e : asked) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject d = device(str(a, "deviceId", ""), uid);
                    int after = a.has("lastLocationId") && !a.get("lastLocationId").isJsonNull() ? a.get("lastLocationId").getAsInt() : 0;
                    JsonArray loc = new JsonArray();
                    for (JsonObject p : positions)
                        if (num(p, "deviceId") == num(d, "id") && num(p, "id") > after && loc.size() < Integer.parseInt(q.getOrDefault("limit", "100")))
                            loc.add(p);
                    JsonObject o = obj("deviceId", num(d, "id"));
                    o.add("location", loc);
                    list.add(o);
                }
                return new Reply(200, list);
            }
            case "/api/v2/replay": {
                JsonObject d = device(q.get("deviceId"), uid);
                SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d H:m:s", Locale.US);
                Date start = f.parse(q.get("start")), end = f.parse(q.get("end"));
                int after = Integer.parseInt(q.getOrDefault("lastId", "0"));
                JsonArray list = new JsonArray();
                for (JsonObject p : positions) {
                    Date at = f.parse(str(p, "created_at", ""));
                    if (num(p, "deviceId") == num(d, "id") && num(p, "id") > after && !at.before(start) && !at.after(end)) {
                        JsonObject o = p.deepCopy();
                        String[] t = str(p, "created_at", "").split("[- ]");
                        o.addProperty("persianDate", new JalaliDate(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2])).getIranianString() + " " + t[3]);
                        list.add(o);
                    }
                }
                return new Reply(200, list);
            }
            case "/api/v2/alarm": {
                JsonObject a = find(alarms, x -> String.valueOf(num(x, "id")).equals(q.get("id")));
                if (a == null) throw error(404, "message_details_are_not_available");
                device(String.valueOf(num(a, "deviceId")), uid);
                return new Reply(200, a);
            }
            case "/api/v2/alarms": {
                JsonArray list = new JsonArray();
                for (JsonElement e : JsonParser.parseString(q.get("deviceIds")).getAsJsonArray())
                    list.add(alarmPage(device(e.getAsString(), uid), 0, 20));
                return new Reply(200, list);
            }
            case "/api/v2/alarms/device": {
                JsonArray list = new JsonArray();
                list.add(alarmPage(device(q.get("deviceId"), uid), q.get("page") == null ? 0 : Integer.parseInt(q.get("page")), 10));
                return new Reply(200, list);
            }
            case "/api/v2/news": {
                JsonArray list = new JsonArray();
                for (JsonObject n : news) if (num(n, "id") > Integer.parseInt(q.getOrDefault("lastId", "0"))) list.add(n);
                JsonObject o = new JsonObject();
                o.add("news", list);
                return new Reply(200, o);
            }
            case "/api/v2/fence": case "/api/v2/fence/update": {
                JsonObject fence;
                if (path.endsWith("update")) {
                    fence = fence(q.get("fenceId"), uid);
                } else {
                    fence = withId(obj("deviceId", num(device(q.get("deviceId"), uid), "id")));
                    fence.addProperty("active", 1);
                    fence.addProperty("created_at", now());
                    fences.add(fence);
                }
                for (String k : new String[]{"fenceName", "mode", "latitude", "longitude"}) fence.addProperty(k, q.get(k));
                fence.addProperty("radius", Integer.parseInt(q.get("radius")));
                fence.addProperty("alarmType", Integer.parseInt(q.get("alarmType")));
                fence.addProperty("updated_at", now());
                return new Reply(200, "OK");
            }
            case "/api/v2/fence/status": fence(q.get("fenceId"), uid).addProperty("active", Integer.parseInt(q.get("active"))); return new Reply(200, "OK");
            case "/api/v2/fences": {
                JsonArray list = new JsonArray();
                for (JsonObject d : devices) {
                    JsonArray fs = new JsonArray();
                    for (JsonObject fe : fences) if (num(d, "userId") == uid && num(fe, "deviceId") == num(d, "id")) fs.add(fe);
                    if (fs.size() == 0) continue;
                    JsonObject o = obj("deviceId", num(d, "id"));
                    o.add("fence", fs);
                    list.add(o);
                }
                return list.size() == 0 ? new Reply(204, "") : new Reply(200, list);
            }
            case "/api/v2/tickets": {
                JsonArray list = new JsonArray();
                for (JsonObject t : tickets) if (num(t, "sender") == uid && !t.has("replyId")) list.add(t);
                JsonObject o = new JsonObject();
                o.add("tickets", list);
                return list.size() == 0 ? new Reply(204, "") : new Reply(200, o);
            }
            case "/api/v2/ticket": case "/api/v2/ticket/reply": {
                JsonObject t = withId(obj("sender", uid));
                t.addProperty("receipt", 0);
                if (path.endsWith("reply")) {
                    JsonObject head = ticket(q.get("ticketId"), uid);
                    t.addProperty("replyId", num(head, "id"));
                    t.addProperty("subject", str(head, "subject", ""));
                    t.addProperty("priority", num(head, "priority"));
                } else {
                    t.addProperty("subject", q.get("subject"));
                    t.addProperty("priority", Integer.parseInt(q.get("priority")));
                }
                t.addProperty("ticketId", t.has("replyId") ? num(t, "replyId") : num(t, "id"));
                t.addProperty("message", q.get("message"));
                t.addProperty("isSupport", 0);
                t.addProperty("replyFromAdmin", 0);
                t.addProperty("statusId", 1);
                t.addProperty("isRead", 1);
                t.addProperty("isDelete", 0);
                t.addProperty("isEdit", 0);
                t.addProperty("created_at", now());
                t.addProperty("updated_at", now());
                tickets.add(t);
                JsonObject o = new JsonObject();
                o.add("ticket", t);
                return new Reply(200, o);
            }
            case "/api/v2/ticket/messages": {
                JsonObject head = ticket(q.get("ticketId"), uid);
                JsonArray list = new JsonArray();
                for (JsonObject t : tickets) if (t == head || (t.has("replyId") && num(t, "replyId") == num(head, "id"))) list.add(t);
                JsonObject o = new JsonObject();
                o.add("tickets", list);
                return new Reply(200, o);
            }
            case "/api/v2/ticket/read": {
                JsonObject head = ticket(q.get("ticketId"), uid);
                for (JsonObject t : tickets) if (t == head || (t.has("replyId") && num(t, "replyId") == num(head, "id"))) t.addProperty("isRead", 1);
                return new Reply(200, OK);
            }
            case "/api/v2/banks": {
                JsonArray list = new JsonArray();
                for (JsonElement b : arr(seed, "banks")) list.add(obj("id", b.getAsInt()));
                return new Reply(200, list);
            }
            case "/api/v2/renew/prices": {
                JsonObject data = new JsonObject();
                data.add("deviceRenewPrices", arr(seed, "renewPrices"));
                JsonArray banks = new JsonArray();
                for (JsonElement b : arr(seed, "banks")) banks.add(obj("id", b.getAsInt()));
                data.add("renewDeviceBank", banks);
                JsonObject o = obj("status", true);
                o.add("data", data);
                return new Reply(200, o);
            }
            case "/api/v2/renew/bill": {
                device(q.get("deviceId"), uid);
                JsonObject price = plan(q.get("planId"));
                long main = Long.parseLong(str(price, "price", "0")) * Integer.parseInt(q.get("periods"));
                long tax = main * num(price, "tax") / 100;
                JsonObject bill = obj("bankName", str(seed.getAsJsonObject("bankNames"), q.get("gateId"), ""));
                bill.addProperty("description", str(price, "name", ""));
                bill.addProperty("discount", "0");
                bill.addProperty("discountType", "");
                bill.addProperty("discountValue", "0");
                bill.addProperty("discountedPrice", String.valueOf(main));
                bill.addProperty("duration_time", str(price, "time", ""));
                bill.addProperty("mainPrice", String.valueOf(main));
                bill.addProperty("tax", num(price, "tax"));
                bill.addProperty("taxAmount", String.valueOf(tax));
                bill.addProperty("payPrice", String.valueOf(main + tax));
                JsonObject o = obj("status", true);
                o.add("data", bill);
                return new Reply(200, o);
            }
            case "/api/v2/payment": case "/api/v2/recharge": {
                if (path.endsWith("recharge") && !String.valueOf(q.get("operator")).matches("MTN|MCI|RTL")) throw error(400, "select_type_operator");
                if (path.endsWith("payment")) {
                    device(q.get("deviceId"), uid);
                    plan(q.get("planId"));
                }
                JsonObject pay = withId(new JsonObject());
                for (Map.Entry<String, String> e : q.entrySet()) pay.addProperty(e.getKey(), e.getValue());
                pay.addProperty("paid", false);
                payments.add(pay);
                String url = "http://127.0.0.1:" + port() + "/pay/" + num(pay, "id");
                if (path.endsWith("recharge")) return new Reply(200, obj("url", url));
                JsonObject o = obj("status", true);
                o.add("data", obj("url", url));
                return new Reply(200, o);
            }
        }
        throw error(404, "not_available");
    }

    JsonObject login(JsonObject acc) {
        acc.addProperty("token", UUID.randomUUID().toString());
        JsonObject info = obj("pkId", num(acc, "id"));
        for (String k : new String[]{"firstName", "lastName", "email", "lang"}) info.addProperty(k, str(acc, k, null));
        info.addProperty("cellPhone", str(acc, "phone", null));
        JsonObject o = obj("token", str(acc, "token", null));
        o.addProperty("playBackMaxWeek", num(seed, "playBackMaxWeek"));
        o.addProperty("playBackMonthCount", num(seed, "playBackMonthCount"));
        o.add("userInfo", info);
        return o;
    }

    void sendCode(JsonObject acc, String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        acc.addProperty("code", code);
        outbox.add(to + ": code " + code);
        System.out.println("outbox " + to + ": code " + code);
    }

    JsonObject byLogin(String login) {
        String plain = plain(login);
        JsonObject acc = find(accounts, a -> plain != null && (plain.equals(str(a, "phone", null)) || plain.equalsIgnoreCase(str(a, "email", ""))));
        if (acc == null) throw error(404, "not_available");
        return acc;
    }

    JsonObject device(String id, int uid) {
        JsonObject d = find(devices, x -> String.valueOf(num(x, "id")).equals(id) && num(x, "userId") == uid);
        if (d == null) throw error(404, "device_not_registered");
        return d;
    }

    JsonObject fence(String id, int uid) {
        JsonObject f = find(fences, x -> String.valueOf(num(x, "id")).equals(id));
        if (f == null) throw error(404, "not_available");
        device(String.valueOf(num(f, "deviceId")), uid);
        return f;
    }

    JsonObject plan(String id) {
        for (JsonElement e : arr(seed, "renewPrices"))
            if (String.valueOf(num(e.getAsJsonObject(), "id")).equals(id)) return e.getAsJsonObject();
        throw error(400, "txt_is_not_exist_product");
    }

    JsonObject ticket(String id, int uid) {
        JsonObject t = find(tickets, x -> String.valueOf(num(x, "id")).equals(id) && num(x, "sender") == uid && !x.has("replyId"));
        if (t == null) throw error(400, "not_available");
        return t;
    }

    void setDevice(JsonObject d, Map<String, String> q) {
        for (String k : new String[]{"deviceName", "deviceType", "color", "carPelak", "carOwner", "carOwnerPhone", "carOwnerCellPhone", "devicePhone"})
            if (q.get(k) != null) d.addProperty(k, q.get(k));
        d.addProperty("updated_at", now());
    }

    JsonObject deviceView(JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("alarmSettings");
        o.addProperty("isExpire", str(d, "expireDate", "").compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) < 0);
        JsonObject last = lastPosition(d);
        if (last != null) o.add("lastLocation", last);
        if (!d.has("has_fence")) o.addProperty("has_fence", true);
        o.addProperty("has_menu", seed.has("controlMenus") && seed.getAsJsonObject("controlMenus").has(str(d, "deviceModel", "")));
        o.addProperty("model_name", str(d, "deviceModel", ""));
        return o;
    }

    JsonObject lastPosition(JsonObject d) {
        JsonObject last = null;
        for (JsonObject p : positions) if (num(p, "deviceId") == num(d, "id")) last = p;
        return last;
    }

    /** One device's alarms newest first, page of size n, with the total. */
    JsonObject alarmPage(JsonObject d, int page, int n) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject a : alarms) if (num(a, "deviceId") == num(d, "id")) mine.add(0, a);
        JsonArray list = new JsonArray();
        for (int i = page * n; i < Math.min(mine.size(), page * n + n); i++) list.add(mine.get(i));
        JsonObject o = obj("deviceId", num(d, "id"));
        o.add("alarms", list);
        o.addProperty("total", mine.size());
        return o;
    }

    /** The value decrypted with the app's GtcTracker scheme, or the value itself if it was not encrypted. */
    static String plain(String value) {
        if (value == null || !value.matches("([0-9a-f]{2})+")) return value;
        try {
            byte[] bytes = new byte[value.length() / 2];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(value.substring(2 * i, 2 * i + 2), 16);
            String decoded = new String(Base64.getMimeDecoder().decode(xor(new String(bytes, StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return value.equals(encrypt(decoded)) ? decoded : value;
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** GtcTracker.encrypt: Base64 in 76-character lines each ending in a newline, XOR Cryptor.key, UTF-8, hex. */
    static String encrypt(String value) {
        String b64 = Base64.getMimeEncoder(76, new byte[]{'\n'}).encodeToString(value.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : xor(b64.isEmpty() ? b64 : b64 + "\n").getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }

    static String xor(String s) {
        char[] c = s.toCharArray();
        for (int i = 0; i < c.length; i++) c[i] = (char) (c[i] ^ Cryptor.key[i % Cryptor.key.length]);
        return new String(c);
    }

    static void parse(String query, Map<String, String> into) throws Exception {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) if (test.test(t)) return t;
        return null;
    }

    static JsonArray arr(JsonObject o, String key) { return o.has(key) ? o.getAsJsonArray(key) : new JsonArray(); }

    static int num(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0; }

    static String str(JsonObject o, String key, String def) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def; }

    static JsonObject obj(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, new Gson().toJsonTree(value));
        return o;
    }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()); }
}
