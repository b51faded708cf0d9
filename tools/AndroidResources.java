/*
 * Reads key=value options, then works in order. First it unpacks each main AAR: its classes go
 * into the class output, its res and assets folders are collected, and its manifest package is
 * collected when it has resources. Test AARs are unpacked into the test class output, and nothing
 * from them is collected. It then rewrites the app manifest, runs aapt once over the collected
 * folders and writes the test config. Unpacking and the aapt run each keep a stamp, so unchanged
 * inputs are skipped on the next build. Missing tools or a manifest without a package go through
 * fail, which ends the JVM.
 */
import java.io.*;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android part of the Maven build (JDK only): unpacks the AARs (classes into the class output,
 * res/ for aapt), writes the merged manifest, runs Debian's aapt to make R and the resource apk,
 * and writes Robolectric's test_config.properties. Arguments are key=value pairs (see pom.xml).
 */
public class AndroidResources {
    /**
     * Filled once by main. Later lookups read it, and a key that was not passed gives null.
     */
    static Map<String, String> options = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='.
        for (String s : args) { int i = s.indexOf('='); options.put(s.substring(0, i), s.substring(i + 1)); }
        String aapt = findAapt(options.get("aapt"));
        Path fw = Paths.get(options.get("frameworkRes"));
        if (aapt == null) fail("aapt not found (looked for '" + options.get("aapt") + "' on PATH). Install it with: apt-get update && apt-get install -y aapt android-framework-res (or pass -Daapt.executable=/path/to/aapt)");
        if (!Files.isRegularFile(fw)) fail(fw + " not found. Install it with: apt-get update && apt-get install -y aapt android-framework-res (or pass -Dandroid.framework.res=...)");
        // When the option is absent it defaults to true. It is only applied to main AARs; test
        // AARs are unpacked with adapt false.
        boolean adapt = Boolean.parseBoolean(options.getOrDefault("adaptForAapt1", "true"));
        Path aarDir = Paths.get(options.get("aarDir"));
        List<Path> main = listAars(options.get("aarList"));
        // AARs from extraAarDir follow those of aarList, sorted by path so every run sees the same
        // order. That order becomes the order of the -S and -A folders given to aapt.
        if (options.containsKey("extraAarDir") && Files.isDirectory(Paths.get(options.get("extraAarDir"))))
            try (Stream<Path> s = Files.list(Paths.get(options.get("extraAarDir")))) {
                s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(main::add);
            }
        List<Path> test = listAars(options.get("testAarList"));
        List<Path> resDirs = new ArrayList<>(), assetDirs = new ArrayList<>();
        List<String> pkgs = new ArrayList<>();
        // The R package list starts with applicationId, then the extraRPackages entries. unpack
        // appends AAR packages; duplicates and ns are dropped when the list is passed to aapt.
        pkgs.add(options.get("applicationId"));
        for (String p : options.getOrDefault("extraRPackages", "").split(":")) if (!p.isBlank()) pkgs.add(p); // first-party code in other packages that reads its own R
        for (Path aar : main) unpack(aar, aarDir, Paths.get(options.get("classesDir")), adapt, resDirs, assetDirs, pkgs);
        // Test AARs unpack under aarDir/.test so their markers stay apart from the main ones.
        // Their res, assets and packages go into throwaway lists and never reach aapt.
        for (Path aar : test) unpack(aar, aarDir.resolve(".test"), Paths.get(options.get("testClassesDir")), false, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

        Path merged = Paths.get(options.get("mergedManifest"));
        String manifest = Files.readString(Paths.get(options.get("manifest")));
        Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
        if (!pm.find()) fail("no package in the manifest");
        // ns is the manifest's own package. It names R (--custom-package) and expands relative
        // class names even after the package attribute becomes applicationId: package="a.b" with
        // applicationId a.b.debug gives package="a.b.debug" but R in a.b.
        String ns = pm.group(1);
        manifest = manifest.replaceFirst("package=\"[^\"]+\"", "package=\"" + options.get("applicationId") + "\"");
        // Names starting with '.' in these five attributes are expanded with ns, so they keep
        // naming classes in ns after the package change: android:name=".Main" with ns a.b becomes
        // android:name="a.b.Main". quoteReplacement keeps '$' and '\' in names literal.
        Matcher m = Pattern.compile("(android:(?:name|targetActivity|backupAgent|manageSpaceActivity|parentActivityName)=\")\\.([^\"]*)\"").matcher(manifest);
        manifest = m.replaceAll(r -> Matcher.quoteReplacement(r.group(1) + ns + "." + r.group(2) + "\""));
        Files.createDirectories(merged.getParent());
        write(merged, manifest);

        Path rDir = Paths.get(options.get("rDir")), apk = Paths.get(options.get("apk"));
        Path res = Paths.get(options.get("resDir")), assets = Paths.get(options.get("assetsDir"));
        // The app's res folder is passed as the first -S. In aapt the leftmost match takes
        // precedence, so app resources win over AAR ones. --auto-add-overlay lets later folders
        // add resources the earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "-M", merged.toString()));
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (Path p : resDirs) { cmd.add("-S"); cmd.add(p.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        for (Path p : assetDirs) { cmd.add("-A"); cmd.add(p.toString()); }
        // --extra-packages makes aapt write the same R into each listed package. distinct removes
        // repeats, and the filter removes ns, which --custom-package already covers.
        cmd.addAll(List.of("-I", fw.toString(), "--custom-package", ns, "--extra-packages",
                pkgs.stream().distinct().filter(p -> !p.equals(ns)).collect(Collectors.joining(":")),
                "-J", rDir.toString(), "-F", apk.toString()));
        // The exact command is saved, one argument per line, on every run, even when aapt is then
        // skipped.
        write(Paths.get(apk + ".cmd"), String.join("\n", cmd) + "\n");
        Path stamp = Paths.get(apk + ".inputs");
        String fp = fingerprint(cmd, res, assets, merged, resDirs);
        // aapt is skipped only when the apk, the stamp and the R folder all exist and the stamp
        // equals this run's fingerprint. Any changed flag, or a changed file size or modification
        // time under the inputs, gives a different hash.
        if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(fp) && Files.isDirectory(rDir)) {
            System.out.println("[android] resources up to date");
        } else {
            // R is cleared first so sources for packages that are no longer listed do not remain.
            deleteTree(rDir);
            Files.createDirectories(rDir);
            // The count adds one for the app's res folder even when that folder does not exist.
            System.out.println("[android] aapt over " + (resDirs.size() + 1) + " res dirs");
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            // stderr is merged into stdout, so there is one stream to drain. It is read to the end
            // before waitFor so the child never blocks on a full pipe.
            String out = new String(p.getInputStream().readAllBytes());
            int rc = p.waitFor();
            // Missing-translation warnings are dropped; every other non-blank line is echoed with
            // the [aapt] prefix.
            for (String l : out.split("\n"))
                if (!l.isBlank() && !l.contains("has no default translation") && !l.contains("is not translated")) System.out.println("[aapt] " + l);
            if (rc != 0) fail("aapt failed (" + rc + ")");
            // The stamp is written only after aapt exits with 0, because fail ends the JVM first.
            // A failed build therefore reruns aapt next time.
            write(stamp, fp);
        }
        Path cfg = Paths.get(options.get("testConfig"));
        Files.createDirectories(cfg.getParent());
        // Written on every run. Only the app's assets folder is named here, not the folders
        // unpacked from AARs.
        write(cfg, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + merged
                + "\nandroid_merged_assets=" + assets + "\nandroid_custom_package=" + ns + "\n");
    }

    /**
     * System.exit(2) does not return, and main relies on that: for example, pm.group(1) after a
     * failed find is never reached.
     */
    static void fail(String msg) { System.err.println("[android] ERROR: " + msg); System.exit(2); }

    static String findAapt(String name) {
        // A name containing '/' is checked as a path. Otherwise each PATH entry is tried in order
        // and the first executable match wins.
        if (name.contains("/")) return Files.isExecutable(Paths.get(name)) ? name : null;
        for (String d : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator))
            if (Files.isExecutable(Paths.get(d, name))) return Paths.get(d, name).toString();
        return null;
    }

