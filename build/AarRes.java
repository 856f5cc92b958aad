// Build step (JDK single-file launcher, run by exec-maven-plugin at generate-sources):
// 1. unzips each AAR of target/aar-files (and target/aar-test-files) to target/aar/<name>/;
// 2. puts their classes.jar and libs/*.jar into target/classes (test AARs: target/test-classes), with the
//    android.support references of arouter-api rewritten to androidx ("jetified");
// 3. copies each AAR's res to res-aapt1, rewritten for Debian's aapt 1 (API 29);
// 4. runs aapt over the app's res and the AARs' res, giving target/resources.ap_;
// 5. writes R.java with final ids: the whole table for the app's packages, and for each AAR package the
//    symbols of its own R.txt.
// Usage: java build/AarRes.java <project dir> <framework-res.apk>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Turns the AARs dropped into target into plain classes and aapt-1-compatible resources, then
 * derives R classes from one aapt run. main runs the steps in a fixed order: frameworkAttrs must
 * fill the shared attribute set before rewriteRes, rewriteValues or rewriteXml consult it, and
 * runAapt must write R.txt before writeR reads it. The static state the steps share is base and
 * target, the VERSION stamp that decides whether an unpacked AAR or its rewritten res is reused,
 * and the log of rewrite counts. Each rewrite step parses one file into a DOM, edits it in place
 * and writes it back through write.
 */
public class AarRes {
    static final String APP = "com.galtelix.xmx";
    /**
     * Packages that receive an R class holding every symbol aapt produced; an AAR whose manifest
     * names one of these gets no R of its own.
     */
    static final String[] APP_PACKAGES = {APP, APP + ".business.treehole", APP + ".business.userNeed", APP + ".circle",
            APP + ".common", APP + ".home", APP + ".mine", APP + ".prod"};
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";

