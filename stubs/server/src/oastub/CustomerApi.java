/*
 * Stand-in for the OA server's CRM paths (part of the stub server): api.php/Customer/customerView,
 * contactDetail and contactAdd, computed from the customers and contacts of seed.json. contactAdd
 * keeps new and edited contacts, and their uploaded head pictures, in memory for the run.
 */
package oastub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class CustomerApi {
    private static final String[] SEX = {"", "男", "女"};
    /** The contact's fields and the form fields that contactAdd sets them from. */
    private static final String[][] FIELDS = {{"cid", "cid"}, {"lname", "name"}, {"sex", "sex"}, {"phone", "phone"},
            {"post", "post"}, {"birthday", "birthday"}, {"hobby", "hobby"}, {"qq", "qq"}, {"wechat", "wechat"},
            {"email", "email"}, {"remark", "remark"}};

    static void register(StubServer server) {
        server.route("api.php/Customer/customerView", params -> customerView(server, params));
        server.route("api.php/Customer/contactDetail", params -> contactDetail(server, params));
        server.route("api.php/Customer/contactAdd", params -> contactAdd(server, params));
    }

    /** A customer with its staff member's name, department and post; with isPub=1 only a pool customer. */
    private static Object customerView(StubServer server, Map<String, String> params) {
        JsonObject customer = server.find("customers", "cid", params.getOrDefault("cid", ""));
        if (customer == null || "1".equals(params.get("isPub")) && !"1".equals(str(customer, "ispub"))) {
            return StubServer.fail("没有该客户");
        }
        JsonObject info = customer.deepCopy();
        JsonObject user = server.find("users", "userid", str(customer, "userid"));
        if (user != null) {
            info.addProperty("fullname", str(user, "fullname"));
            info.addProperty("pname", str(user, "post"));
            info.addProperty("dname", server.lookup("departments", "did", str(user, "did"), "dname"));
        }
        return StubServer.ok("info", info);
    }

    /** A contact with its customer's name and its sex as 男/女. */
    private static Object contactDetail(StubServer server, Map<String, String> params) {
        JsonObject contact = server.find("contacts", "lid", params.getOrDefault("lid", ""));
        if (contact == null) {
            return StubServer.fail("没有该联系人");
        }
        JsonObject array = contact.deepCopy();
        array.addProperty("cname", server.lookup("customers", "cid", str(contact, "cid"), "name"));
        array.addProperty("sex", SEX[Integer.parseInt(str(contact, "sex"))]);
        return StubServer.ok("array", array);
    }

    /** Stores a new contact of the customer cid, or the edit of contact lid, with the head picture sent as file. */
    private static Object contactAdd(StubServer server, Map<String, String> params) {
        String lid = params.getOrDefault("lid", "");
        JsonObject contact = lid.isEmpty() ? new JsonObject() : server.find("contacts", "lid", lid);
        if (contact == null) {
            return StubServer.fail("没有该联系人");
        } else if (server.find("customers", "cid", params.getOrDefault("cid", "")) == null) {
            return StubServer.fail("没有该客户");
        } else if (params.getOrDefault("name", "").isEmpty()) {
            return StubServer.fail("缺少姓名");
        } else if (params.getOrDefault("phone", "").isEmpty()) {
            return StubServer.fail("缺少电话");
        } else if (!params.getOrDefault("sex", "").matches("[012]")) {
            return StubServer.fail("性别不正确");
        }
        for (String[] field : FIELDS) {
            contact.addProperty(field[0], params.getOrDefault(field[1], ""));
        }
        if (lid.isEmpty()) {
            int last = 0;
            for (int i = 0; i < server.table("contacts").size(); i++) {
                last = Math.max(last, Integer.parseInt(str(server.table("contacts").get(i).getAsJsonObject(), "lid")));
            }
            contact.addProperty("lid", String.valueOf(last + 1));
            contact.addProperty("lheadpic", "");
            server.table("contacts").add(contact);
        }
        if (params.containsKey("file.bytes")) {
            contact.addProperty("lheadpic", PictureApi.keep(server,
                    params.get("file.bytes").getBytes(StandardCharsets.ISO_8859_1)));
        }
        return StubServer.ok("retinfo", lid.isEmpty() ? "添加成功" : "修改成功");
    }

    private static String str(JsonObject row, String field) {
        return row.get(field).getAsString();
    }
}
