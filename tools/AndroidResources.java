/*
 * main prepares Android classes and resources for a Maven and Robolectric build. It unpacks every
 * AAR named in the dependency lists and patches each library's res folder so one aapt run accepts
 * them all. It then links the app's res and every library res together, which yields the app's R
 * class, the merged symbol table target/R.txt and the resource APK. Each library's R is rebuilt
 * from its own R.txt with the merged ids, so library code and app code agree on every id.
 * fixResources carries attr names from one AAR to the next, so the loop order decides which
 * library keeps a definition.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step run by Maven before compiling: unpacks each AAR's classes onto the class path, links
 * the app's and the AARs' resources with Debian's aapt, writes an R class for the app and for each
 * library package, and writes Robolectric's test_config.properties.
 *
 * Usage: java tools/AndroidResources.java PROJECT_DIR
 */
public class AndroidResources {

    static final String APP_PACKAGE = "uz.nisd.arzoninternet";
    /**
     * aapt links against these framework resources through -I, and the file must exist at this
     * path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path project = Paths.get(args[0]).toAbsolutePath();
        Path target = project.resolve("target");
        Path work = target.resolve("aar");
        Path gen = target.resolve("generated-sources/r");
        // Clearing these trees first keeps files from AARs no longer listed out of the link.
        // target/classes is not cleared.
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(gen);

        List<Path> aars = aars(target.resolve("aars.txt"));
        // The support libraries go last, so the androidx definitions win in aapt.
        aars.sort((a, b) -> Boolean.compare(isSupport(a), isSupport(b)));
        // The sort is stable, so each group keeps the order of aars.txt.
        List<Path> testAars = aars(target.resolve("test-aars.txt"));
        // A test AAR that is also on the main list is unpacked only once, into classes.
        testAars.removeAll(aars);

        Map<Path, String> packages = new LinkedHashMap<>();
        // aapt takes the first match among -S folders, left to right. The app's res, given first,
        // therefore wins over every library's. -m makes aapt create package folders under -J, and
        // --auto-add-overlay accepts resources found only in library folders.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK,
                "-A", project.resolve("src/main/assets").toString(),
                "-J", gen.toString(),
                "--output-text-symbols", target.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-S", project.resolve("src/main/res").toString()));

        // Shared across all AARs: attr names an earlier library already defined, which
        // fixResources uses to drop or strip later redefinitions.
        Set<String> definedAttrs = new HashSet<>();
        int n = 0;
        for (Path aar : aars) {
            // Each AAR gets its own numbered folder, 0, 1 and so on. The counter runs on through
            // the test AARs so their folders never collide.
            Path dir = work.resolve(Integer.toString(n++));
            unpack(aar, dir, target.resolve("classes"));
            String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
            // An AAR without a package attribute gets no R class. A missing AndroidManifest.xml
            // makes readString throw and stops the build.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
            if (m.find()) {
                packages.put(dir, m.group(1));
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                fixResources(res, definedAttrs);
                command.add("-S");
                command.add(res.toString());
            }
        }
        for (Path aar : testAars) {
            // Test AARs add classes to test-classes only; their resources are never linked.
            unpack(aar, work.resolve(Integer.toString(n++)), target.resolve("test-classes"));
        }

        // aapt warns of every library overlay; its output is shown only when it fails.
        Process aapt = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps aapt from blocking on a full pipe, and the
        // merged stderr is drained by the same read.
        String output = new String(aapt.getInputStream().readAllBytes());
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed:\n" + output);
        }

        Map<String, String> ids = new LinkedHashMap<>();
        for (String line : Files.readAllLines(target.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            // A line such as "int id foo 0x7f0a0001" splits into four fields and is stored under
            // "id foo". A styleable array line keeps its whole "{ ... }" value in the fourth
            // field.
            ids.put(p[1] + " " + p[2], line);
        }
        Set<String> written = new HashSet<>();
        // aapt -J already wrote the app's R, so the app package is marked done. Later AARs with an
        // already written package, including the app's, get no second R.
        written.add(APP_PACKAGE);
        for (Map.Entry<Path, String> e : packages.entrySet()) {
            Path symbols = e.getKey().resolve("R.txt");
            if (Files.exists(symbols) && written.add(e.getValue())) {
                writeR(e.getValue(), Files.readAllLines(symbols), ids, gen);
            }
        }

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Robolectric reads these keys to find the manifest, the linked resource APK and the
        // package of the R class.
        Files.writeString(config,
                "android_merged_manifest=" + project.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    static boolean isSupport(Path aar) {
        String s = aar.toString();
        // Matches folders of the Maven repository layout, for example a path holding
        // /com/android/support/appcompat-v7/.
        return s.contains("/com/android/support/") || s.contains("/android/arch/");
    }

    static List<Path> aars(Path list) throws IOException {
        if (!Files.exists(list)) {
            return new ArrayList<>();
        }
        // The file holds one class path joined by the platform separator, such as ':' on Unix.
        // trim drops the closing newline, and the filter skips non-AAR entries. A missing file
        // gives an empty, mutable list, which the later sort and removeAll need.
        return Arrays.stream(Files.readString(list).trim().split(java.io.File.pathSeparator))
                .filter(s -> s.endsWith(".aar")).map(Paths::get).collect(Collectors.toList());
    }

    /** Copies classes.jar and libs/*.jar into classes, and everything else into dir. */
    static void unpack(Path aar, Path dir, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.isDirectory()) {
                    continue;
                }
                if (e.getName().endsWith(".jar")) {
                    // Any .jar entry, at any depth, is expanded into classes rather than copied;
                    // it is read straight from the AAR stream's current entry.
                    unpackJar(zip, classes);
                } else {
                    Path out = dir.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unpackJar(InputStream in, Path classes) throws IOException {
        // This stream is left open, because closing it would also close the AAR stream that unpack
        // is still reading.
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // META-INF entries are skipped, so manifests from different jars don't overwrite one
            // another in the shared classes folder.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Rewrites what aapt v1 rejects when androidx and the support libraries are linked together:
     * attrs defined again by a later library, formats on android: attrs in styleables, repeated
     * attrs in one styleable, id tags, and references to ids that only a later layout declares.
     */
    static void fixResources(Path res, Set<String> definedAttrs) throws Exception {
        Set<String> definedHere = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path file : files) {
            if (!file.getParent().getFileName().toString().startsWith("values")) {
                String text = Files.readString(file);
                // For example, "@id/title" becomes "@+id/title". The match needs the opening
                // quote, so only attribute values that start with @id/ change.
                Files.writeString(file, text.replace("\"@id/", "\"@+id/"));
                continue;
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile());
            Element root = doc.getDocumentElement();
            for (Element child : children(root)) {
                if (child.getTagName().equals("id")) {
                    // renameNode keeps the name attribute, so <id name="x"/> becomes <item
                    // name="x" type="id"/>.
                    Element item = (Element) doc.renameNode(child, null, "item");
                    item.setAttribute("type", "id");
                } else if (child.getTagName().equals("attr")) {
                    String name = child.getAttribute("name");
                    // Only an attr with a format or child values counts as a definition. A bare
                    // <attr name="x"/> defines nothing and stays.
                    if (isDefinition(child) && definedAttrs.contains(name)) {
                        root.removeChild(child);
                    } else if (isDefinition(child)) {
                        // New names go into definedHere and not definedAttrs, so a library that
                        // defines an attr in several values files keeps every copy; later
                        // libraries see the names only after the loop.
                        definedHere.add(name);
                    }
                } else if (child.getTagName().equals("declare-styleable")) {
                    Set<String> inStyleable = new HashSet<>();
                    for (Element attr : children(child)) {
                        String name = attr.getAttribute("name");
                        // children() returns a snapshot, so removing repeated names here skips no
                        // sibling; the first copy of a name stays.
                        if (!inStyleable.add(name)) {
                            child.removeChild(attr);
                        } else if (name.startsWith("android:")
                                || (isDefinition(attr) && definedAttrs.contains(name))) {
                            // Framework attrs and attrs an earlier library defined keep their name
                            // but lose format and values, so they become references.
                            strip(attr);
                        } else if (isDefinition(attr)) {
                            definedHere.add(name);
                        }
                    }
                }
            }
            // The file is written back over itself even when nothing in it changed.
            TransformerFactory.newInstance().newTransformer()
                    .transform(new DOMSource(doc), new StreamResult(file.toFile()));
        }
        definedAttrs.addAll(definedHere);
    }

    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    static boolean isDefinition(Element attr) {
        // An attr is a definition when it has a format or any element child, such as enum or flag
        // values.
        return attr.hasAttribute("format") || !children(attr).isEmpty();
    }

    static void strip(Element attr) {
        attr.removeAttribute("format");
        while (attr.getFirstChild() != null) {
            attr.removeChild(attr.getFirstChild());
        }
    }

    /** Writes a library's R with the names of its own R.txt and the ids that aapt gave the app. */
    static void writeR(String pkg, List<String> symbols, Map<String, String> ids, Path gen) throws IOException {
        Map<String, StringBuilder> types = new LinkedHashMap<>();
        for (String line : symbols) {
            String[] p = line.split(" ", 4);
            String merged = ids.get(p[1] + " " + p[2]);
            // Symbols that the merged table lacks are skipped, so the library R holds only
            // resources that came through the link.
            if (p.length < 4 || merged == null) {
                continue;
            }
            String[] m = merged.split(" ", 4);
            // The type, name and value come from the merged line. Library line "int id foo
            // 0x7f080001" with merged "int id foo 0x7f0a0003" gives "public static int foo =
            // 0x7f0a0003;", and the fields are not final.
            types.computeIfAbsent(p[1], t -> new StringBuilder())
                    .append("    public static ").append(m[0]).append(' ').append(m[2])
                    .append(" = ").append(m[3]).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            java.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
        }
        java.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, java.toString(), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // A path sorts after its parent's, so reverse order deletes each file before its
                // folder and every folder is empty when its turn comes.
                for (Path p : s.sorted((a, b) -> b.compareTo(a)).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }
}