    static Path base, target;
    static String VERSION; // this step's own source: a change to it unpacks the AARs again
    /**
     * Names of android:attr entries read from the framework apk; empty until main fills it, and
     * the rewrite steps drop or localize any android: attribute whose name is not in it.
     */
    static Set<String> frameworkAttrs;
    /**
     * Rewrite description to how often it happened; a TreeMap, so the summary prints in name
     * order.
     */
    static Map<String, Integer> log = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        Path frameworkRes = Paths.get(args[1]);
        target = base.resolve("target");
        // Hex hash of this file's text; the stamps are compared against it, so editing this step
        // unpacks every AAR and rewrites its res again, while an unchanged step reuses both.
        VERSION = Integer.toHexString(Files.readString(base.resolve("build/AarRes.java")).hashCode());
        frameworkAttrs = frameworkAttrs(frameworkRes);
        List<Path> aars = unpack(target.resolve("aar-files"), target.resolve("classes"));
        // Test AARs are unpacked only for their classes; the returned list is dropped, so their
        // res never reaches aapt or R.
        unpack(target.resolve("aar-test-files"), target.resolve("test-classes"));
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(target.resolve("app-res")); // src/main/res as build/Bindings.java wrote it
        for (Path aar : aars) {
            Path res = aar.resolve("res");
            if (!Files.isDirectory(res)) continue;
            Path out = aar.resolve("res-aapt1");
            // The res rewrite has its own stamp, so it can be redone without unzipping again; the
            // old output is removed first so files no longer produced don't linger.
            if (!Files.exists(aar.resolve(".res-done")) || !Files.readString(aar.resolve(".res-done")).equals(VERSION)) {
                deleteTree(out);
                rewriteRes(res, out);
                Files.writeString(aar.resolve(".res-done"), VERSION);
            }
            resDirs.add(out);
        }
        log.forEach((k, v) -> System.out.println("[AarRes] " + k + "=" + v));
        Path symbols = target.resolve("aapt-symbols");
        // aapt reads the rewritten folders listed in resDirs, and writeR then reads the R.txt it
        // leaves in symbols.
        runAapt(frameworkRes, resDirs, symbols);
        writeR(aars, symbols.resolve("R.txt"), target.resolve("generated-sources/r"));
    }

    // ---------------------------------------------------------------- AARs and their classes

    static List<Path> unpack(Path dir, Path classes) throws IOException {
        // Returns target/aar/<name> for every .aar in dir, in sorted name order, whether it was
        // unpacked now or by an earlier run; a missing dir gives an empty list.
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(dir)) return out;
        Files.createDirectories(classes);
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
        for (Path aarFile : files) {
            String name = aarFile.getFileName().toString().replaceAll("\\.aar$", "");
            Path to = target.resolve("aar").resolve(name);
            out.add(to);
            // One stamp per destination, .done-classes or .done-test-classes, holding VERSION;
            // when it matches, the unzip and jar extraction are skipped, so the AAR is unpacked
            // again only when the stamp is missing or this step's source changed.
            Path stamp = to.resolve(".done-" + classes.getFileName());
            if (Files.exists(stamp) && Files.readString(stamp).equals(VERSION)) continue;
            // Clearing the whole unpack dir also removes the other stamps and res-aapt1, so the
            // res is rewritten after any re-unpack.
            deleteTree(to);
            unzip(aarFile, to, null);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(to.resolve("classes.jar"))) jars.add(to.resolve("classes.jar"));
            if (Files.isDirectory(to.resolve("libs")))
                try (Stream<Path> s = Files.list(to.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            // Every jar of the AAR is merged into the one classes tree; when several jars hold the
            // same entry, the one written last stays.
            for (Path jar : jars) unzip(jar, classes, "classes");
            Files.writeString(stamp, VERSION);
        }
        return out;
    }

    /**
     * With mode null every file entry is copied as is; with any non-null mode the entries are
     * treated as jar contents, where the manifest and module-info are skipped and each .class goes
     * through Jetify.
     */
    static void unzip(Path zip, Path to, String mode) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                // Directories come from createDirectories below; names containing .. are skipped
                // so no entry resolves outside to.
                if (e.isDirectory() || n.contains("..")) continue;
                if (mode != null && (n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class"))) continue;
                byte[] data = in.readAllBytes();
                if (mode != null && n.endsWith(".class")) data = Jetify.classFile(data);
                Path p = to.resolve(n);
                Files.createDirectories(p.getParent());
                Files.write(p, data);
            }
        }
    }

    /** android.support references of libraries built against the Support Library, rewritten to androidx. */
    static class Jetify {
        /**
         * Slash-form class name, or for annotations a package prefix, mapped to its replacement; a
         * name that NAME matches but that is absent here is left untouched.
         */
        static final Map<String, String> MAP = new LinkedHashMap<>();
        static {
            for (String c : new String[] {"Fragment", "FragmentActivity", "FragmentManager"})
                MAP.put("android/support/v4/app/" + c, "androidx/fragment/app/" + c);
            for (String c : new String[] {"ActivityCompat", "ActivityOptionsCompat"})
                MAP.put("android/support/v4/app/" + c, "androidx/core/app/" + c);
            for (String c : new String[] {"NestedScrollingChild", "NestedScrollingChildHelper", "NestedScrollingParent",
                    "NestedScrollingParentHelper", "ScrollingView", "ViewCompat"})
                MAP.put("android/support/v4/view/" + c, "androidx/core/view/" + c);
            MAP.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
            MAP.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
            MAP.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
            MAP.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
            MAP.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
            MAP.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
            MAP.put("android/support/annotation/", "androidx/annotation/");
        }
        /**
         * Matches either the annotation package prefix or a whole class name in one of the listed
         * packages, with / or . separators; the lookahead rejects a prefix, so Fragment is not
         * matched inside FragmentActivity, while a following $ lets a nested class such as
         * ViewPager$OnPageChangeListener be rewritten through its outer name.
         */
        static final Pattern NAME = Pattern.compile("android[/.]support[/.](annotation[/.]|(v4[/.](app|view|widget|content)|v7[/.]widget|design[/.]widget)[/.][A-Za-z]+(?![A-Za-z0-9_]))");

        static byte[] classFile(byte[] b) throws IOException {
            // Quick scan: a class with no slash-form support reference anywhere is returned as the
            // same array; ISO-8859-1 maps each byte to one char, so the search sees the raw bytes.
            if (!new String(b, StandardCharsets.ISO_8859_1).contains("android/support")) return b;
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
            ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length + 64);
            DataOutputStream out = new DataOutputStream(bos);
            // Magic, minor and major version are copied unchanged; only the constant pool is
            // rewritten, and everything after it is streamed across as is, since no pool index
            // changes.
            out.writeInt(in.readInt());
            out.writeShort(in.readUnsignedShort());
            out.writeShort(in.readUnsignedShort());
            int count = in.readUnsignedShort();
            out.writeShort(count);
            // Pool indexes start at 1, and count is one more than the last index.
            for (int i = 1; i < count; i++) {
                int tag = in.readUnsignedByte();
                out.writeByte(tag);
                switch (tag) {
                    case 1: {
                        byte[] s = new byte[in.readUnsignedShort()];
                        in.readFully(s);
                        // Decoding byte for byte keeps modified-UTF-8 bytes intact, and the names
                        // matched are pure ASCII, so re-encoding gives the same bytes outside the
                        // replaced names.
                        String str = new String(s, StandardCharsets.ISO_8859_1);
                        Matcher m = NAME.matcher(str);
                        StringBuilder sb = new StringBuilder();
                        while (m.find()) {
                            String hit = m.group().replace('.', '/');
                            // Example: Landroid/support/v4/app/Fragment; contains
                            // android/support/v4/app/Fragment and becomes
                            // Landroidx/fragment/app/Fragment;, while
                            // android.support.v7.widget.RecyclerView is looked up in slash form
                            // and written back with dots as
                            // androidx.recyclerview.widget.RecyclerView.
                            String rep = MAP.getOrDefault(hit, m.group());
                            if (m.group().indexOf('.') >= 0) rep = rep.replace('/', '.');
                            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
                        }
                        m.appendTail(sb);
                        byte[] r = sb.toString().getBytes(StandardCharsets.ISO_8859_1);
                        // The length prefix is written anew because a replacement may differ in
                        // length, e.g. android/support/annotation/ (27 bytes) becomes
                        // androidx/annotation/ (20 bytes).
                        out.writeShort(r.length);
                        out.write(r);
                        break;
                    }
                    // The other tags carry fixed-size payloads per the class file format: integer
                    // and float hold 4 bytes.
                    case 3: case 4: out.writeInt(in.readInt()); break;
                    // Long and double hold 8 bytes and occupy two pool slots, hence the extra i++.
                    case 5: case 6: out.writeLong(in.readLong()); i++; break;
                    // Class, string, method type, module and package entries hold one 2-byte
                    // index.
                    case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                    // Method handle: a 1-byte kind, then a 2-byte reference index.
                    case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                    // Field, method and interface method refs, name-and-type, dynamic and
                    // invokedynamic hold two 2-byte values, copied together as one int.
                    case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                    // An unknown tag leaves the pool layout impossible to follow, so the build
                    // stops with the tag number.
                    default: throw new IOException("constant pool tag " + tag);
                }
            }
            in.transferTo(out);
            return bos.toByteArray();
        }
    }

    // ---------------------------------------------------------------- res for aapt 1

    static Set<String> frameworkAttrs(Path apk) throws Exception {
        Set<String> attrs = new HashSet<>();
        // Parses aapt's text dump of the framework apk; stderr is merged into stdout so one reader
        // takes in all output.
        Process p = new ProcessBuilder("aapt", "dump", "resources", apk.toString()).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\S+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                // Keeps an attr only when its flags value has bit 0x40000000 set: flags=0x40000000
                // keeps the name, flags=0x00000000 does not.
                if (m.find() && (Long.parseLong(m.group(2), 16) & 0x40000000L) != 0) attrs.add(m.group(1));
            }
        }
        p.waitFor();
        // An empty set would make every later filter drop all android: attributes, so the step
        // fails instead.
        if (attrs.isEmpty()) throw new IllegalStateException("no framework attrs read from " + apk);
        return attrs;
    }

    /**
     * Captures the API level of a qualifier folder: values-v31 gives 31 and values-night-v30 gives
     * 30, while drawable-v21 gives 21 and plain values has no match.
     */
    static final Pattern API = Pattern.compile("-v(\\d+)(-|$)");

    /**
     * Copies one AAR's res tree to out in two passes: the first collects every <macro> from all
     * values folders, including -v30+ ones that are later skipped, so that the second pass can
     * inline them into each XML file before rewriting it.
     */
    static void rewriteRes(Path res, Path out) throws Exception {
        Map<String, String> macros = new HashMap<>();
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).sorted().collect(Collectors.toList()); }
        // macros are inlined where they are used
        for (Path dir : dirs) {
            if (!dir.getFileName().toString().startsWith("values")) continue;
            for (Path f : list(dir)) {
                Document d = parse(f);
                NodeList ms = d.getElementsByTagName("macro");
                for (int i = 0; i < ms.getLength(); i++) {
                    Element m = (Element) ms.item(i);
                    // A later file or folder in sorted order overrides an earlier macro of the
                    // same name.
                    macros.put(m.getAttribute("name"), m.getTextContent().trim());
                }
            }
        }
        for (Path dir : dirs) {
            String folder = dir.getFileName().toString();
            Matcher m = API.matcher(folder);
            // Folders for API 30 and above are left out of out entirely.
            if (m.find() && Integer.parseInt(m.group(1)) >= 30) { count("folders -v30+ skipped"); continue; }
            Path to = out.resolve(folder);
            Files.createDirectories(to);
            for (Path f : list(dir)) {
                String fn = f.getFileName().toString();
                // Non-XML files such as images are copied byte for byte.
                if (!fn.endsWith(".xml")) { Files.copy(f, to.resolve(fn), StandardCopyOption.REPLACE_EXISTING); continue; }
                Document d = parse(f);
                inlineMacros(d.getDocumentElement(), macros);
                if (folder.startsWith("values")) rewriteValues(d);
                else {
                    rewriteXml(d.getDocumentElement());
                    // Extracted files are named from the file and its folder qualifiers: ic_x.xml
                    // in drawable-v24 gives ic_x_v24, then ic_x_v24__0, ic_x_v24__1; in plain
                    // drawable it gives ic_x and ic_x__0, so same-named files in different
                    // qualifier folders don't collide.
                    extractAaptAttrs(d, fn.replaceAll("\\.xml$", "") + folder.replaceAll("^[a-z]+", "").replaceAll("[^A-Za-z0-9_]", "_"), out, new int[] {0});
                }
                write(d, to.resolve(fn));
            }
        }
    }

    static void inlineMacros(Element e, Map<String, String> macros) {
        // Recurses over element attributes and text children; a text node whose trimmed content is
        // a macro reference is replaced whole by the resolved value.
        if (macros.isEmpty()) return;
        NamedNodeMap as = e.getAttributes();
        for (int i = 0; i < as.getLength(); i++) {
            Attr a = (Attr) as.item(i);
            if (a.getValue().startsWith("@macro/")) { a.setValue(resolveMacro(a.getValue(), macros)); count("macro inlined"); }
        }
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) inlineMacros((Element) c, macros);
            else if (c instanceof Text && c.getTextContent().trim().startsWith("@macro/")) {
                c.setTextContent(resolveMacro(c.getTextContent().trim(), macros));
                count("macro inlined");
            }
        }
    }

    static String resolveMacro(String v, Map<String, String> macros) {
        // Follows macro-to-macro chains for at most 10 steps: with a set to @macro/b and b set to
        // @dimen/x, @macro/a gives @dimen/x after two steps; an unknown name keeps the reference
        // as it was.
        for (int i = 0; i < 10 && v.startsWith("@macro/"); i++) v = macros.getOrDefault(v.substring(7), v);
        return v;
    }

    static void rewriteValues(Document d) {
        Element root = d.getDocumentElement();
        // children returns a snapshot list, so removing or replacing nodes inside the loop does
        // not skip siblings.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // The macros were already inlined from the map built in rewriteRes, so their
            // definitions are dropped.
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            if (tag.equals("id")) {
                Element item = d.createElement("item");
                item.setAttribute("type", "id");
                item.setAttribute("name", e.getAttribute("name"));
                root.replaceChild(item, e);
                count("<id> to <item type=id>");
                continue;
            }
            // Example: <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
            // name="w">50%</item>.
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = d.createElement("item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
                item.setAttribute("name", e.getAttribute("name"));
                item.setTextContent(e.getTextContent().trim());
                root.replaceChild(item, e);
                count("dimen N% to fraction item");
                continue;
            }
            if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : children(e)) {
                    String n = a.getAttribute("name");
                    // A repeated attr name within one styleable keeps only its first entry.
                    if (!seen.add(n)) { e.removeChild(a); count("duplicate styleable attr removed"); continue; }
                    if (n.startsWith("android:")) {
                        // An android:foo the framework lacks becomes a local attr android_foo,
                        // given float format when it had none; a known one keeps its name but
                        // loses any format attribute.
                        if (!frameworkAttrs.contains(n.substring(8))) {
                            String local = "android_" + n.substring(8);
                            a.setAttribute("name", local);
                            if (!a.hasAttribute("format")) a.setAttribute("format", "float");
                            count("API30+ android: styleable attr to local attr");
                        } else if (a.hasAttribute("format")) {
                            a.removeAttribute("format");
                            count("format of android: attr in styleable removed");
                        }
                    }
                }
            }
            if (tag.equals("style")) {
                for (Element item : children(e)) {
                    String n = item.getAttribute("name");
                    // Style items setting android: attributes the framework lacks are removed;
                    // local items and known framework items stay.
                    if (n.startsWith("android:") && !frameworkAttrs.contains(n.substring(8))) {
                        e.removeChild(item);
                        count("API30+ android: style item removed");
                    }
                }
            }
        }
    }

    static void rewriteXml(Element e) {
        NamedNodeMap as = e.getAttributes();
        // Attributes to drop are collected first and removed after the loop, because removing from
        // the NamedNodeMap while indexing it would shift later entries.
        List<Attr> drop = new ArrayList<>();
        for (int i = 0; i < as.getLength(); i++) {
            Attr a = (Attr) as.item(i);
            // An android: attribute unknown to the framework is dropped; otherwise a bare @id/
            // reference becomes @+id/, so the id is created where it is used, while framework ids
            // written @id/android: stay as they are.
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !frameworkAttrs.contains(a.getLocalName())) drop.add(a);
            else if (a.getValue().startsWith("@id/") && !a.getValue().startsWith("@id/android:")) {
                a.setValue("@+id/" + a.getValue().substring(4));
                count("@id/ to @+id/");
            }
        }
        for (Attr a : drop) { e.removeAttributeNode(a); count("API30+ android: attribute removed"); }
        for (Element c : children(e)) rewriteXml(c);
    }

    /** An inline {@code <aapt:attr name="android:drawable">} child becomes a resource file of its own. */
    static void extractAaptAttrs(Document d, String name, Path out, int[] n) throws Exception {
        // Each round takes the last aapt:attr in document order; its descendants would follow it,
        // so it has none, and nested ones are lifted out innermost first.
        NodeList list = d.getElementsByTagNameNS(AAPT_NS, "attr");
        while (list.getLength() > 0) {
            Element attr = (Element) list.item(list.getLength() - 1);
            Element parent = (Element) attr.getParentNode();
            // The first child element is the inline resource, and its tag picks the folder:
            // <vector> goes to drawable, <objectAnimator> to animator and <pathInterpolator> to
            // interpolator.
            Element body = children(attr).get(0);
            String type = body.getTagName().matches("objectAnimator|animator|set|propertyValuesHolder") ? "animator"
                    : body.getTagName().matches(".*[iI]nterpolator") ? "interpolator" : "drawable";
            // n is shared across the whole source file and its recursion, so each file extracted
            // from one source file gets its own number.
            String file = name + "__" + n[0]++;
            Document nd = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element copy = (Element) nd.importNode(body, true);
            // The copy becomes a standalone document, so the android prefix is declared on its
            // root.
            copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
            nd.appendChild(copy);
            extractAaptAttrs(nd, file, out, n);
            // Files go to the unqualified type folder of out, whatever qualifier folder the source
            // came from.
            Path dir = out.resolve(type);
            Files.createDirectories(dir);
            write(nd, dir.resolve(file + ".xml"));
            String an = attr.getAttribute("name");
            // The parent now refers to the new file, e.g. android:drawable="@drawable/ic_x__0"; an
            // android: name is set in the Android namespace so it keeps that prefix on output.
            if (an.startsWith("android:")) parent.setAttributeNS(ANDROID_NS, an, "@" + type + "/" + file);
            else parent.setAttribute(an, "@" + type + "/" + file);
            parent.removeChild(attr);
            count("inline <aapt:attr> extracted");
            // Queried again after each removal; the loop ends once no aapt:attr is left.
            list = d.getElementsByTagNameNS(AAPT_NS, "attr");
        }
    }

    // ---------------------------------------------------------------- aapt and R

    static void runAapt(Path frameworkRes, List<Path> resDirs, Path symbols) throws Exception {
        // Cleared first so an R.txt from an earlier run is never read by writeR.
        deleteTree(symbols);
        Files.createDirectories(symbols);
        Path j = target.resolve("aapt-java");
        Files.createDirectories(j);
        // -I supplies the framework table that android: references resolve against, and
        // --output-text-symbols below writes the R.txt that writeR reads.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes.toString()));
        // The -S order follows resDirs: the app's res, then each AAR's rewritten res in name
        // order; folders that were never created are skipped.
        for (Path r : resDirs) if (Files.isDirectory(r)) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-J", j.toString(), "--output-text-symbols", symbols.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // aapt's output goes straight to this process's console; a non-zero exit stops the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeR(List<Path> aars, Path rTxt, Path outDir) throws IOException {
        // The output tree is wiped so R classes of packages no longer present don't remain.
        deleteTree(outDir);
        Map<String, String> table = new LinkedHashMap<>(); // "type name" -> full R.txt line
        for (String line : Files.readAllLines(rTxt)) {
            // An R.txt line has four space-separated parts, e.g. int id btn_ok 0x7f0a0001 or int[]
            // styleable Foo { 0x7f040001, 0x7f040002 }; the limit of 4 keeps the array text in one
            // part.
            String[] p = line.split(" ", 4);
            // Keyed by type and name; a later line with the same key replaces the earlier one but
            // keeps its place in the order.
            if (p.length >= 4) table.put(p[1] + " " + p[2], line);
        }
        // Every app package gets the full table, so code in any of them can name any resource.
        for (String pkg : APP_PACKAGES) writeR(pkg, table.values(), outDir);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        for (Path aar : aars) {
            Path txt = aar.resolve("R.txt");
            // An AAR without R.txt, with an empty one, without a manifest package, or whose
            // package is an app package gets no R of its own.
            if (!Files.exists(txt) || Files.size(txt) == 0) continue;
            String pkg = manifestPackage(aar.resolve("AndroidManifest.xml"));
            if (pkg == null || Arrays.asList(APP_PACKAGES).contains(pkg)) continue;
            // AARs sharing a package are merged into one set; the LinkedHashSet drops lines listed
            // twice.
            Set<String> set = byPackage.computeIfAbsent(pkg, k -> new LinkedHashSet<>());
            for (String line : Files.readAllLines(txt)) {
                String[] p = line.split(" ", 4);
                if (p.length < 4) continue;
                // Only symbols aapt actually produced are kept, with aapt's final id rather than
                // the value in the AAR's own R.txt.
                String have = table.get(p[1] + " " + p[2]);
                if (have != null) set.add(have);
            }
        }
        // One R per package, in package name order.
        for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) writeR(e.getKey(), e.getValue(), outDir);
    }

    static void writeR(String pkg, Collection<String> lines, Path outDir) throws IOException {
        // Groups lines by resource type into nested classes sorted by type; within a type, lines
        // keep their given order.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : lines) {
            String[] p = line.split(" ", 4);
            String value = p[3].trim();
            // Example: int[] styleable Foo { 0x7f040001 } becomes public static final int[] Foo =
            // new int[] { 0x7f040001 };.
            if (p[0].equals("int[]")) value = "new int[] " + value;
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static final ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder sb = new StringBuilder("/* Generated by build/AarRes.java from aapt's R.txt. */\npackage " + pkg + ";\n\npublic final class R {\n");
        types.forEach((t, body) -> sb.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
        sb.append("}\n");
        // Written under the package path, so a.b.c gives a/b/c/R.java.
        Path f = outDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." text in the manifest without XML parsing; null when there
        // is no manifest or no match.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- helpers

    static void count(String what) { log.merge(what, 1, Integer::sum); }

    static List<Path> list(Path dir) throws IOException {
        // Regular files only, sorted, so macro overrides and output follow a fixed order.
        try (Stream<Path> s = Files.list(dir)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // Element children only, copied into a list, so callers can remove them from the parent
        // while iterating.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) out.add((Element) c);
        return out;
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what lets getNamespaceURI, getLocalName and
        // getElementsByTagNameNS work in the rewrites.
        f2.setNamespaceAware(true);
        return f2.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document d, Path to) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        // Identity transform: the DOM is written as it stands, in UTF-8.
        t.transform(new DOMSource(d), new StreamResult(to.toFile()));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order lists children before their parent, so each directory is empty
            // when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
