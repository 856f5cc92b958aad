// Build step (JDK single-file launcher, run by exec-maven-plugin at generate-sources, after StageSources and before
// AarRes): what the data binding compiler does in an Android build, for the layouts that have a <layout> root.
// 1. copies src/main/res to target/app-res (the res dir that AarRes gives aapt); a <layout> file is written there as
//    its plain view tree, the root tagged "layout/<name>_0" (the tag ViewDataBinding.mapBindings reads);
// 2. writes each layout's binding class (its <data class="..."> or com.galtelix.xmx.databinding.<Name>Binding) with a
//    field per view id and a setter/getter per <variable>, unless the class is among the staged sources (the first
//    commit's own *Binding/*BindingImpl pairs: then only the mapper names it; unstaged ones are left out);
// 3. writes the app's mapper, com.galtelix.xmx.DataBinderMapperImpl, that DataBindingUtil reaches through
//    androidx.databinding.DataBinderMapperImpl.
// Binding expressions (@{...}) are not supported: the layouts have none.
// Usage: java build/Bindings.java <project dir> <staged sources dir>
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Turns each data binding layout into a plain layout for aapt plus Java sources under
 * target/generated-sources/bindings, in one pass over src/main/res. main walks the res files in
 * sorted order, copying ordinary ones and sending <layout> files through layout, which rewrites
 * the file and decides whether a binding class is generated, taken from the staged sources, or
 * left out. The Layout records it returns are the only state carried to writeMapper, which maps
 * the tag written onto each root view to its layout id and binding constructor. Both output trees
 * are deleted at the start, so each run rebuilds them.
 */
public class Bindings {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String APP_PACKAGE = "com.galtelix.xmx";

