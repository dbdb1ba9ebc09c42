// Build step run by exec-maven-plugin in generate-sources (java build/Aars.java <basedir> <target>).
// Maven puts no AAR on a class path and links no Android resources, so this step:
//  1. unpacks each AAR of target/aar, copying its classes.jar and libs/*.jar classes into target/classes;
//  2. copies each AAR's res/ into target/aar-res, rewritten where Debian's aapt (v1) rejects it;
//  3. links the app's and the libraries' resources with aapt against Debian's framework-res.apk into
//     target/resources.ap_ and the libraries' R classes into target/generated-sources/r;
//  4. writes com/android/tools/test_config.properties, which Robolectric reads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Prepares Android libraries for a plain Maven build: main unpacks each AAR of target/aar in
 * sorted order, sending jar classes to target/classes, manifest packages to a list, and res files,
 * rewritten by fix and extractInline, to one directory per AAR under target/aar-res. One aapt run
 * then links the app's resources and those directories into the resource package and R sources.
 * After that the app's own R is removed and the test properties are written. The res and R outputs
 * are emptied at the start; target/classes is only overwritten.
 */
public class Aars {
    /**
     * "values-v31" gives 31 and is skipped; "drawable-v21" gives 21 and "values-night" gives no
     * match, and both are kept.
     */
    static final Pattern QUALIFIER_API = Pattern.compile("-v(\\d+)$");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        Path classes = target.resolve("classes"), resOut = target.resolve("aar-res");
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        // Emptied so resources and R files of AARs removed since the last run are not linked
        // again.
        deleteTree(resOut);
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            // Sorted so runs repeat: a class found in two AARs keeps the later one's copy, and the
            // -S directories reach aapt in this order.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unpackJar(zip.getInputStream(e), classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip.getInputStream(e)));
                        if (m.find()) packages.add(m.group(1));
                    } else if (n.startsWith("res/")) {
                        // parts[0] is the directory with its qualifiers, e.g. "values-v21" for
                        // res/values-v21/values.xml.
                        String[] parts = n.substring(4).split("/", 2);
                        Matcher q = QUALIFIER_API.matcher(parts[0]);
                        if (q.find() && Integer.parseInt(q.group(1)) >= 30) continue;
                        Path out = resOut.resolve(name).resolve(n.substring(4));
                        Files.createDirectories(out.getParent());
                        byte[] data = zip.getInputStream(e).readAllBytes();
                        if (n.endsWith(".xml")) {
                            String text = fix(parts[0], new String(data, "UTF-8"), out);
                            data = text.getBytes("UTF-8");
                        }
                        Files.write(out, data);
                    }
                }
            }
            // An AAR left with no res file gets no -S argument.
            if (Files.isDirectory(resOut.resolve(name))) resDirs.add(resOut.resolve(name));
        }

        Path apk = target.resolve("resources.ap_");
        // -m places R sources in package directories under -J; --auto-add-overlay lets the later
        // -S directories add resources absent from the earlier ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // LinkedHashSet drops repeated packages but keeps first-seen order; aapt writes an R class
        // for each.
        cmd.add("--extra-packages"); cmd.add(String.join(":", new LinkedHashSet<>(packages)));
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit stops the build; inheritIO has already shown aapt's messages.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // The app's R is src/main/java/com/torrinia/businvoice/R.java; public.xml pins aapt's ids to it.
        Files.deleteIfExists(gen.resolve("com/torrinia/businvoice/R.java"));

        Path config = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=com.torrinia.businvoice\n");
    }

    // Rewrites what aapt v1 rejects in a library's resource file.
    static String fix(String dir, String text, Path out) throws IOException {
        // <id> becomes an item of type id, and android: attribute declarations lose their format,
        // whether it comes before or after the name.
        if (dir.startsWith("values")) {
            text = text.replaceAll("<id name=", "<item type=\"id\" name=")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                    .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            // aapt v1 takes no percentage dimens: they become fractions, and so do their references
            Matcher m = Pattern.compile("<dimen name=\"([^\"]+)\">[-0-9.]+%</dimen>").matcher(text);
            while (m.find()) text = text.replace("@dimen/" + m.group(1) + "<", "@fraction/" + m.group(1) + "<");
            // The loop above still scans the original text, so references change before
            // declarations: <dimen name="w">50%</dimen> becomes a fraction item, and @dimen/w
            // right before '<' becomes @fraction/w.
            text = text.replaceAll("<dimen( name=\"[^\"]+\")>([-0-9.]+%)</dimen>", "<item type=\"fraction\"$1>$2</item>");
        }
        // Turns every quoted @id/ into @+id/, so an id used before its declaration is created
        // rather than refused.
        if (dir.startsWith("layout")) text = text.replace("\"@id/", "\"@+id/");
        if (text.contains("<aapt:attr")) text = extractInline(text, out);
        return text;
    }

    // Moves each <aapt:attr name="X"> inline drawable into a file of its own, referenced as X="@drawable/...".
    static String extractInline(String text, Path out) throws IOException {
        // Group 3 is the child's tag, required again by the backreference, so the lazy match ends
        // at the first closing tag of that name.
        Pattern inline = Pattern.compile("<aapt:attr name=\"([^\"]+)\">\\s*(<(\\w[\\w.-]*)[\\s\\S]*?</\\3>)\\s*</aapt:attr>");
        String stem = out.getFileName().toString().replaceAll("\\.xml$", "");
        Path drawables = out.getParent().getParent().resolve("drawable");
        Files.createDirectories(drawables);
        int i = 0;
        Matcher m;
        // A fresh matcher each pass because text has changed; names run x_inline_0, x_inline_1
        // within one file.
        while ((m = inline.matcher(text)).find()) {
            String file = stem + "_inline_" + i++;
            String body = m.group(2);
            if (!body.contains("xmlns:android")) {
                body = body.replaceFirst("^<(\\w[\\w.-]*)", "<$1 xmlns:android=\"http://schemas.android.com/apk/res/android\"");
            }
            Files.writeString(drawables.resolve(file + ".xml"), body);
            String before = text.substring(0, m.start());
            // The attribute goes before the last '>' ahead of the block, e.g. <animated-vector
            // ...> gains android:drawable="@drawable/x_inline_0".
            int tagEnd = before.lastIndexOf('>');
            String attr = " " + m.group(1) + "=\"@drawable/" + file + "\"";
            before = before.substring(0, tagEnd) + attr + before.substring(tagEnd);
            text = before + text.substring(m.end());
        }
        return text;
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = jar.getNextEntry()) != null) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // Copies only the current entry; REPLACE_EXISTING lets later jars and later runs
                // overwrite earlier files.
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), "UTF-8");
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts a/b before a, so each directory is empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
