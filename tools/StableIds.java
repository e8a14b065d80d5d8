// Build helper run by tools/link-resources.sh (as `java tools/StableIds.java ...`); not part of the app.
//   ids IDS R.java...      prints aapt2 --stable-ids lines pinning every resource the committed R classes
//                          number, with the real names taken from a first link's --emit-ids file IDS
//   check GEN R.java...    fails when a number in a committed R class differs from aapt2's R class GEN
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StableIds {
    private static final Pattern ITEM = Pattern.compile("class (\\w+)|int(\\[\\])? (\\w+)\\s*=\\s*(\\{[^}]*\\}|\\w+);");

    /** Reads an R class: "type/name" (arrays "type/name[]") to its numbers. */
    static Map<String, int[]> readR(String file) throws Exception {
        Map<String, int[]> out = new LinkedHashMap<>();
        Matcher m = ITEM.matcher(new String(Files.readAllBytes(Paths.get(file)), "UTF-8"));
        String type = null;
        while (m.find()) {
            if (m.group(1) != null) { type = m.group(1); continue; }
            String[] parts = m.group(4).replaceAll("[{}\\s]", "").split(",");
            int[] values = new int[parts[0].isEmpty() ? 0 : parts.length];
            // Long.decode reads both hex and decimal values, and intValue keeps the low 32 bits.
            for (int i = 0; i < values.length; i++) values[i] = Long.decode(parts[i]).intValue();
            // Keys look like attr/name, and arrays carry a trailing [] so they never clash with a
            // field of the same name.
            out.put(type + "/" + m.group(3) + (m.group(2) != null ? "[]" : ""), values);
        }
        return out;
    }

    public static void main(String[] args) throws Exception {
        Map<String, int[]> committed = new LinkedHashMap<>();
        // Committed R files start at the third argument. A later file overwrites a key that an
        // earlier one also defined.
        for (int i = 2; i < args.length; i++) committed.putAll(readR(args[i]));
        // Any mode other than ids runs the check, with args[1] as aapt2's generated R class.
        if ("ids".equals(args[0])) printIds(args[1], committed);
        else check(readR(args[1]), committed);
    }

    private static void printIds(String idsFile, Map<String, int[]> committed) throws Exception {
        // aapt2 names a resource "pkg:style/Theme.AppCompat" where R has style.Theme_AppCompat.
        Map<String, String> realNames = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(idsFile))) {
            String name = line.split(" = ")[0];
            // Each line is split at " = ", the package before the colon is dropped, and dots and
            // hyphens become underscores, so the key matches how R spells the name. With no colon,
            // indexOf gives -1 and the whole name is kept.
            realNames.put(name.substring(name.indexOf(':') + 1).replaceAll("[.\\-]", "_"), name);
        }
        Map<String, Integer> pins = new LinkedHashMap<>();
        for (Map.Entry<String, int[]> e : committed.entrySet()) {
            String key = e.getKey();
            // Array values are never pinned themselves; their attributes are reached through the
            // styleable index fields.
            if (key.endsWith("[]")) continue;
            if (!key.startsWith("styleable/")) { pins.put(key, e.getValue()[0]); continue; }
            // A styleable's index field (Styleable_attr = i) names the attribute at Styleable[i].
            String array = null;
            for (String k : committed.keySet())
                if (k.endsWith("[]") && key.startsWith(k.substring(0, k.length() - 2) + "_") && (array == null || k.length() > array.length())) array = k;
            if (array == null) continue;
            int id = committed.get(array)[e.getValue()[0]];
            // Only numbers in package 0x7f, the app's own package in aapt2 numbering, are pinned.
            // For key styleable/Foo_bar and array styleable/Foo[] (length 15), substring(14) gives
            // bar, so the pin is attr/bar.
            if (id >>> 24 == 0x7f) pins.put("attr/" + key.substring(array.length() - 1), id);
        }
        boolean missing = false;
        for (Map.Entry<String, Integer> pin : pins.entrySet()) {
            String real = realNames.get(pin.getKey());
            // Every missing name is reported before exiting, so one run lists them all.
            if (real == null) { System.err.println("The committed R numbers " + pin.getKey() + ", which the linked resources lack"); missing = true; continue; }
            System.out.printf("%s = 0x%08x%n", real, pin.getValue());
        }
        if (missing) System.exit(1);
    }

    private static void check(Map<String, int[]> linked, Map<String, int[]> committed) {
        int differences = 0;
        for (Map.Entry<String, int[]> e : committed.entrySet()) {
            int[] got = linked.get(e.getKey());
            // Arrays.equals is false when got is null, so a field missing from the linked R counts
            // as a difference. Entries that only the linked R has are not checked.
            if (Arrays.equals(got, e.getValue())) continue;
            System.err.println("R." + e.getKey().replace('/', '.') + " is " + Arrays.toString(e.getValue()) + " in the committed R, "
                    + (got == null ? "missing" : Arrays.toString(got)) + " in the linked resources");
            differences++;
        }
        // The exit status is 1 only after every difference has been printed.
        if (differences > 0) System.exit(1);
    }
}
