/*
 * The endpoints of the shop server stand-in (see ShopServer): routed by path only, state in the db JsonObject.
 * Open calls: login, SMS code, index config, app version, upload. Every other call needs a known login_token
 * (checked before the path is known: an unknown module/api.controller/action answers 401 without one, else 404).
 */
package shopserver;

import com.google.gson.*;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;

class ShopApi {

    /** A refused call: answered {"code":code,"msg":msg}. */
    static class Refuse extends RuntimeException {
        final int code;
        Refuse(String msg) { this(1, msg); }
        Refuse(int code, String msg) { super(msg); this.code = code; }
    }

    private static final Gson GSON = new Gson();
    private static final String UNPAID = "订单不是待付款状态";
    private static final String U = "users/api.user/", S = "shops/api.shop/", O = "orders/api.orders/",
            PAY = "users/api.apppay/", BANK = "users/api.bank/";
    /** Shop applicant / premises / company fields copied from apply_shop. */
    private static final String[] SHOP_FIELDS = {"real_name", "sex", "phone", "join_time", "id_card", "shg_province_id",
            "shg_city_id", "shg_area_id", "shg_address", "house_owner_type", "lease_term", "shg_area", "is_jianying",
            "has_license", "license_img", "house_img", "door_img", "house_area", "nag_distance", "social_credit_code",
            "register_date", "company_name", "company_provice", "company_city", "company_area", "company_address"};

    private final ShopServer srv;
    private final JsonObject db;
    private final Map<Integer, JsonObject> regions = new HashMap<>();
    private final Map<Integer, Integer> regionParent = new HashMap<>();

    ShopApi(ShopServer srv, JsonObject db) {
        this.srv = srv;
        this.db = db;
        walkRegions(db.getAsJsonArray("regions"), 0);
    }

