package avengine.sdk;

/*
 * Stand-in for the outside virus-scan SDK (the AV engine and its virus-definitions library, with
 * its cloud lookup), which cannot be had. It judges a file only by the SHA-256 digest of its bytes
 * against a signature list kept as data: the raw resource "avengine_signatures" of the host app
 * (src/main/res/raw/avengine_signatures.txt), found by name at init.
 * A list line is: digest, virus name, risk type, description ids, suggestion, tab-separated;
 * lines starting with '#' are comments, and "#version <v>" names the definitions version.
 */

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class AVEngine {

    public static final String NAME = "AVEngine stand-in";

    private final Map<String, String[]> signatures;
    private final String version;

    private AVEngine(Map<String, String[]> signatures, String version) {
        this.signatures = signatures;
        this.version = version;
    }

    /** Loads the signature list; throws when the host app holds none or it cannot be read. */
    public static AVEngine init(Context context) throws IOException {
        Resources res = context.getResources();
        int id = res.getIdentifier("avengine_signatures", "raw", context.getPackageName());
        if (id == 0) {
            throw new IOException("no signature list");
        }
        Map<String, String[]> signatures = new HashMap<>();
        String version = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(res.openRawResource(id), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#version ")) {
                    version = line.substring(9).trim();
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    String[] cols = line.split("\t");
                    if (cols.length == 5) {
                        signatures.put(cols[0].toLowerCase(Locale.US), cols);
                    }
                }
            }
        }
        return new AVEngine(signatures, version);
    }

    public String getVersion() {
        return version;
    }

    /** Reads the whole file; an unreadable file throws. */
    public Result scan(String path) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = new FileInputStream(path)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest()) {
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return new Result(hex.toString(), signatures.get(hex.toString()));
    }

    public static final class Result {
        public final String digest;
        /** Null when the file is clean. */
        public final String virusName;
        public final String riskType;
        /** The ids of the description texts, as "[3,7]". */
        public final String descriptions;
        public final String suggestion;

        Result(String digest, String[] signature) {
            this.digest = digest;
            this.virusName = signature == null ? null : signature[1];
            this.riskType = signature == null ? null : signature[2];
            this.descriptions = signature == null ? null : signature[3];
            this.suggestion = signature == null ? null : signature[4];
        }

        public boolean isInfected() {
            return virusName != null;
        }
    }
}
