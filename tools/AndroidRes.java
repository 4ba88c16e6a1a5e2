import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android part of the Maven build (run by exec-maven-plugin as `java tools/AndroidRes.java`, JDK 11+).
 *
 * Inputs: AARs unpacked by maven-dependency-plugin into target/aar/main/<artifact>/ and
 * target/aar/test/<artifact>/ (classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml, assets/).
 * Steps:
 *  1. classes.jar (+ libs/*.jar) of main AARs -> target/classes, of test-only AARs -> target/test-classes,
 *     so kotlinc, javac and surefire see them without any classpath plumbing.
 *  2. aapt2 compile of every AAR res/ and src/main/res, aapt2 link against the framework (-I) into
 *     target/resources.ap_ (binary resources + assets), with R.txt of the final ids.
 *  3. R.java: the app package's from aapt2 (all symbols, final ids); one per AAR package with only the
 *     symbols of that AAR's R.txt, values taken from the final table (what AGP does for libraries).
 *  4. target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources).
 *
 * Args: basedir aapt2 frameworkApk appPackage minSdk targetSdk
 */
public class AndroidRes {
    static Path base, target;

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        target = base.resolve("target");
        String aapt2 = a[1], framework = a[2], pkg = a[3], minSdk = a[4], targetSdk = a[5];
        // Optional seventh argument; it sets the highest -vNN resource qualifier kept.
        if (a.length > 6) frameworkApi = Integer.parseInt(a[6]);
        long t0 = System.currentTimeMillis();

        List<Path> mainAars = aars(target.resolve("aar/main")), testAars = aars(target.resolve("aar/test"));
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR in both sets is taken as main only, so its classes are extracted into
        // target/classes and not also into test-classes.
        testAars.removeIf(p -> mainNames.contains(p.getFileName().toString()));

        Path work = target.resolve("android"), flat = work.resolve("flat");
        // Wiped each run so stale compiled zips or extracted AARs are never linked.
        deleteTree(work);
        Files.createDirectories(flat);
        Path assets = target.resolve("assets");
        deleteTree(assets);
        Files.createDirectories(assets);

        // 1. classes (and, for main AARs, res/assets/R.txt/manifest into target/android/aar/<name>)
        for (Path aar : testAars) openAar(aar, target.resolve("test-classes"), null, null);
        List<String> link = new ArrayList<>(List.of(aapt2, "link", "-I", framework,
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-o", target.resolve("resources.ap_").toString(),
                "--java", target.resolve("generated-sources/r").toString(),
                "--output-text-symbols", work.resolve("R.txt").toString(),
                "--auto-add-overlay",
                "--min-sdk-version", minSdk, "--target-sdk-version", targetSdk));
        Map<String, Path> libPackages = new TreeMap<>();
        for (Path aarFile : mainAars) {
            String name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
            Path aar = work.resolve("aar").resolve(name);
            openAar(aarFile, target.resolve("classes"), aar, assets);
            String libPkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
            Path res = aar.resolve("res");
            // An empty res directory adds no -R.
            if (Files.isDirectory(res) && nonEmpty(res)) {
                Path out = flat.resolve(name + ".zip");
                run(aapt2, "compile", "--dir", res.toString(), "-o", out.toString());
                link.add("-R");
                link.add(out.toString());
            }
            // Keyed by package: two AARs with the same package keep only the later one. The app
            // package is skipped because aapt2 already writes its R.java.
            if (libPkg != null && !libPkg.equals(pkg) && Files.exists(aar.resolve("R.txt"))) libPackages.put(libPkg, aar);
        }
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            Path out = flat.resolve("app.zip");
            run(aapt2, "compile", "--dir", appRes.toString(), "-o", out.toString());
            link.add("-R");
            link.add(out.toString());
        }
        // App assets are copied after the AAR assets, so they replace library files on the same
        // path.
        if (Files.isDirectory(base.resolve("src/main/assets"))) copyTree(base.resolve("src/main/assets"), assets);
        link.add("-A");
        link.add(assets.toString());
        // Cleared so R.java files of packages no longer present do not survive into the compile.
        deleteTree(target.resolve("generated-sources/r"));
        Files.createDirectories(target.resolve("generated-sources/r"));
        run(link.toArray(new String[0]));

        // 3. library R classes
        Map<String, String> finalSymbols = new LinkedHashMap<>(); // "type name" -> full R.txt line
        // R.txt lines look like "int color accent 0x7f050001" or "int[] styleable View {
        // 0x7f040001, 0x7f040002 }"; the split limit of 4 keeps the value with its spaces as one
        // field, and the key is "type name".
        for (String l : Files.readAllLines(work.resolve("R.txt"))) {
            String[] f = l.split(" ", 4);
            if (f.length >= 3) finalSymbols.put(f[1] + " " + f[2], l);
        }
        int libs = 0;
        for (Map.Entry<String, Path> e : libPackages.entrySet()) {
            Map<String, List<String>> byType = new TreeMap<>();
            for (String l : Files.readAllLines(e.getValue().resolve("R.txt"))) {
                String[] f = l.split(" ", 4);
                if (f.length < 3) continue;
                String fin = finalSymbols.get(f[1] + " " + f[2]);
                Matcher stripped = STRIPPED_INDEX.matcher(f[2]);
                // Example: a library R.txt has "int styleable ColorStateListItem_android_lStar 3",
                // but lStar is in the missing list, so the final table has no such index; group(1)
                // is ColorStateListItem, group(2) is lStar, and the twin looked up is "styleable
                // ColorStateListItem_lStar".
                if (fin == null && f[1].equals("styleable") && stripped.matches() && missingAttrs().contains(stripped.group(2))) {
                    // The index of an android: attribute the framework lacks (e.g. ColorStateListItem_android_lStar):
                    // the library reads it, then falls back to its own attribute of that name; point it at that one.
                    String twin = finalSymbols.get("styleable " + stripped.group(1) + "_" + stripped.group(2));
                    // Keeps the library's own type and name and takes only the value (the fourth
                    // field) from the twin line.
                    if (twin != null) fin = f[0] + " styleable " + f[2] + " " + twin.split(" ", 4)[3];
                }
                // The symbol is dropped from the library R class instead of getting an id that is
                // not in the table.
                if (fin == null) continue; // e.g. resource stripped as unsupported by the framework
                byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(fin);
            }
            // A package whose symbols were all dropped gets no R.java.
            if (byType.isEmpty()) continue;
            writeR(e.getKey(), byType);
            libs++;
        }

        // 4. Robolectric config
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", base.resolve("src/main/AndroidManifest.xml").toString());
        p.setProperty("android_merged_resources", appRes.toString());
        p.setProperty("android_merged_assets", assets.toString());
        p.setProperty("android_resource_apk", target.resolve("resources.ap_").toString());
        p.setProperty("android_custom_package", pkg);
        try (Writer w = Files.newBufferedWriter(cfg)) { p.store(w, "generated by tools/AndroidRes.java"); }
        System.out.printf("[android] %d main + %d test AARs, %d library R classes, %.1fs%n",
                mainAars.size(), testAars.size(), libs, (System.currentTimeMillis() - t0) / 1000.0);
    }

    static final Pattern STRIPPED_INDEX = Pattern.compile("(.+)_android_(\\w+)");

    static void writeR(String pkg, Map<String, List<String>> byType) throws IOException {
        StringBuilder sb = new StringBuilder("/* generated by tools/AndroidRes.java */\npackage ").append(pkg)
                .append(";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String l : t.getValue()) {
                String[] f = l.split(" ", 4);
                // The R.txt value is copied verbatim, so an int[] value in braces is a valid array
                // initializer.
                sb.append("    public static ").append(f[0]).append(' ').append(f[2]).append(" = ")
                        .append(f[3]).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = target.resolve("generated-sources/r").resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb);
    }

    /**
     * Matches an API qualifier only as a whole segment: "values-v31" gives 31 and
     * "drawable-night-v23" gives 23.
     */
    static final Pattern QUALIFIER_V = Pattern.compile("-v(\\d+)(?=$|-)");
    static int frameworkApi = 29;

    static Set<String> missing;

    /**
     * Loaded once and cached; with no file the set is empty and nothing is filtered. Blank lines
     * and lines starting with # are ignored.
     */
    static Set<String> missingAttrs() throws IOException {
        if (missing == null) {
            missing = new LinkedHashSet<>();
            Path f = base.resolve("tools/framework-missing-attrs.txt");
            if (Files.exists(f))
                for (String l : Files.readAllLines(f)) if (!l.isBlank() && !l.startsWith("#")) missing.add(l.trim());
        }
        return missing;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the raw text; returns null when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** Opens an .aar: classes.jar and libs/*.jar go into classesDir; res/ (filtered, see filterRes), R.txt and
     *  AndroidManifest.xml into outDir; assets/ into assetsDir. outDir == null: classes only. */
    static void openAar(Path aarFile, Path classesDir, Path outDir, Path assetsDir) throws IOException {
        int api = frameworkApi;
        try (ZipFile zip = new ZipFile(aarFile.toFile())) {
            // <macro> (aapt2 4.2+, used by material 1.12) is unknown to Debian's aapt2: expand it ourselves
            Map<String, String> macros = new HashMap<>();
            // All macros are collected in a first pass, so a macro defined in one values file
            // resolves in any other file, whatever the entry order.
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (outDir == null || !e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
                Matcher m = MACRO.matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream z = new ZipInputStream(zip.getInputStream(e))) { extractZip(z, classesDir); }
                } else if (outDir == null) {
                    continue;
                } else if (n.startsWith("res/")) {
                    Path rel = Paths.get(n.substring(4));
                    Matcher m = QUALIFIER_V.matcher(rel.getName(0).toString());
                    // With the default frameworkApi of 29, values-v31 is dropped and values-v21 is
                    // kept.
                    if (m.find() && Integer.parseInt(m.group(1)) > api) continue; // needs a newer framework than -I
                    Path d = outDir.resolve(n);
                    Files.createDirectories(d.getParent());
                    byte[] b = zip.getInputStream(e).readAllBytes();
                    if (n.endsWith(".xml")) b = filterXml(new String(b, "UTF-8"), macros).getBytes("UTF-8");
                    Files.write(d, b);
                } else if (n.startsWith("assets/")) {
                    // Assets of all main AARs share one directory; an entry on the same path
                    // replaces the one from an earlier AAR.
                    Path d = assetsDir.resolve(n.substring(7));
                    Files.createDirectories(d.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING); }
                } else if (n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path d = outDir.resolve(n);
                    Files.createDirectories(d.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
    }

    static void extractZip(ZipInputStream z, Path dest) throws IOException {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            // Every jar has its own MANIFEST.MF, and merging them into one directory would keep
            // only the last one's; endsWith also catches versioned module-info.class entries.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = dest.resolve(n).normalize();
            // Entries whose normalized path leaves dest, such as "../x", are skipped.
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Drops android: attributes the -I framework does not know (tools/framework-missing-attrs.txt, e.g. lStar). */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static String filterXml(String x, Map<String, String> macros) throws IOException {
        if (x.contains("<macro")) x = MACRO.matcher(x).replaceAll("");
        // Up to 5 passes, so a macro whose value names another macro also resolves; unknown names
        // stay as they are, and text still holding @macro/ after 5 passes is left unchanged.
        for (int i = 0; i < 5 && x.contains("@macro/"); i++) {
            x = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(x).replaceAll(mr ->
                    Matcher.quoteReplacement(macros.getOrDefault(mr.group(1), mr.group(0))));
        }
        for (String attr : missingAttrs()) {
            if (!x.contains("android:" + attr)) continue;
            // Removes the attribute where it is used, where it is declared in a styleable, and
            // where it is set in a style item.
            x = x.replaceAll("\\s+android:" + attr + "=\"[^\"]*\"", "");
            x = x.replaceAll("<attr name=\"android:" + attr + "\"\\s*/>", "");
            x = x.replaceAll("(?s)<item name=\"android:" + attr + "\">.*?</item>", "");
        }
        return x;
    }

    static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output is read to the end before waitFor, so the child never blocks on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(out);
            // The link command carries one -R per AAR, so the message is cut to 300 characters.
            throw new IOException("failed: " + String.join(" ", cmd).substring(0, Math.min(300, String.join(" ", cmd).length())));
        }
        if (!out.isBlank()) System.out.print(out);
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        // Sorting fixes the AAR order, and with it the -R order and which AAR's asset wins when
        // paths collide.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static List<Path> aars(Path dir) throws IOException {
        List<Path> l = list(dir);
        l.removeIf(p -> !p.toString().endsWith(".aar") || !Files.isRegularFile(p));
        return l;
    }

    static boolean nonEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isPresent(); }
    }

    static void copyTree(Path src, Path dst) throws IOException {
        try (Stream<Path> s = Files.walk(src)) {
            for (Path p : (Iterable<Path>) s::iterator) {
                Path d = dst.resolve(src.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(d);
                else Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their directories.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