    private void walkRegions(JsonArray list, int parent) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject r = e.getAsJsonObject();
            regions.put(r.get("id").getAsInt(), r);
            regionParent.put(r.get("id").getAsInt(), parent);
            walkRegions(r.getAsJsonArray("children"), r.get("id").getAsInt());
        }
    }

    // ---- envelope and JSON helpers ----

    static JsonObject ok(JsonElement data) {
        return ok("成功", data);
    }

    static JsonObject ok(String msg, JsonElement data) {
        JsonObject r = err(0, msg);
        if (data != null) r.add("data", data);
        return r;
    }

    static JsonObject err(int code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    /** {k1: v1, k2: v2, ...}. */
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            r.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return r;
    }

    private JsonObject cfg() { return db.getAsJsonObject("config"); }

    private List<JsonObject> list(String key) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(key)) r.add(e.getAsJsonObject());
        return r;
    }

    JsonObject byId(String key, String idKey, String id) {
        for (JsonObject x : list(key)) if (x.has(idKey) && x.get(idKey).getAsString().equals(id)) return x;
        return null;
    }

    private int nextId(String key, String idKey) {
        int max = 0;
        for (JsonObject x : list(key)) max = Math.max(max, in(x, idKey));
        return max + 1;
    }

    static int in(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String st(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A form value; absent and the client's "null" count as empty. */
    private static String s(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String k, int def) {
        try {
            return Integer.parseInt(s(p, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    private String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", srv.rnd.nextInt(256)));
        return b.toString();
    }

    private static JsonArray jsonArray(String s) {
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    // ---- routing ----

    JsonObject call(String path, Map<String, String> p, List<ShopServer.Part> parts) {
        try {
            switch (path) {
                case U + "get_index_config": return ok(o("index_tc", cfg().get("index_tc")));
                case U + "get_app_version": return ok(cfg().get("app_version"));
                case U + "send_sms_code": return sendSms(s(p, "mobile"));
                case U + "login_by_password": return loginByPassword(p);
                case U + "login_by_sms_code": return loginBySms(p);
                case "index/api.upload/file": return upload(parts);
            }
            if (!path.matches("\\w+/api\\.\\w+/\\w+")) return null;
            String token = s(p, "login_token");
            JsonElement uid = token.isEmpty() ? null : db.getAsJsonObject("tokens").get(token);
            JsonObject u = uid == null ? null : byId("users", "user_id", uid.getAsString());
            if (u == null) return err(401, "请先登录");
            return authed(path, p, u);
        } catch (Refuse r) {
            return err(r.code, r.getMessage());
        } catch (NumberFormatException | IllegalStateException | UnsupportedOperationException e) {
            ShopServer.log("bad params for " + path + ": " + e);
            return err(1, "参数错误");
        }
    }

    private JsonObject authed(String path, Map<String, String> p, JsonObject u) {
        int uid = in(u, "user_id");
        switch (path) {
            case U + "get_user_info":
                return ok(o("nick_name", st(u, "nick_name"), "avatar", st(u, "avatar")));
            case U + "get_my_config": return ok(cfg().get("my_config"));
            case U + "add_feedback": {
                String c = s(p, "content");
                if (c.isEmpty()) throw new Refuse("请输入反馈内容");
                db.getAsJsonArray("feedback").add(o("user_id", uid, "content", c, "add_time", now()));
                return ok("提交成功", null);
            }
            case U + "get_jifen_log": {
                JsonArray rows = new JsonArray();
                List<JsonObject> log = list("jifen_log");
                for (int i = log.size() - 1; i >= 0; i--)
                    if (in(log.get(i), "user_id") == uid) {
                        JsonObject r = log.get(i).deepCopy();
                        r.remove("user_id");
                        rows.add(r);
                    }
                return ok(o("jifen", in(u, "jifen"), "list", rows));
            }
            case U + "get_meeting_list": return ok(db.get("meetings"));
            case S + "get_shop_status_new": {
                JsonObject shop = shopOf(uid);
                int status = shop == null ? 0 : in(shop, "status");
                JsonObject r = ok(null);
                r.addProperty("status", status);
                return r;
            }
            case S + "get_shop_info": return ok(o("nick_name", st(u, "nick_name"), "avatar", st(u, "avatar"),
                    "shop", shopInfo(shopOf(uid))));
            case S + "get_apply_default_data": return ok(o("default_lb_num", cfg().get("default_lb_num")));
            case S + "get_register_goods_new": return ok(db.get("register_goods"));
            case S + "apply_shop": return applyShop(p, uid);
            case S + "get_upgrade_default_num": {
                JsonObject shop = ownShop(p, uid);
                int level = in(shop, "shop_level"), bought = in(shop, "buy_num");
                int left = level >= 3 ? 0 : Math.max(0, levelNum(level + 1) - bought);
                return ok(o("shop_level", level, "buy_num", bought, "left_num", left));
            }
            case S + "apply_shop_upgrade": return applyUpgrade(p, uid);
            case S + "cancle_shop_info": {
                JsonObject shop = ownShop(p, uid);
                if (in(shop, "status") == 4) throw new Refuse("店铺已取消");
                shop.addProperty("status", 4);
                for (JsonObject x : list("orders"))
                    if (in(x, "is_register") == 1 && in(x, "shop_id") == in(shop, "shop_id") && in(x, "status") == 0)
                        x.addProperty("status", 5);
                return ok("取消成功", null);
            }
            case S + "cancle_upgrade": {
                JsonObject x = order(p, u);
                if (in(x, "is_register") != 2 || in(x, "status") != 0 || in(x, "if_upgrade") != 0 || in(x, "refund_status") != 0)
                    throw new Refuse("该升级订单不能取消");
                x.addProperty("status", 5);
                return ok("取消成功", null);
            }
            case S + "get_review_list": return ok(reviewList(u));
            case S + "review": return review(p, u);
            case O + "confirm_order": {
                JsonObject x = newOrder(uid, 0, items(p, "dc_goods", "goods_id"), p);
                JsonObject r = ok("下单成功", null);
                r.addProperty("order_id", st(x, "order_id"));
                return r;
            }
            case O + "get_pay_method_final": return payMethods(p, u);
            case O + "get_order_num_all": {
                int[] c = new int[4];
                for (JsonObject x : list("orders")) {
                    if (in(x, "user_id") != uid) continue;
                    int status = in(x, "status");
                    if (status >= 0 && status <= 2) c[status]++;
                    if (in(x, "refund_status") != 0) c[3]++;
                }
                return ok(o("wait_pay", c[0], "wait_fh", c[1], "wait_sh", c[2], "shouhou", c[3]));
            }
            case O + "get_order_detail": {
                JsonObject x = order(p, u);
                JsonObject info = x.deepCopy();
                for (String k : new String[]{"items", "express_info", "proof_imgs", "proof_status"}) info.remove(k);
                JsonElement express = x.get("express_info");
                return ok(o("order_info", info, "order_detail_info", x.get("items").deepCopy(),
                        "express_info", express == null ? null : express.deepCopy(), "all_asale", in(x, "all_asale")));
            }
            case O + "edit_order_address": {
                JsonObject x = order(p, u);
                if (in(x, "status") != 0) throw new Refuse("订单已付款，不能修改地址");
                setAddress(x, p);
                return ok("修改成功", null);
            }
            case O + "confirm_delivery": {
                JsonObject x = order(p, u);
                if (in(x, "status") != 2) throw new Refuse("订单不是待收货状态");
                x.addProperty("status", 3);
                return ok("已确认收货", null);
            }
            case O + "del_order": {
                JsonObject x = order(p, u);
                if (in(x, "status") != 0) throw new Refuse("只有待付款的订单可以取消");
                x.addProperty("status", 5);
                return ok("取消成功", null);
            }
            case O + "get_order_list": return ok(orderList(uid, num(p, "type", 10)));
            case O + "apply_after_sale": {
                JsonObject x = order(p, u);
                int type = num(p, "type", 0), status = in(x, "status");
                String reason = s(p, "reason");
                if (type != 1 && type != 2) throw new Refuse("售后类型错误");
                if (reason.isEmpty()) throw new Refuse("请选择原因");
                if (in(x, "is_register") != 0 || in(x, "all_asale") == 0) throw new Refuse("该订单不支持售后");
                if (in(x, "refund_status") != 0) throw new Refuse("该订单已申请售后");
                if (type == 1 ? status != 1 : status != 2 && status != 3)
                    throw new Refuse(type == 1 ? "只有待发货的订单可以退款" : "只有已发货的订单可以申请售后");
                x.addProperty("refund_status", type);
                x.addProperty("refund_reason", reason);
                return ok("提交成功", null);
            }
            case O + "get_dc_goods": return ok(db.get("dc_goods"));
            case O + "submit_pay_proof": {
                JsonObject x = order(p, u);
                JsonArray imgs = jsonArray(s(p, "imgs"));
                if (imgs.size() == 0) throw new Refuse("请上传付款凭证");
                if (in(x, "status") != 0) throw new Refuse(UNPAID);
                x.add("proof_imgs", imgs);
                x.addProperty("proof_status", 1);
                x.addProperty("pay_method", 7);
                x.addProperty("pay_method_name", "线下支付");
                return ok("提交成功，等待审核", null);
            }
            case "orders/api.jf/product_list": return ok(db.get("jf_products"));
            case "index/api.region/get_region_tree": return ok(db.get("regions"));
            case PAY + "appPayFunc": return appPay(p, u);
            case PAY + "get_adapay_order_info": {
                JsonObject x = byId("orders", "order_no", s(p, "order_no"));
                if (x == null || in(x, "user_id") != uid) throw new Refuse("订单不存在");
                int status = in(x, "status");
                return ok(o("status", status >= 1 && status <= 3 ? 1 : 0));
            }
            case BANK + "bind_card": {
                String bank = s(p, "bank_name"), card = s(p, "card_no").replace(" ", ""), name = s(p, "real_name"), tel = s(p, "tel_no");
                if (bank.isEmpty() || name.isEmpty()) throw new Refuse("请填写开户行和持卡人");
                if (!card.matches("\\d{12,19}")) throw new Refuse("银行卡号格式不正确");
                if (!tel.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
                int id = nextId("bank_cards", "user_bink_id");
                db.getAsJsonArray("bank_cards").add(o("user_bink_id", id, "user_id", uid, "bank_name", bank,
                        "card_no", card, "real_name", name, "tel_no", tel));
                return ok("绑定成功", null);
            }
            case BANK + "send_pay_sms": return sendSms(s(p, "tel_no"));
            case BANK + "confirm_bank_pay": {
                JsonObject x = order(p, u);
                JsonObject card = byId("bank_cards", "user_bink_id", s(p, "bank_id"));
                if (card == null || in(card, "user_id") != uid) throw new Refuse("银行卡不存在");
                if (in(x, "status") != 0) throw new Refuse(UNPAID);
                JsonObject sms = db.getAsJsonObject("sms");
                String tel = st(card, "tel_no");
                if (s(p, "code").isEmpty() || !sms.has(tel) || !sms.get(tel).getAsString().equals(s(p, "code")))
                    throw new Refuse("验证码错误");
                sms.remove(tel);
                db.getAsJsonArray("payments").add(o("order_id", in(x, "order_id"), "pay_type", 9,
                        "bank_id", in(card, "user_bink_id"), "time", now(), "paid", false));
                throw new Refuse("银行卡支付通道未开通，订单未支付");
            }
        }
        return null;
    }

    // ---- login ----

    private JsonObject sendSms(String mobile) {
        if (!mobile.matches("1\\d{10}")) throw new Refuse("手机号格式不正确");
        String code = String.format("%06d", srv.rnd.nextInt(1000000));
        db.getAsJsonObject("sms").addProperty(mobile, code);
        // The code only reaches the server log and no SMS goes to the phone, where a real shop
        // server would send it by SMS.
        ShopServer.log("SMS code for " + mobile + ": " + code);
        return ok("发送成功", null);
    }

    private JsonObject loginByPassword(Map<String, String> p) {
        String name = s(p, "user_name"), pass = s(p, "password");
        if (name.isEmpty() || pass.isEmpty()) throw new Refuse("请输入账号和密码");
        for (JsonObject x : list("users"))
            if ((st(x, "user_name").equals(name) || st(x, "mobile").equals(name)) && !st(x, "password").isEmpty()
                    && st(x, "password").equals(pass)) return login(x);
        throw new Refuse("账号或密码错误");
    }

    private JsonObject loginBySms(Map<String, String> p) {
        String mobile = s(p, "mobile"), code = s(p, "code");
        JsonObject sms = db.getAsJsonObject("sms");
        if (code.isEmpty() || !sms.has(mobile) || !sms.get(mobile).getAsString().equals(code))
            throw new Refuse("验证码错误");
        sms.remove(mobile);
        JsonObject user = null;
        for (JsonObject x : list("users")) if (st(x, "mobile").equals(mobile)) user = x;
        if (user == null) {
            user = o("user_id", nextId("users", "user_id"), "user_name", mobile, "password", "", "mobile", mobile,
                    "nick_name", "用户" + mobile.substring(7), "avatar", srv.base() + "/img/avatar.png", "is_admin", 0, "jifen", 0);
            db.getAsJsonArray("users").add(user);
        }
        return login(user);
    }

    private JsonObject login(JsonObject user) {
        String token = hex(16);
        db.getAsJsonObject("tokens").addProperty(token, in(user, "user_id"));
        JsonObject r = ok("登录成功", null);
        r.addProperty("login_token", token);
        r.add("user_info", o("is_admin", in(user, "is_admin")));
        return r;
    }

    // ---- upload ----

    private JsonObject upload(List<ShopServer.Part> parts) {
        ShopServer.Part f = null;
        for (ShopServer.Part x : parts) if ("file".equals(x.name) || f == null) f = x;
        if (f == null || f.data.length == 0) return o("uploaded", false, "url", "", "info", "请选择要上传的文件");
        String ext = f.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.filename.substring(f.filename.lastIndexOf('.')).toLowerCase() : ".jpg";
        String name = System.currentTimeMillis() + "_" + hex(4) + ext;
        srv.files.put("uploads/" + name, f.data);
        String url = srv.base() + "/uploads/" + name;
        return o("uploaded", true, "url", url, "info", "上传成功");
    }

    // ---- shops ----

    /** The user's latest shop, or null. */
    private JsonObject shopOf(int uid) {
        JsonObject r = null;
        for (JsonObject x : list("shops")) if (in(x, "user_id") == uid) r = x;
        return r;
    }

    /** The shop named by shop_id (empty: the user's own), which must be the user's. */
    private JsonObject ownShop(Map<String, String> p, int uid) {
        String id = s(p, "shop_id");
        JsonObject shop = id.isEmpty() ? shopOf(uid) : byId("shops", "shop_id", id);
        if (shop == null || in(shop, "user_id") != uid) throw new Refuse("店铺不存在");
        return shop;
    }

    private JsonElement shopInfo(JsonObject shop) {
        if (shop == null) return JsonNull.INSTANCE;
        BigDecimal paid = BigDecimal.ZERO, unpaid = BigDecimal.ZERO;
        for (JsonObject x : list("orders")) {
            if (in(x, "shop_id") != in(shop, "shop_id") || in(x, "is_register") == 0) continue;
            int status = in(x, "status");
            if (status == 0) unpaid = unpaid.add(new BigDecimal(st(x, "price")));
            else if (status >= 1 && status <= 3) paid = paid.add(new BigDecimal(st(x, "price")));
        }
        JsonObject r = o("shop_id", st(shop, "shop_id"), "shop_name", st(shop, "shop_name"), "add_time", st(shop, "add_time"),
                "status", in(shop, "status"), "reject_reason", st(shop, "reject_reason"), "yifu", money(paid),
                "weifu", money(unpaid), "shop_level", in(shop, "shop_level"));
        for (String k : new String[]{"real_name", "sex", "phone", "join_time", "id_card"}) r.addProperty(k, st(shop, k));
        return r;
    }

    private int levelNum(int level) {
        JsonElement e = cfg().getAsJsonObject("level_num").get(level + "");
        return e == null ? 0 : e.getAsInt();
    }

    private JsonObject applyShop(Map<String, String> p, int uid) {
        int level = Math.max(1, Math.min(3, num(p, "shop_level", 1)));
        JsonArray items = items(p, "register_goods", "goods_id");
        int count = packCount(items);
        JsonObject range = cfg().getAsJsonObject("default_lb_num").getAsJsonObject(level + "");
        if (count > in(range, "max")) throw new Refuse("礼包数量不能超过" + in(range, "max") + "件");
        JsonObject shop;
        if (!s(p, "shop_id").isEmpty()) {
            shop = ownShop(p, uid);
        } else {
            shop = shopOf(uid);
            if (shop != null && in(shop, "status") == 3) throw new Refuse("您的店铺已开通");
            if (shop != null && in(shop, "status") == 1) throw new Refuse("您的开店申请正在审核中");
        }
        if (shop == null) {
            shop = o("shop_id", nextId("shops", "shop_id"), "user_id", uid, "add_time", now(), "buy_num", 0);
            db.getAsJsonArray("shops").add(shop);
        }
        for (String k : SHOP_FIELDS) if (p.containsKey(k)) shop.addProperty(k, s(p, k));
        String name = s(p, "shop_name").isEmpty() ? s(p, "company_name") : s(p, "shop_name");
        if (!name.isEmpty()) shop.addProperty("shop_name", name);
        else if (st(shop, "shop_name").isEmpty()) shop.addProperty("shop_name", st(shop, "real_name") + "的店");
        JsonArray imgs = jsonArray(s(p, "fukuan_imgs"));
        shop.add("fukuan_imgs", imgs);
        shop.addProperty("status", 1);
        shop.addProperty("reject_reason", "");
        shop.addProperty("shop_level", level);
        int sid = in(shop, "shop_id");
        for (JsonObject x : list("orders"))
            if (in(x, "is_register") == 1 && in(x, "shop_id") == sid && in(x, "status") == 0) x.addProperty("status", 5);
        JsonObject x = newOrder(uid, 1, items, p);
        x.addProperty("shop_id", sid);
        x.addProperty("up_level", level);
        x.addProperty("pay_method", 7);
        x.addProperty("pay_method_name", "线下支付");
        x.add("proof_imgs", imgs.deepCopy());
        return ok("提交成功", o("shop_id", sid + "", "order_id", st(x, "order_id")));
    }

    private JsonObject applyUpgrade(Map<String, String> p, int uid) {
        JsonObject shop = ownShop(p, uid);
        if (in(shop, "status") != 3) throw new Refuse("店铺未通过审核，不能升级");
        JsonArray items = items(p, "register_goods", "goods_id");
        // the level the packs bought before and in this order reach by level_num; no shop_level asks for that one
        int cur = in(shop, "shop_level"), reached = cur, total = in(shop, "buy_num") + packCount(items);
        while (reached < 3 && total >= levelNum(reached + 1)) reached++;
        int level = Math.max(cur, num(p, "shop_level", reached));
        if (level > reached) throw new Refuse("所购礼包不足以升级至" + level + "级");
        JsonObject x = newOrder(uid, 2, items, p);
        x.addProperty("shop_id", in(shop, "shop_id"));
        x.addProperty("up_level", level);
        x.addProperty("pay_method", 7);
        x.addProperty("pay_method_name", "线下支付");
        x.add("proof_imgs", jsonArray(s(p, "imgs")));
        return ok("提交成功", o("shop_id", st(shop, "shop_id"), "order_id", st(x, "order_id")));
    }

    private static int packCount(JsonArray items) {
        int n = 0;
        for (JsonElement e : items) n += in(e.getAsJsonObject(), "num");
        return n;
    }

    // ---- orders ----

    /** The order named by order_id; it must be the user's (the admin sees all). */
    private JsonObject order(Map<String, String> p, JsonObject u) {
        JsonObject x = byId("orders", "order_id", s(p, "order_id"));
        if (x == null || in(x, "user_id") != in(u, "user_id") && in(u, "is_admin") == 0) throw new Refuse("订单不存在");
        return x;
    }

    /** Order items from buy_goods ([{goods_id, num}]), priced from the catalogue. */
    private JsonArray items(Map<String, String> p, String catalogue, String idKey) {
        JsonArray r = new JsonArray();
        for (JsonElement e : jsonArray(s(p, "buy_goods"))) {
            if (!e.isJsonObject()) continue;
            JsonObject row = e.getAsJsonObject();
            int n = row.has("num") ? row.get("num").getAsInt() : 0;
            if (n <= 0) continue;
            JsonObject g = byId(catalogue, idKey, row.has("goods_id") ? row.get("goods_id").getAsString() : "");
            if (g == null) throw new Refuse("商品不存在");
            r.add(o("goods_id", in(g, idKey), "good_name", st(g, "good_name"), "num", n, "price", st(g, "price"),
                    "pv", in(g, "pv"), "img", st(g, "img")));
        }
        if (r.size() == 0) throw new Refuse("请选择商品");
        return r;
    }

    private JsonObject newOrder(int uid, int kind, JsonArray items, Map<String, String> p) {
        BigDecimal price = BigDecimal.ZERO;
        int pv = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            price = price.add(new BigDecimal(st(it, "price")).multiply(BigDecimal.valueOf(in(it, "num"))));
            pv += in(it, "pv") * in(it, "num");
        }
        int id = nextId("orders", "order_id");
        JsonObject shop = shopOf(uid);
        JsonObject x = o("order_id", id, "order_no", "NS" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%04d", id), "user_id", uid, "shop_id", shop == null ? 0 : in(shop, "shop_id"),
                "is_register", kind, "is_jfhg", 0, "status", 0, "refund_status", 0, "if_upgrade", 0, "pay_method", 0,
                "pay_method_name", "待支付", "price", money(price), "pv", pv, "all_asale", kind == 0 ? 1 : 0);
        setAddress(x, p);
        x.addProperty("buy_time", now());
        x.add("items", items);
        x.add("proof_imgs", new JsonArray());
        x.addProperty("proof_status", 0);
        db.getAsJsonArray("orders").add(x);
        return x;
    }

    private void setAddress(JsonObject x, Map<String, String> p) {
        String name = s(p, "buyer_name"), mobile = s(p, "buyer_mobile"), address = s(p, "address");
        if (name.isEmpty() || mobile.isEmpty() || address.isEmpty()) throw new Refuse("请填写收货地址");
        int pr = num(p, "province_id", -1), ci = num(p, "city_id", -1), ar = num(p, "area_id", -1);
        if (!regions.containsKey(ar) || regionParent.get(ar) != ci || regionParent.get(ci) != pr || regionParent.get(pr) != 0)
            throw new Refuse("请选择所在地区");
        x.addProperty("buyer_name", name);
        x.addProperty("buyer_mobile", mobile);
        x.addProperty("address", address);
        String[] ks = {"province", "city", "area"};
        int[] ids = {pr, ci, ar};
        for (int i = 0; i < 3; i++) {
            x.addProperty(ks[i] + "_id", ids[i]);
            x.addProperty(ks[i] + "_name", st(regions.get(ids[i]), "name"));
        }
    }

    private JsonArray orderList(int uid, int type) {
        JsonArray r = new JsonArray();
        List<JsonObject> all = list("orders");
        Collections.reverse(all);
        all.sort((a, b) -> st(b, "buy_time").compareTo(st(a, "buy_time")));
        for (JsonObject x : all) {
            if (in(x, "user_id") != uid) continue;
            if (type == 11 ? in(x, "refund_status") == 0 : type >= 0 && type <= 3 && in(x, "status") != type) continue;
            JsonArray goods = new JsonArray();
            for (JsonElement e : x.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                goods.add(o("good_name", st(it, "good_name"), "num", in(it, "num"), "img", st(it, "img")));
            }
            r.add(o("order_id", st(x, "order_id"), "order_no", st(x, "order_no"), "price", st(x, "price"),
                    "pv", st(x, "pv"), "is_jfhg", in(x, "is_jfhg"), "is_register", in(x, "is_register"),
                    "status", in(x, "status"), "refund_status", in(x, "refund_status"), "buy_time", st(x, "buy_time"),
                    "goods", goods));
        }
        return r;
    }

    /** Paid: status 1; a registration adds its packs to the shop, an upgrade also raises the shop's level. */
    void markPaid(JsonObject x) {
        x.addProperty("status", 1);
        JsonObject shop = byId("shops", "shop_id", st(x, "shop_id"));
        if (shop == null || in(x, "is_register") == 0 || in(x, "if_upgrade") == 1) return;
        shop.addProperty("buy_num", in(shop, "buy_num") + packCount(x.getAsJsonArray("items")));
        if (in(x, "is_register") == 2) {
            shop.addProperty("shop_level", Math.max(in(shop, "shop_level"), in(x, "up_level")));
            x.addProperty("if_upgrade", 1);
        }
    }

    // ---- payment ----

    private JsonObject payMethods(Map<String, String> p, JsonObject u) {
        if (!s(p, "order_id").isEmpty()) order(p, u);
        JsonArray rows = new JsonArray();
        for (JsonElement e : cfg().getAsJsonArray("pay_channels")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("is_check", 0);
            rows.add(c);
        }
        for (JsonObject c : list("bank_cards")) {
            if (in(c, "user_id") != in(u, "user_id")) continue;
            rows.add(o("type_cid", 9, "name", st(c, "bank_name"), "bank_icon", srv.base() + "/img/bank.png",
                    "user_bink_id", st(c, "user_bink_id"), "tel_no", st(c, "tel_no"), "status", 1, "is_check", 0));
        }
        return ok(o("pay_lists", rows, "open_bank", cfg().get("open_bank")));
    }

    private JsonObject appPay(Map<String, String> p, JsonObject u) {
        JsonObject x = order(p, u);
        int type = num(p, "pay_type", 0);
        JsonObject channel = null;
        for (JsonElement e : cfg().getAsJsonArray("pay_channels"))
            if (in(e.getAsJsonObject(), "type_cid") == type) channel = e.getAsJsonObject();
        if (channel == null || in(channel, "status") == 0 || type == 4 || type == 7) throw new Refuse("不支持的支付方式");
        if (in(x, "status") != 0) throw new Refuse(UNPAID);
        String no = st(x, "order_no"), price = st(x, "price");
        x.addProperty("pay_method", type);
        x.addProperty("pay_method_name", st(channel, "name"));
        db.getAsJsonArray("payments").add(o("order_id", in(x, "order_id"), "pay_type", type, "time", now(), "paid", false));
        JsonObject data = new JsonObject();
        // The returned Alipay and WeChat strings carry random hex where a signature belongs, so
        // those apps cannot accept them as a real server's signed orders.
        if (type == 3) {
            String biz = o("out_trade_no", no, "total_amount", price, "subject", "newshop " + no).toString();
            data.addProperty("zfbdata", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + URLEncoder.encode(biz, StandardCharsets.UTF_8) + "&sign=" + hex(32));
        } else if (type == 2) {
            data.add("wxdata", o("appId", "wx0000000000000000", "partnerid", "1600000000", "prepayid", "wx" + hex(14),
                    "noncestr", hex(16), "timestamp", System.currentTimeMillis() / 1000 + "", "sign", hex(16)));
        } else if (type == 5) {
            data.add("sfzfbdata", o("order_no", no, "expend", o("pay_info", srv.base() + "/pay/qr/" + no + "?amount=" + price)));
        } else {
            StringBuilder tn = new StringBuilder();
            for (int i = 0; i < 21; i++) tn.append(srv.rnd.nextInt(10));
            data.add("sfysfdata", o("expend", o("pay_info", tn.toString())));
        }
        return ok(data);
    }

    // ---- admin review ----

    private JsonArray reviewList(JsonObject u) {
        if (in(u, "is_admin") == 0) throw new Refuse(403, "无权限");
        JsonArray r = new JsonArray();
        for (JsonObject shop : list("shops")) {
            if (in(shop, "status") != 1) continue;
            JsonArray imgs = new JsonArray();
            for (String k : new String[]{"license_img", "house_img", "door_img"})
                if (!st(shop, k).isEmpty()) imgs.add(st(shop, k));
            if (shop.has("fukuan_imgs")) imgs.addAll(shop.getAsJsonArray("fukuan_imgs"));
            r.add(o("type", 1, "id", st(shop, "shop_id"), "title", "开店申请：" + st(shop, "shop_name"),
                    "info", st(shop, "real_name") + " " + st(shop, "phone") + " 等级" + in(shop, "shop_level"),
                    "imgs", imgs));
        }
        for (JsonObject x : list("orders")) {
            if (in(x, "status") != 0) continue;
            boolean proof = in(x, "proof_status") == 1;
            if (!proof && in(x, "is_register") != 2) continue;
            r.add(o("type", proof ? 3 : 2, "id", st(x, "order_id"),
                    "title", (proof ? "付款凭证：" : "店铺升级：") + st(x, "order_no"),
                    "info", st(x, "buyer_name") + " ￥" + st(x, "price") + (proof ? "" : " 升到" + in(x, "up_level") + "级"),
                    "imgs", x.has("proof_imgs") ? x.get("proof_imgs").deepCopy() : new JsonArray()));
        }
        return r;
    }

    private JsonObject review(Map<String, String> p, JsonObject u) {
        if (in(u, "is_admin") == 0) throw new Refuse(403, "无权限");
        int type = num(p, "type", 0);
        boolean pass = num(p, "pass", 0) == 1;
        String reason = s(p, "reason").isEmpty() ? "审核未通过" : s(p, "reason");
        if (type == 1) {
            JsonObject shop = byId("shops", "shop_id", s(p, "id"));
            if (shop == null || in(shop, "status") != 1) throw new Refuse("该申请不在审核中");
            shop.addProperty("status", pass ? 3 : 2);
            shop.addProperty("reject_reason", pass ? "" : reason);
            if (pass) for (JsonObject x : list("orders"))
                if (in(x, "is_register") == 1 && in(x, "shop_id") == in(shop, "shop_id") && in(x, "status") == 0) markPaid(x);
        } else if (type == 2 || type == 3) {
            JsonObject x = byId("orders", "order_id", s(p, "id"));
            boolean waiting = x != null && in(x, "status") == 0
                    && (type == 3 ? in(x, "proof_status") == 1 : in(x, "is_register") == 2);
            if (!waiting) throw new Refuse("该订单不在审核中");
            if (type == 3) {
                x.addProperty("proof_status", pass ? 2 : 0);
                if (!pass) x.add("proof_imgs", new JsonArray());
            }
            if (pass) markPaid(x);
            else if (type == 2) x.addProperty("status", 4);
        } else {
            throw new Refuse("审核类型错误");
        }
        return ok(pass ? "已通过" : "已驳回", null);
    }
}
