/*
 * Replacement for the middleware server (stubs/server): its data files (agents, tenants, task rows,
 * balances, T&Cs, vendors) and the state it keeps in memory while it runs, that is every
 * transaction it issued with what was recorded against it.
 */
package kycserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class Store {

    /** The app's date format (Config.DATE_FORMAT). */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);

    final File dataDir;
    final JSONArray agents, tasks, tncs, vendors;
    final JSONObject tenants, balances;
    final Map<String, Txn> txns = new LinkedHashMap<>();
    private final String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMddHHmmss"));
    private int seq;

    /** A transaction code the server issued, and what was recorded against it. */
    static class Txn {
        final String id, userId;
        /** What /KYC/state shows: TxnId, UserId, Status ("" or "C"), Steps, Files. */
        final JSONObject rec = new JSONObject();
        /** The transaction as a dashboard row once it is completed. */
        final JSONObject row = new JSONObject();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        boolean ekycDone;

        Txn(String id, String userId) {
            this.id = id;
            this.userId = userId;
            rec.put("TxnId", id).put("UserId", userId).put("Status", "").put("Steps", new JSONObject()).put("Files", new JSONArray());
            for (String key : new String[]{"Name", "MobileNo", "KycDate", "KycTime", "VendorCode", "Address", "TaskType", "Reason"}) {
                row.put(key, "");
            }
        }

        void step(String name, JSONObject what) {
            rec.getJSONObject("Steps").put(name, what);
        }

        boolean has(String step) {
            return rec.getJSONObject("Steps").has(step);
        }

        /** After this the dashboard lists it on the completed tab. */
        void complete() {
            LocalDateTime now = LocalDateTime.now();
            rec.put("Status", "C");
            row.put("KycDate", now.format(DATE)).put("KycTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        }
    }

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        agents = read("agents.json").getJSONArray("agents");
        tenants = read("tenants.json").getJSONObject("tenants");
        tasks = read("tasks.json").getJSONArray("tasks");
        balances = read("balances.json").getJSONObject("balances");
        tncs = read("tncs.json").getJSONArray("TnCList");
        vendors = read("vendors.json").getJSONArray("vendors");
    }

    private JSONObject read(String name) throws IOException {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
    }

    JSONObject agent(String userId) {
        for (int i = 0; i < agents.length(); i++) {
            if (agents.getJSONObject(i).getString("UserId").equals(userId)) {
                return agents.getJSONObject(i);
            }
        }
        return null;
    }

    JSONArray tenantsOf(String userId) {
        return tenants.optJSONArray(userId, new JSONArray());
    }

    Txn newTxn(String userId) {
        Txn txn = new Txn(String.format("TX%s%04d", stamp, ++seq), userId);
        txns.put(txn.id, txn);
        return txn;
    }

    /** The vendor name for a code, or the code itself when no vendor has it. */
    String vendorName(String code) {
        for (int i = 0; i < vendors.length(); i++) {
            if (vendors.getJSONObject(i).getString("VendorCode").equalsIgnoreCase(code)) {
                return vendors.getJSONObject(i).getString("VendorName");
            }
        }
        return code;
    }

    /** The agent's dashboard rows, each with its Status: the data file's and the completed KYCs. */
    List<JSONObject> rows(String userId) {
        List<JSONObject> rows = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (t.getString("UserId").equals(userId)) {
                rows.add(new JSONObject().put("Status", t.getString("Status")).put("Name", t.getString("Name"))
                        .put("MobileNo", t.getString("MobileNo"))
                        .put("KycDate", today.minusDays(t.getInt("DaysAgo")).format(DATE))
                        .put("KycTime", t.getString("KycTime")).put("VendorCode", t.getString("VendorCode"))
                        .put("Address", t.getString("Address")).put("TaskType", t.getString("TaskType"))
                        .put("Reason", t.optString("Reason")));
            }
        }
        for (Txn txn : txns.values()) {
            if (txn.userId.equals(userId) && txn.rec.getString("Status").equals("C")) {
                rows.add(new JSONObject(txn.row.toString()).put("Status", "C"));
            }
        }
        return rows;
    }
}
