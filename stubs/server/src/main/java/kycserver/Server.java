/*
 * Replacement for the middleware server the app posts JSON to (Config.BASE_URL): a JDK HttpServer
 * on 127.0.0.1 with the context /KYC/. It answers each path with the JSON its callers in the app
 * parse, works on its data files (stubs/server/data) and keeps what it receives in memory. Its
 * sign-in is a plain stand-in, its UIDAI part is kycserver.Uidai, and its SMS gateway is the
 * console plus the OTP log file.
 *
 * Settings: port (first argument or -Dport, default 8080), -Ddata.dir (default
 * stubs/server/data), -Dotp.log (default stubs/server/otp.log).
 */
package kycserver;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server {

    /** A request the server turns down: answered with this ResCode and ResMsg. */
    static class Refused extends Exception {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Route {
        JSONObject answer(JSONObject body) throws Refused;
    }

    /** Paths whose callers parse an array holding the answer object. */
    private static final Set<String> ARRAY_ANSWERS = Set.of("api/DashboardData/v1", "Services/Vendor/List");

    private final Store store;
    private final File otpLog;
    private final SecureRandom random = new SecureRandom();
    /** TxnId + "/" + mobile number -> the OTP sent. */
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();

    Server(Store store, File otpLog) {
        this.store = store;
        this.otpLog = otpLog;
        routes.put("api/Login/v1", this::login);
        routes.put("api/DashboardData/v1", this::dashboard);
        routes.put("Services/Wallet/Balance/UserId", this::balance);
        routes.put("api/TransID/v1", this::transId);
        routes.put("api/Tenants/v1", this::tenants);
        routes.put("Services/OTP/Generate", this::otpGenerate);
        routes.put("Services/OTP/Verify", this::otpVerify);
        routes.put("api/TnCs/v1", this::tncs);
        routes.put("api/KYC/eKYCServiceFP/v1", this::ekyc);
        routes.put("api/eSign/v1", this::eSign);
        routes.put("api/KYC/MarkCompleted/v1", this::markCompleted);
        routes.put("api/KYC/Nationality/Save/v1", this::nationality);
        routes.put("api/KYC/CorrespondenceAddress/Save/v1", this::address);
        routes.put("api/PANDetails/Save/v1", this::pan);
        routes.put("api/TnCs/Save/v1", this::tncSave);
        routes.put("Services/Tran/GenerateTran", this::generateTran);
        routes.put("Services/KYC/InitiateKYC", this::initiateKyc);
        routes.put("Services/KYC/SubmitKYCData", this::submitKycData);
        routes.put("Services/KYC/SaveFile", this::saveFile);
        routes.put("Services/Vendor/List", this::vendorList);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        File dataDir = new File(System.getProperty("data.dir", "stubs/server/data"));
        File otpLog = new File(System.getProperty("otp.log", "stubs/server/otp.log"));
        Server server = new Server(new Store(dataDir), otpLog);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/KYC/", server::handle);
        http.start();
        System.out.println("Replacement middleware server at http://127.0.0.1:" + port + "/KYC/ (data "
                + dataDir.getAbsolutePath() + ", OTP log " + otpLog.getAbsolutePath() + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/KYC/".length());
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("state")) {
                state(ex);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "Not found");
                return;
            }
            JSONObject answer;
            try {
                answer = route.answer(new JSONObject(text));
            } catch (JSONException e) {
                answer = fail("101", "Invalid request.");
            } catch (Refused e) {
                answer = fail(e.code, e.getMessage());
            }
            send(ex, 200, ARRAY_ANSWERS.contains(path) ? new JSONArray().put(answer).toString() : answer.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e));
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** GET /KYC/state?TxnId=... : what was recorded for that transaction; without TxnId, all of them. */
    private void state(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        if (query == null || !query.startsWith("TxnId=")) {
            JSONArray all = new JSONArray();
            store.txns.values().forEach(t -> all.put(t.rec));
            send(ex, 200, all.toString());
            return;
        }
        Store.Txn txn = store.txns.get(query.substring("TxnId=".length()));
        if (txn == null) {
            send(ex, 404, "No such transaction");
        } else {
            send(ex, 200, txn.rec.toString());
        }
    }

    private static JSONObject ok() {
        return new JSONObject().put("ResCode", "100").put("ResMsg", "");
    }

    private static JSONObject fail(String code, String msg) {
        return new JSONObject().put("ResCode", code).put("ResMsg", msg);
    }

    /** The signed-in agent: the user id (UserId, userId or UserID) with the UUID it was given. */
    private JSONObject session(JSONObject b) throws Refused {
        String userId = b.optString("UserId", b.optString("userId", b.optString("UserID")));
        JSONObject agent = store.agent(userId);
        if (agent == null || !agent.getString("UUID").equals(b.optString("UUID"))) {
            throw new Refused("102", "Invalid session. Login again.");
        }
        return agent;
    }

    /** The agent's transaction named by the TxnId (or TxnID) key. */
    private Store.Txn txn(JSONObject b) throws Refused {
        JSONObject agent = session(b);
        Store.Txn txn = store.txns.get(b.optString("TxnId", b.optString("TxnID")));
        if (txn == null || !txn.userId.equals(agent.getString("UserId"))) {
            throw new Refused("103", "Invalid transaction.");
        }
        return txn;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.trim().isEmpty()) {
                sb.append(sb.length() > 0 ? ", " : "").append(p.trim());
            }
        }
        return sb.toString();
    }

    // --- sign-in and dashboard

    private JSONObject login(JSONObject b) throws Refused {
        JSONObject agent = store.agent(b.optString("UserId"));
        if (agent == null || !agent.getString("Password").equals(b.optString("Password"))) {
            throw new Refused("102", "Invalid user id or password.");
        }
        return ok().put("UUID", agent.getString("UUID")).put("EkycMode", agent.getString("EkycMode"))
                .put("MaxOfflineRecord", agent.getString("MaxOfflineRecord"));
    }

    private JSONObject dashboard(JSONObject b) throws Refused {
        String userId = session(b).getString("UserId");
        LocalDate from, to;
        try {
            from = LocalDate.parse(b.optString("StartDt"), Store.DATE);
            to = LocalDate.parse(b.optString("EndDt"), Store.DATE);
        } catch (DateTimeParseException e) {
            throw new Refused("101", "Invalid date.");
        }
        String vendor = b.optString("VendorCode", "All");
        String type = b.optString("TaskType", "All");
        String status = b.optString("Status");
        Map<String, Integer> counts = new HashMap<>();
        JSONArray rows = new JSONArray();
        for (JSONObject row : store.rows(userId)) {
            LocalDate date = LocalDate.parse(row.getString("KycDate"), Store.DATE);
            String code = row.getString("VendorCode");
            if (date.isBefore(from) || date.isAfter(to)
                    || !(vendor.equalsIgnoreCase("All") || vendor.equalsIgnoreCase(code) || vendor.equalsIgnoreCase(store.vendorName(code)))
                    || !(type.equalsIgnoreCase("All") || type.equalsIgnoreCase(row.getString("TaskType")))) {
                continue;
            }
            String rowStatus = (String) row.remove("Status");
            counts.merge(rowStatus, 1, Integer::sum);
            if (rowStatus.equals(status)) {
                rows.put(row);
            }
        }
        return ok().put("Assigned", String.valueOf(counts.getOrDefault("S", 0)))
                .put("Completed", String.valueOf(counts.getOrDefault("C", 0)))
                .put("Accepted", String.valueOf(counts.getOrDefault("A", 0)))
                .put("Rejected", String.valueOf(counts.getOrDefault("R", 0)))
                .put("KYCDetails", new JSONArray().put(rows));
    }

    private JSONObject balance(JSONObject b) throws Refused {
        String userId = session(b).getString("UserId");
        return ok().put("Balance", store.balances.optString(userId, "0.00"));
    }

    // --- start of a KYC

    private JSONObject transId(JSONObject b) throws Refused {
        String userId = session(b).getString("UserId");
        JSONArray tenants = store.tenantsOf(userId);
        return ok().put("TransCode", store.newTxn(userId).id).put("TenantCount", tenants.length())
                .put("TenantCode", tenants.length() == 1 ? tenants.getJSONObject(0).getString("TenantCode") : "");
    }

    private JSONObject tenants(JSONObject b) throws Refused {
        return ok().put("Tenants", store.tenantsOf(session(b).getString("UserId")));
    }

    /** The SMS gateway's stand-in: the OTP goes to the console and the OTP log, never into the answer. */
    private JSONObject otpGenerate(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        String mobile = b.optString("mobileNo");
        if (!mobile.matches("\\d{10}")) {
            throw new Refused("101", "Invalid mobile number.");
        }
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(txn.id + "/" + mobile, otp);
        String line = "OTP " + otp + " for mobile " + mobile + " TxnId " + txn.id;
        System.out.println(line);
        try (Writer w = new FileWriter(otpLog, StandardCharsets.UTF_8, true)) {
            w.write(line + "\n");
        } catch (IOException e) {
            System.out.println("Cannot write " + otpLog + ": " + e);
        }
        txn.step("OTPGenerate", new JSONObject().put("mobileNo", mobile).put("TenantCode", b.optString("TenantCode")));
        return ok();
    }

    private JSONObject otpVerify(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        String mobile = b.optString("mobileNo");
        String key = txn.id + "/" + mobile;
        if (!b.optString("OTP").equals(otps.get(key))) {
            throw new Refused("104", "Invalid OTP.");
        }
        otps.remove(key);
        txn.step("OTPVerify", new JSONObject().put("mobileNo", mobile).put("TenantCode", b.optString("TenantCode")).put("Verified", true));
        txn.row.put("MobileNo", mobile);
        return ok();
    }

    // --- eKYC by fingerprint

    private JSONObject tncs(JSONObject b) throws Refused {
        session(b);
        return ok().put("TnCList", store.tncs);
    }

    private JSONObject ekyc(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        JSONObject answer = new Uidai(store.dataDir).ekyc(b);
        JSONObject rec = new JSONObject().put("ResCode", answer.optString("ResCode")).put("ResMsg", answer.optString("ResMsg"));
        JSONObject packet = b.optJSONObject("eKYCRequestPacket", new JSONObject());
        rec.put("location", packet.opt("location")).put("deviceSerialNumber", packet.opt("deviceSerialNumber"));
        if (answer.optString("ResCode").equals("100")) {
            JSONObject kyc = new JSONObject(answer.getJSONObject("eKYCResponsePacket").getJSONObject("kycDetails").toString());
            kyc.remove("photo");
            rec.put("kycDetails", kyc);
            txn.ekycDone = true;
            JSONObject other = b.optJSONObject("OtherData", new JSONObject());
            txn.row.put("Name", kyc.optString("name")).put("TaskType", other.optString("KYCType"));
            if (txn.row.getString("MobileNo").isEmpty()) {
                txn.row.put("MobileNo", other.optString("phone"));
            }
        }
        txn.step("eKYC", rec);
        return answer;
    }

    private JSONObject eSign(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        txn.step("eSign", b);
        txn.row.put("VendorCode", b.optString("VendorCodes"));
        return ok();
    }

    private JSONObject markCompleted(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        if (!txn.ekycDone) {
            throw new Refused("103", "No eKYC for this transaction.");
        }
        txn.step("MarkCompleted", b);
        return ok();
    }

    // --- after eKYC

    private JSONObject nationality(JSONObject b) throws Refused {
        txn(b).step("Nationality", b);
        return ok();
    }

    private JSONObject address(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        txn.step("CorrespondenceAddress", b);
        txn.row.put("Address", b.optBoolean("IsAddressSame") ? b.optString("UIDAddress")
                : join(b.optString("AddressLine1"), b.optString("AddressLine2"), b.optString("City"), b.optString("State"), b.optString("Pin")));
        return ok();
    }

    private JSONObject pan(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        String pan = b.optString("PanNo");
        if (!pan.isEmpty() && !pan.matches("[a-zA-Z]{5}[0-9]{4}[A-Za-z]{1}")) {
            throw new Refused("105", "Invalid PAN number.");
        }
        String image = b.optString("fileContent");
        if (!image.isEmpty()) {
            byte[] bytes = decode(image);
            txn.files.put("PAN", bytes);
            b.put("fileContent", bytes.length + " bytes");
        }
        txn.step("PANDetails", b);
        return ok();
    }

    private JSONObject tncSave(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        JSONArray list = b.optJSONArray("tnCList", new JSONArray());
        for (int i = 0; i < list.length(); i++) {
            JSONObject given = list.getJSONObject(i);
            if (!knownTnC(given.optString("Code"), given.optString("Version"))) {
                throw new Refused("106", "Unknown T&C " + given.optString("Code") + " version " + given.optString("Version") + ".");
            }
        }
        txn.step("TnCs", b);
        if (!b.optString("MobileNo").isEmpty()) {
            txn.row.put("MobileNo", b.optString("MobileNo"));
        }
        txn.complete();
        return ok();
    }

    private boolean knownTnC(String code, String version) {
        for (int i = 0; i < store.tncs.length(); i++) {
            JSONObject t = store.tncs.getJSONObject(i);
            if (t.getString("code").equals(code) && t.getString("version").equals(version)) {
                return true;
            }
        }
        return false;
    }

    // --- offline records (Volley JsonObjectRequest POSTs, except SaveFile)

    private JSONObject generateTran(JSONObject b) throws Refused {
        return ok().put("TransCode", store.newTxn(session(b).getString("UserId")).id);
    }

    private JSONObject initiateKyc(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        txn.step("InitiateKYC", b);
        txn.row.put("VendorCode", b.optString("VendorCodes")).put("TaskType", b.optString("KYCType"));
        return ok().put("TxnID", txn.id).put("Status", "I");
    }

    private JSONObject submitKycData(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        if (!txn.has("InitiateKYC")) {
            throw new Refused("103", "KYC not initiated for this transaction.");
        }
        txn.step("SubmitKYCData", b);
        txn.row.put("Name", b.optString("Name")).put("MobileNo", b.optString("MobileNo"))
                .put("Address", join(b.optString("Address1"), b.optString("Address2"), b.optString("City"), b.optString("State"), b.optString("Pin")));
        txn.complete();
        return ok().put("TxnID", txn.id).put("Status", "I");
    }

    private JSONObject saveFile(JSONObject b) throws Refused {
        Store.Txn txn = txn(b);
        String content = b.optString("fileContent");
        if (content.trim().isEmpty()) {
            throw new Refused("107", "No file content.");
        }
        byte[] bytes = decode(content);
        String name = b.optString("FileName");
        JSONArray files = txn.rec.getJSONArray("Files");
        if (txn.files.put(name, bytes) != null) {
            for (int i = 0; i < files.length(); i++) {
                if (files.getJSONObject(i).getString("FileName").equals(name)) {
                    files.remove(i);
                    break;
                }
            }
        }
        files.put(new JSONObject().put("FileName", name).put("DocCode", b.optString("DocCode"))
                .put("FileType", b.optString("FileType")).put("PageNo", b.optString("PageNo"))
                .put("NoOfPages", b.optString("NoOfPages")).put("ConsentForPVCPrinting", b.opt("ConsentForPVCPrinting"))
                .put("IAgree", b.opt("IAgree")).put("Length", bytes.length));
        return ok().put("TxnID", txn.id).put("Status", "I");
    }

    /** Base64 as the app sends it (it may hold line breaks). */
    private static byte[] decode(String base64) throws Refused {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            throw new Refused("107", "Invalid file content.");
        }
        return bytes;
    }

    // --- vendors

    private JSONObject vendorList(JSONObject b) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.vendors.length(); i++) {
            JSONObject v = store.vendors.getJSONObject(i);
            String logo;
            try {
                logo = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(store.dataDir, v.getString("Logo")).toPath()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            String postUrl = v.getString("PostURL");
            list.put(new JSONObject().put("VendorCode", v.getString("VendorCode")).put("VendorName", v.getString("VendorName"))
                    .put("VendorLogo", logo).put("LogoName", new File(v.getString("Logo")).getName())
                    .put("VendorDetails", new JSONArray().put(new JSONArray()
                            .put(new JSONObject().put("Value", postUrl.isEmpty() ? "N" : "Y"))
                            .put(new JSONObject().put("Value", postUrl))
                            .put(new JSONObject().put("Value", v.getString("HaveKUA"))))));
        }
        return ok().put("Vendors", new JSONArray().put(list));
    }
}