    /**
     * A view with an id: its camelCase field name, its view class and the raw id name used for
     * R.id.
     */
    record Field(String name, String type, String id) {}
    /**
     * A <variable> of the data block; its name and type are copied verbatim into the generated
     * field and accessors.
     */
    record Var(String name, String type) {}
    /**
     * generated is true when this step wrote the class and false when the staged sources hold it,
     * in which case the mapper instantiates the Impl class instead.
     */
    record Layout(String name, String cls, boolean generated) {}

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path staged = Paths.get(args[1]);
        Path res = base.resolve("src/main/res"), out = base.resolve("target/app-res");
        Path gen = base.resolve("target/generated-sources/bindings");
        // Both outputs are rebuilt from nothing, which also lets Files.copy below run without a
        // replace option.
        deleteTree(out);
        deleteTree(gen);
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
        List<Layout> layouts = new ArrayList<>();
        for (Path f : files) {
            Path to = out.resolve(res.relativize(f));
            Files.createDirectories(to.getParent());
            String dirName = f.getParent().getFileName().toString();
            // Only an .xml file in layout or a layout-* folder whose text contains <layout is
            // treated as a binding layout; every other file is copied unchanged.
            if (!(dirName.equals("layout") || dirName.startsWith("layout-")) || !f.toString().endsWith(".xml")
                    || !Files.readString(f).contains("<layout")) {
                Files.copy(f, to);
                continue;
            }
            Layout l = layout(f, to, base, staged, gen);
            // null means the class already exists in src/main/java, so the layout is left out of
            // the mapper.
            if (l != null) layouts.add(l);
        }
        writeMapper(layouts, gen);
        System.out.println("[Bindings] " + layouts.size() + " binding layouts, "
                + layouts.stream().filter(Layout::generated).count() + " binding classes written");
    }

    /** Writes the plain layout and, where needed, its binding class; null when the binding is left out. */
    static Layout layout(Path file, Path plainOut, Path base, Path staged, Path gen) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(file.toFile());
        Element layout = doc.getDocumentElement();
        // Example: activity_main.xml gives name activity_main and, unless <data class> says
        // otherwise, the class ActivityMainBinding in the app's databinding package.
        String name = file.getFileName().toString().replace(".xml", "");
        String cls = APP_PACKAGE + ".databinding." + pascal(name) + "Binding";
        List<Var> vars = new ArrayList<>();
        Element root = null;
        // The <data> child supplies the class name and variables; any other element child is taken
        // as the view tree, the last one winning if there are several.
        for (Node n = layout.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element e)) continue;
            if (e.getTagName().equals("data")) {
                // A non-empty class attribute replaces the default name verbatim.
                if (!e.getAttribute("class").isEmpty()) cls = e.getAttribute("class");
                for (Element v : children(e, "variable")) vars.add(new Var(v.getAttribute("name"), v.getAttribute("type")));
            } else root = e;
        }
        // the view tree alone, with the <layout> element's namespace declarations
        NamedNodeMap attrs = layout.getAttributes();
        // Namespace declarations move from <layout> to the view root, so prefixes such as android:
        // and app: still resolve once <layout> is removed.
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(a.getNamespaceURI())) root.setAttributeNS(a.getNamespaceURI(), a.getName(), a.getValue());
        }
        // This tag is what the mapper's getDataBinder checks and getLayoutId looks up, e.g.
        // layout/activity_main_0.
        root.setAttributeNS(ANDROID, "android:tag", "layout/" + name + "_0");
        doc.removeChild(layout);
        doc.appendChild(root);
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(plainOut.toFile()));

        Path clsFile = Paths.get(cls.replace('.', '/') + ".java");
        // A staged class wins over one in src/main/java, and a class is generated only when
        // neither exists.
        if (Files.exists(staged.resolve(clsFile))) return new Layout(name, cls, false);
        if (Files.exists(base.resolve("src/main/java").resolve(clsFile))) return null;
        List<Field> fields = new ArrayList<>();
        // The root's field name is passed on so writeBinding can give the root slot 0.
        String rootField = fields(root, true, fields);
        writeBinding(name, cls, root, rootField, fields, vars, gen);
        return new Layout(name, cls, true);
    }

    /** Collects the views with ids below (and at) the root, in document order; returns the root's field, if any. */
    static String fields(Element e, boolean isRoot, List<Field> out) {
        // Example: @+id/tv_title gives idName tv_title and field tvTitle, typed by the element's
        // tag.
        String id = e.getAttributeNS(ANDROID, "id");
        String own = null;
        if (!id.isEmpty()) {
            String idName = id.substring(id.indexOf('/') + 1);
            out.add(new Field(camel(idName), viewClass(e), idName));
            // Only the top call may name the root field; a view without an id adds no field, but
            // its children are still searched.
            if (isRoot) own = camel(idName);
        }
        for (Element c : children(e, null)) fields(c, false, out);
        return own;
    }

    static String viewClass(Element e) {
        String tag = e.getTagName();
        // A <view class="..."> takes its class from the attribute.
        if (tag.equals("view")) tag = e.getAttribute("class");
        // include and merge have no view class of their own, so their field is typed View.
        if (tag.equals("include") || tag.equals("merge")) return "android.view.View";
        if (tag.contains(".")) return tag;
        if (Set.of("View", "ViewStub", "SurfaceView", "TextureView").contains(tag)) return "android.view." + tag;
        if (tag.equals("WebView")) return "android.webkit.WebView";
        // Example: TextView gives android.widget.TextView, WebView gives android.webkit.WebView,
        // and a dotted custom tag is used as written.
        return "android.widget." + tag;
    }

    static void writeBinding(String name, String cls, Element root, String rootField, List<Field> fields, List<Var> vars, Path gen) throws IOException {
        // cls needs a dot; the package and simple name are split at the last one.
        String pkg = cls.substring(0, cls.lastIndexOf('.')), simple = cls.substring(cls.lastIndexOf('.') + 1);
        StringBuilder b = new StringBuilder();
        b.append("/* Generated by build/Bindings.java from res/layout/").append(name).append(".xml. */\n");
        b.append("package ").append(pkg).append(";\n\n");
        b.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
        b.append("import androidx.databinding.DataBindingComponent;\nimport androidx.databinding.DataBindingUtil;\n");
        b.append("import androidx.databinding.ViewDataBinding;\n\n");
        b.append("public class ").append(simple).append(" extends ViewDataBinding {\n");
        b.append("    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();\n");
        b.append("    static {\n");
        int slot = 1;
        Map<Field, Integer> slots = new LinkedHashMap<>();
        for (Field f : fields) {
            // The root's field, which fields() lists first when the root has an id, takes slot 0
            // and stays out of sViewsWithIds, since the root's own tag places it at index 0; other
            // ids take 1, 2, … in document order, so a root container with tv_title and btn_ok
            // gives container 0, tvTitle 1, btnOk 2.
            if (f.name().equals(rootField) && slots.isEmpty() && f == fields.get(0)) { slots.put(f, 0); continue; }
            slots.put(f, slot);
            b.append("        sViewsWithIds.put(").append(APP_PACKAGE).append(".R.id.").append(f.id()).append(", ").append(slot++).append(");\n");
        }
        b.append("    }\n\n");
        for (Field f : fields) b.append("    public final ").append(f.type()).append(" ").append(f.name()).append(";\n");
        for (Var v : vars) b.append("    protected ").append(v.type()).append(" m").append(pascal(v.name())).append(";\n");
        b.append("\n    public ").append(simple).append("(DataBindingComponent component, View root) {\n");
        // slot now equals the number of non-root id fields plus one, the size of the bindings
        // array; 3 in the example above.
        b.append("        this(component, root, mapBindings(component, root, ").append(slot).append(", null, sViewsWithIds));\n    }\n\n");
        b.append("    private ").append(simple).append("(DataBindingComponent component, View root, Object[] bindings) {\n");
        // Zero observable fields, since binding expressions are not supported.
        b.append("        super(component, root, 0);\n");
        for (Field f : fields) b.append("        this.").append(f.name()).append(" = (").append(f.type()).append(") bindings[").append(slots.get(f)).append("];\n");
        // The layout tag is cleared from the root once mapping is done, and setRootTag attaches
        // this binding to the root view.
        b.append("        ((View) bindings[0]).setTag(null);\n        setRootTag(root);\n        invalidateAll();\n    }\n\n");
        for (Var v : vars) {
            String p = pascal(v.name());
            // Each variable gets a plain field with a setter and getter; setVariable below returns
            // false, so variables can be set only through these.
            b.append("    public void set").append(p).append("(").append(v.type()).append(" ").append(v.name()).append(") {\n");
            b.append("        this.m").append(p).append(" = ").append(v.name()).append(";\n    }\n\n");
            b.append("    public ").append(v.type()).append(" get").append(p).append("() {\n        return m").append(p).append(";\n    }\n\n");
        }
        String r = APP_PACKAGE + ".R.layout." + name;
        b.append("    public static ").append(simple).append(" inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {\n");
        b.append("        return DataBindingUtil.inflate(inflater, ").append(r).append(", root, attachToRoot);\n    }\n\n");
        b.append("    public static ").append(simple).append(" inflate(LayoutInflater inflater) {\n");
        b.append("        return DataBindingUtil.inflate(inflater, ").append(r).append(", null, false);\n    }\n\n");
        b.append("    public static ").append(simple).append(" bind(View view) {\n");
        // bind goes through the static ViewDataBinding.bind with the layout id, which reaches the
        // mapper's getDataBinder.
        b.append("        return (").append(simple).append(") bind(null, view, ").append(r).append(");\n    }\n\n");
        // With no expressions, invalidateAll only schedules a rebind and executeBindings has
        // nothing to do.
        b.append("    @Override\n    public void invalidateAll() {\n        requestRebind();\n    }\n\n");
        b.append("    @Override\n    public boolean hasPendingBindings() {\n        return false;\n    }\n\n");
        b.append("    @Override\n    public boolean setVariable(int variableId, Object variable) {\n        return false;\n    }\n\n");
        b.append("    @Override\n    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {\n        return false;\n    }\n\n");
        b.append("    @Override\n    protected void executeBindings() {\n    }\n}\n");
        Path f = gen.resolve(cls.replace('.', '/') + ".java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b);
    }

    static void writeMapper(List<Layout> layouts, Path gen) throws IOException {
        StringBuilder b = new StringBuilder();
        b.append("/* Generated by build/Bindings.java: the app's data binding layouts and their binding classes. */\n");
        b.append("package ").append(APP_PACKAGE).append(";\n\n");
        b.append("import android.view.View;\nimport androidx.databinding.DataBinderMapper;\n");
        b.append("import androidx.databinding.DataBindingComponent;\nimport androidx.databinding.ViewDataBinding;\n\n");
        b.append("public class DataBinderMapperImpl extends DataBinderMapper {\n");
        b.append("    private static final java.util.Map<String, Integer> LAYOUT_IDS = new java.util.HashMap<>();\n    static {\n");
        // Keys are the tags that layout() writes onto each root, e.g. layout/activity_main_0 maps
        // to R.layout.activity_main.
        for (Layout l : layouts) b.append("        LAYOUT_IDS.put(\"layout/").append(l.name()).append("_0\", R.layout.").append(l.name()).append(");\n");
        b.append("    }\n\n    @Override\n    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {\n");
        b.append("        Object tag = view.getTag();\n");
        for (Layout l : layouts) {
            b.append("        if (layoutId == R.layout.").append(l.name()).append(") {\n");
            // The view must carry its own layout's tag; any other tag, null included, fails with
            // the received tag in the message.
            b.append("            if (!\"layout/").append(l.name()).append("_0\".equals(tag)) throw new IllegalArgumentException(\"The tag for ")
                    .append(l.name()).append(" is invalid. Received: \" + tag);\n");
            // A staged layout names its Impl subclass: FooBinding gives new
            // FooBindingImpl(component, view).
            b.append("            return new ").append(l.cls()).append(l.generated() ? "" : "Impl").append("(component, view);\n        }\n");
        }
        b.append("        return null;\n    }\n\n");
        // Layouts with several root views are not handled, so the array overload always returns
        // null.
        b.append("    @Override\n    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {\n        return null;\n    }\n\n");
        // An unknown or null tag maps to 0.
        b.append("    @Override\n    public int getLayoutId(String tag) {\n        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);\n        return id == null ? 0 : id;\n    }\n\n");
        // Only BR id 0, the catch-all _all, has a name, since no other BR ids are handled.
        b.append("    @Override\n    public String convertBrIdToString(int localId) {\n        return localId == 0 ? \"_all\" : null;\n    }\n}\n");
        Path f = gen.resolve(APP_PACKAGE.replace('.', '/') + "/DataBinderMapperImpl.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, b);
    }

    static List<Element> children(Element e, String tag) {
        List<Element> out = new ArrayList<>();
        // A null tag accepts every element child; otherwise only those whose tag name matches
        // exactly.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element c && (tag == null || c.getTagName().equals(tag))) out.add(c);
        return out;
    }

    /** tv_title and tvTitle give tvTitle, as the data binding compiler names fields. */
    static String camel(String s) {
        StringBuilder b = new StringBuilder();
        boolean up = false;
        for (char c : s.toCharArray()) {
            // An underscore drops out and raises the next character, unless nothing has been
            // written yet: _tv_title gives tvTitle and a__b gives aB.
            if (c == '_') { up = b.length() > 0; continue; }
            b.append(up ? Character.toUpperCase(c) : c);
            up = false;
        }
        return b.toString();
    }

    static String pascal(String s) {
        String c = camel(s);
        // Uppercases the first character of the camel form, so activity_main gives ActivityMain;
        // an empty name throws.
        return Character.toUpperCase(c.charAt(0)) + c.substring(1);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Deepest paths first, so each directory is empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