    static List<Path> listAars(String file) throws IOException {
        List<Path> l = new ArrayList<>();
        // A null or missing list file gives an empty list. The list is mutable because main
        // appends extraAarDir entries to it.
        if (file == null || !Files.exists(Paths.get(file))) return l;
        // The file holds paths joined by the platform path separator (':' on Unix). Entries that
        // do not end in .aar, such as jars, are skipped.
        for (String s : Files.readString(Paths.get(file)).trim().split(File.pathSeparator))
            if (s.endsWith(".aar")) l.add(Paths.get(s));
        return l;
    }

    static void unpack(Path aar, Path aarDir, Path classes, boolean adapt, List<Path> resDirs, List<Path> assetDirs, List<String> pkgs) throws Exception {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        if (aar.getParent() != null && aar.getParent().getParent() != null && aar.getParent().getParent().getParent() != null && !aar.toString().contains("jetified"))
            name = aar.getParent().getParent().getParent().getFileName() + "-" + name; // group's last part: ids like 'library' stay apart
        Path dir = aarDir.resolve(name);
        Path marker = dir.resolve(".unpacked");
        String stamp = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis() + ":" + classes;
        // The AAR is unpacked again when the marker is missing or holds another size, time or
        // class output, or when the class output lacks its .aar-name file, as after that folder
        // was cleaned.
        if (!(Files.exists(marker) && Files.readString(marker).equals(stamp) && Files.exists(classes.resolve(".aar-" + name)))) {
            // The old unpacked tree is removed so files missing from a newer AAR do not linger.
            deleteTree(dir);
            Files.createDirectories(dir);
            unzip(aar, dir, null);
            Files.createDirectories(classes);
            // Only .class entries are copied into the shared class output. A class that appears in
            // several jars keeps the last copy (REPLACE_EXISTING).
            if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classes, ".class");
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzip(j, classes, ".class");
                }
            // adaptRes edits the unpacked copy in place and runs only on a fresh unpack, so its
            // edits last as long as the marker.
            if (adapt && Files.isDirectory(dir.resolve("res"))) adaptRes(dir.resolve("res"), name);
            write(classes.resolve(".aar-" + name), stamp);
            write(marker, stamp);
        }
        Path mf = dir.resolve("AndroidManifest.xml");
        if (Files.exists(mf)) {
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(mf));
            // A package is added only when the AAR has a res folder or a non-empty R.txt.
            boolean hasR = Files.isDirectory(dir.resolve("res")) || (Files.exists(dir.resolve("R.txt")) && Files.size(dir.resolve("R.txt")) > 0);
            if (m.find() && hasR) pkgs.add(m.group(1));
        }
        // These are collected even when unpacking was skipped, so every build hands all folders to
        // aapt.
        if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        if (Files.isDirectory(dir.resolve("assets"))) assetDirs.add(dir.resolve("assets"));
    }

    static void adaptRes(Path res, String name) throws IOException {
        int[] n = {0};
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String t = Files.readString(f), o = t;
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    // In values* folders, <id name="x"/> becomes <item type="id" name="x"/>. The
                    // format attribute is stripped from redeclared android: attrs, in either
                    // attribute order.
                    t = t.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                    t = t.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                    t = t.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                } else {
                    // In other folders, "@id/" references become "@+id/", so an id used before it
                    // is declared is created rather than left unresolved.
                    t = t.replace("\"@id/", "\"@+id/");
                }
                // Only files whose text changed are rewritten and counted.
                if (!t.equals(o)) { write(f, t); n[0]++; }
            }
        }
        if (n[0] > 0) System.out.println("[android] adapted " + n[0] + " res files of " + name + " for aapt 1");
    }

    static void unzip(Path zip, Path to, String suffix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because parents are created on demand. Names
                // containing ".." are skipped so no file is written outside the target folder.
                if (e.isDirectory() || e.getName().contains("..")) continue;
                // With a suffix, only matching names are copied, leaving out module-info.class and
                // anything under META-INF/. With a null suffix the whole archive is extracted.
                if (suffix != null && (!e.getName().endsWith(suffix) || e.getName().endsWith("module-info.class") || e.getName().startsWith("META-INF/"))) continue;
                Path t = to.resolve(e.getName());
                Files.createDirectories(t.getParent());
                // ZipInputStream ends each read at the end of the current entry, so copy takes
                // only that entry's bytes.
                Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * File contents are not read. A change shows up through the command, a path, a size or a
     * modification time.
     */
    static String fingerprint(List<String> cmd, Path res, Path assets, Path merged, List<Path> resDirs) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(String.join(" ", cmd).getBytes());
        List<Path> roots = new ArrayList<>(List.of(res, assets, merged));
        roots.addAll(resDirs);
        for (Path r : roots) {
            if (!Files.exists(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                // Files are sorted so the walk order cannot change the hash.
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    md.update((p + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis() + "\n").getBytes());
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * toAbsolutePath gives a bare file name a parent folder to create.
     */
    static void write(Path p, String s) throws IOException { Files.createDirectories(p.toAbsolutePath().getParent()); Files.writeString(p, s); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parent, so each folder is empty when it is
            // deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
