// Build step (JDK single-file launcher, run by exec-maven-plugin at generate-sources, after StageSources): what
// arouter-compiler's RouteProcessor and InterceptorProcessor do in an Android build (module name "app"). On a device
// ARouter finds these tables by scanning the dex; under Robolectric the test ShadowProvider lists them from the class
// path. The committed *$$ARouter$$Autowired classes stay as they are (no AutowiredProcessor here).
// Reads the staged sources (Kotlin and Java) for @Route and @Interceptor and writes, in package
// com.alibaba.android.arouter.routes: ARouter$$Root$$app, one ARouter$$Group$$<group> per group,
// ARouter$$Providers$$app and ARouter$$Interceptors$$app, in the compiler's form:
// - RouteType from the class's kind: Activity, Fragment, Service or IProvider (supertypes followed through the
//   staged sources and stubs/; a library supertype is known by its name);
// - a provider is keyed by each interface it implements that extends IProvider, or by its own name when it
//   implements IProvider itself;
// - paramsType from the @Autowired fields of activities and fragments (not IProvider ones), numbered as
//   arouter-compiler numbers them (TypeKind ordinals: BOOLEAN 0 .. STRING 8, SERIALIZABLE 9, PARCELABLE 10, OBJECT 11).
// Usage: java build/Routes.java <project dir> <staged sources dir>
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

public class Routes {
    static final String MODULE = "app";
    static final String PKG = "com.alibaba.android.arouter.routes";
    static final String IPROVIDER = "com.alibaba.android.arouter.facade.template.IProvider";

    /** A declared class: its supertypes as written (resolved lazily against its file). */
    record Decl(String fqn, List<String> supers, Src src) {}
    record Src(Path path, String pkg, Map<String, String> imports, List<String> wildcards, String text, boolean java) {}
    record Field(String name, String type, String init) {}

    static final Map<String, Decl> decls = new HashMap<>();
    static final Map<String, String> aliases = new HashMap<>(); // typealias fqn -> target as written
    static final Map<String, Src> aliasSrc = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path staged = Paths.get(args[1]);
        Path gen = base.resolve("target/generated-sources/routes");
        deleteTree(gen);
        List<Src> app = read(staged);
        read(base.resolve("stubs"));
        // group -> path -> statement; providers and interceptors
        TreeMap<String, TreeMap<String, String>> groups = new TreeMap<>();
        TreeMap<String, String> providers = new TreeMap<>(); // sorted by path then key
        TreeMap<Integer, String> interceptors = new TreeMap<>();
        Pattern route = Pattern.compile("@Route\\s*\\(([^)]*)\\)");
        Pattern interceptor = Pattern.compile("@Interceptor\\s*\\(([^)]*)\\)");
        int routes = 0;
        for (Src s : app) {
            String code = stripComments(s.text);
            Matcher m = route.matcher(code);
            while (m.find()) {
                String attrs = m.group(1);
                String path = attr(attrs, "path"), group = attr(attrs, "group");
                String cls = nextClass(s, code, m.end());
                if (path == null || cls == null) continue;
                if (!path.startsWith("/")) { warn("path must start with '/': " + path + " on " + cls); continue; }
                if (group == null || group.isEmpty()) {
                    int slash = path.indexOf('/', 1);
                    if (slash < 0) { warn("no group in " + path); continue; }
                    group = path.substring(1, slash);
                }
                int priority = intAttr(attrs, "priority", -1), extras = intAttr(attrs, "extras", Integer.MIN_VALUE);
                String type = routeType(cls);
                if (type == null) { warn("@Route on an unsupported class: " + cls); continue; }
                String params = "null";
                if (type.equals("ACTIVITY") || type.equals("FRAGMENT")) {
                    StringBuilder b = new StringBuilder();
                    for (Map.Entry<String, Integer> e : autowired(s, code, m.end(), cls).entrySet())
                        b.append("put(\"").append(e.getKey()).append("\", ").append(e.getValue()).append("); ");
                    if (b.length() > 0) params = "new java.util.HashMap<String, Integer>(){{" + b + "}}";
                }
                String meta = "RouteMeta.build(RouteType." + type + ", " + cls + ".class, \"" + path.toLowerCase()
                        + "\", \"" + group.toLowerCase() + "\", " + params + ", " + priority + ", " + extras + ")";
                groups.computeIfAbsent(group, g -> new TreeMap<>()).put(path, "atlas.put(\"" + path + "\", " + meta + ");");
                if (type.equals("PROVIDER")) {
                    Decl d = decls.get(cls);
                    for (String sup : d.supers) {
                        String r = resolve(d.src, sup);
                        if (r.equals(IPROVIDER) || r.equals("IProvider"))
                            providers.put(path + "\t" + cls, "providers.put(\"" + cls + "\", " + meta + ");");
                        else if ((isInterface(r) || !decls.containsKey(r)) && subtypeOf(r, Set.of(IPROVIDER), new HashSet<>()))
                            providers.put(path + "\t" + r, "providers.put(\"" + r + "\", " + meta + ");");
                    }
                }
                routes++;
            }
            m = interceptor.matcher(code);
            while (m.find()) {
                String cls = nextClass(s, code, m.end());
                if (cls == null) continue;
                int priority = intAttr(m.group(1), "priority", 0);
                if (interceptors.put(priority, cls) != null)
                    throw new IllegalStateException("More than one interceptors use same priority [" + priority + "]");
            }
        }
        Path dir = gen.resolve(PKG.replace('.', '/'));
        Files.createDirectories(dir);
        StringBuilder root = new StringBuilder();
        for (Map.Entry<String, TreeMap<String, String>> g : groups.entrySet()) {
            String name = "ARouter$$Group$$" + g.getKey();
            root.append("    routes.put(\"").append(g.getKey()).append("\", ").append(name).append(".class);\n");
            write(dir, name, "IRouteGroup", "Map<String, RouteMeta> atlas", String.join("\n    ", g.getValue().values()), true);
        }
        write(dir, "ARouter$$Root$$" + MODULE, "IRouteRoot", "Map<String, Class<? extends IRouteGroup>> routes",
                root.toString().trim(), false);
        write(dir, "ARouter$$Providers$$" + MODULE, "IProviderGroup", "Map<String, RouteMeta> providers",
                String.join("\n    ", providers.values()), true);
        StringBuilder ic = new StringBuilder();
        for (Map.Entry<Integer, String> e : interceptors.entrySet())
            ic.append("    interceptors.put(").append(e.getKey()).append(", ").append(e.getValue()).append(".class);\n");
        write(dir, "ARouter$$Interceptors$$" + MODULE, "IInterceptorGroup",
                "Map<Integer, Class<? extends IInterceptor>> interceptors", ic.toString().trim(), false);
        System.out.println("[Routes] " + routes + " routes in " + groups.size() + " groups, " + providers.size()
                + " providers, " + interceptors.size() + " interceptors");
    }

    static void write(Path dir, String name, String iface, String param, String body, boolean meta) throws IOException {
        StringBuilder b = new StringBuilder();
        b.append("package ").append(PKG).append(";\n\n");
        if (meta) b.append("import com.alibaba.android.arouter.facade.enums.RouteType;\n")
                .append("import com.alibaba.android.arouter.facade.model.RouteMeta;\n");
        if (iface.equals("IInterceptorGroup")) b.append("import com.alibaba.android.arouter.facade.template.IInterceptor;\n");
        b.append("import com.alibaba.android.arouter.facade.template.").append(iface).append(";\n");
        if (iface.equals("IRouteRoot")) b.append("import com.alibaba.android.arouter.facade.template.IRouteGroup;\n");
        b.append("import java.lang.Class;\nimport java.lang.Override;\nimport java.lang.String;\nimport java.util.Map;\n\n");
        b.append("/**\n * DO NOT EDIT THIS FILE!!! IT WAS GENERATED BY AROUTER. */\n");
        b.append("public class ").append(name).append(" implements ").append(iface).append(" {\n");
        b.append("  @Override\n  public void loadInto(").append(param).append(") {\n");
        if (!body.isEmpty()) b.append("    ").append(body).append("\n");
        b.append("  }\n}\n");
        Files.writeString(dir.resolve(name + ".java"), b.toString());
    }

    static void warn(String s) { System.out.println("[Routes] WARNING " + s); }

    // ---- reading the sources ----

    static List<Src> read(Path root) throws IOException {
        List<Src> out = new ArrayList<>();
        if (!Files.isDirectory(root)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.walk(root)) {
            files = s.filter(p -> p.toString().endsWith(".kt") || p.toString().endsWith(".java")).sorted().collect(Collectors.toList());
        }
        Pattern pkgP = Pattern.compile("(?m)^\\s*package\\s+([\\w.]+)");
        Pattern impP = Pattern.compile("(?m)^\\s*import\\s+(?:static\\s+)?([\\w.]+)(\\.\\*)?(?:\\s+as\\s+(\\w+))?");
        for (Path f : files) {
            String text = Files.readString(f);
            String code = stripComments(text);
            Matcher pm = pkgP.matcher(code);
            String pkg = pm.find() ? pm.group(1) : "";
            Map<String, String> imports = new HashMap<>();
            List<String> wild = new ArrayList<>();
            Matcher im = impP.matcher(code);
            while (im.find()) {
                if (im.group(2) != null) { wild.add(im.group(1)); continue; }
                String fq = im.group(1);
                imports.put(im.group(3) != null ? im.group(3) : fq.substring(fq.lastIndexOf('.') + 1), fq);
            }
            Src src = new Src(f, pkg, imports, wild, text, f.toString().endsWith(".java"));
            out.add(src);
            declare(src, code);
        }
        return out;
    }

    static final Pattern DECL = Pattern.compile(
            "\\b(class|interface|object)\\s+(\\w+)");
    static final Pattern ALIAS = Pattern.compile("(?m)^\\s*typealias\\s+(\\w+)(?:<[^=]*>)?\\s*=\\s*([\\w.]+)");

    static void declare(Src s, String code) {
        Matcher a = ALIAS.matcher(code);
        while (a.find()) {
            String fq = qualify(s.pkg, a.group(1));
            aliases.put(fq, a.group(2));
            aliasSrc.put(fq, s);
        }
        Matcher m = DECL.matcher(code);
        while (m.find()) {
            if (inString(code, m.start())) continue;
            String name = m.group(2);
            if (name.equals("of") || Character.isLowerCase(name.charAt(0)) && !m.group(1).equals("object")) continue;
            String fq = qualify(s.pkg, name);
            decls.putIfAbsent(fq, new Decl(fq, supers(code, m.end(), s.java), s));
        }
    }

    static boolean inString(String code, int at) {
        int ls = code.lastIndexOf('\n', at) + 1;
        int q = 0;
        for (int i = ls; i < at; i++) if (code.charAt(i) == '"') q++;
        return q % 2 == 1 || code.startsWith("::", Math.max(0, at - 2));
    }

    static String qualify(String pkg, String name) { return pkg.isEmpty() ? name : pkg + "." + name; }

    /** The supertypes written after a class name (Kotlin ": A(), B" or Java "extends A implements B, C"). */
    static List<String> supers(String code, int i, boolean java) {
        List<String> out = new ArrayList<>();
        int n = code.length();
        i = skipWs(code, i);
        if (i < n && code.charAt(i) == '<') i = skipBalanced(code, i, '<', '>');
        if (java) {
            int end = code.indexOf('{', i);
            if (end < 0) return out;
            String head = code.substring(i, end).replaceAll("<[^<>]*>", "").replaceAll("<[^<>]*>", "");
            Matcher m = Pattern.compile("\\b(extends|implements)\\s+([^{]*?)(?=\\bimplements\\b|$)").matcher(head);
            while (m.find()) for (String t : m.group(2).split(",")) if (!t.isBlank()) out.add(t.trim());
            return out;
        }
        // Kotlin: optional modifiers/annotations and "constructor", then the primary constructor
        int j = skipWs(code, i);
        Matcher c = Pattern.compile("\\G(?:(?:@\\w+(?:\\([^)]*\\))?|private|protected|internal|public|constructor)\\s*)*").matcher(code);
        if (c.find(j)) j = c.end();
        j = skipWs(code, j);
        if (j < n && code.charAt(j) == '(') j = skipBalanced(code, j, '(', ')');
        j = skipWs(code, j);
        if (j >= n || code.charAt(j) != ':') return out;
        j++;
        StringBuilder cur = new StringBuilder();
        int depth = 0;
        for (; j < n; j++) {
            char ch = code.charAt(j);
            if (depth == 0 && (ch == '{' || ch == '}' || ch == ';')) break;
            if (depth == 0 && ch == '\n') {
                int k = skipWs(code, j);
                String rest = code.substring(k, Math.min(n, k + 6));
                if (!(cur.toString().isBlank() || cur.toString().trim().endsWith(",") || rest.startsWith(",")
                        || rest.startsWith("where"))) break;
            }
            if (ch == '(' || ch == '<') depth++;
            if (ch == ')' || ch == '>') depth--;
            if (depth == 0 && ch == ',') { out.add(cur.toString()); cur.setLength(0); continue; }
            cur.append(ch);
        }
        out.add(cur.toString());
        List<String> clean = new ArrayList<>();
        for (String t : out) {
            t = t.replaceAll("(?s)\\bwhere\\b.*", "").replaceAll("(?s)\\bby\\b.*", "");
            t = t.replaceAll("(?s)[(<].*", "").trim();
            if (!t.isEmpty() && t.matches("[\\w.]+")) clean.add(t);
        }
        return clean;
    }

    static int skipWs(String s, int i) { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; return i; }

    static int skipBalanced(String s, int i, char open, char close) {
        int d = 0;
        for (; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == open) d++;
            else if (c == close && --d == 0) return i + 1;
        }
        return i;
    }

    static String stripComments(String s) {
        StringBuilder b = new StringBuilder(s.length());
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (c == '"') { // keep strings whole
                int j = i + 1;
                if (s.startsWith("\"\"\"", i)) { j = s.indexOf("\"\"\"", i + 3); j = j < 0 ? n : j + 3; }
                else { while (j < n && s.charAt(j) != '"' && s.charAt(j) != '\n') { if (s.charAt(j) == '\\') j++; j++; } j = Math.min(n, j + 1); }
                b.append(s, i, j); i = j - 1; continue;
            }
            if (c == '\'' ) { int j = i + 1; while (j < n && s.charAt(j) != '\'' && s.charAt(j) != '\n') { if (s.charAt(j) == '\\') j++; j++; }
                j = Math.min(n, j + 1); b.append(s, i, j); i = j - 1; continue; }
            if (s.startsWith("//", i)) { while (i < n && s.charAt(i) != '\n') i++; b.append('\n'); continue; }
            if (s.startsWith("/*", i)) {
                int j = s.indexOf("*/", i + 2); j = j < 0 ? n : j + 2;
                for (int k = i; k < j; k++) if (s.charAt(k) == '\n') b.append('\n');
                i = j - 1; continue;
            }
            b.append(c);
        }
        return b.toString();
    }

    // ---- annotations ----

    static String attr(String attrs, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(attrs);
        if (m.find()) return m.group(1);
        if (name.equals("path")) { // @Route("/a/b") with the value alone
            Matcher v = Pattern.compile("^\\s*\"([^\"]*)\"").matcher(attrs);
            if (v.find()) return v.group(1);
        }
        return null;
    }

    static int intAttr(String attrs, String name, int def) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*(-?\\d+)").matcher(attrs);
        return m.find() ? Integer.parseInt(m.group(1)) : def;
    }

    static String nextClass(Src s, String code, int from) {
        Matcher m = Pattern.compile("\\b(?:class|object)\\s+(\\w+)").matcher(code);
        return m.find(from) ? qualify(s.pkg, m.group(1)) : null;
    }

    /** @Autowired fields of the class declared after the @Route: inject name -> TypeKind ordinal. */
    static Map<String, Integer> autowired(Src s, String code, int from, String cls) {
        Map<String, Integer> out = new LinkedHashMap<>();
        Matcher m = Pattern.compile("@Autowired\\b(\\s*\\(([^)]*)\\))?").matcher(code);
        Matcher c = Pattern.compile("\\b(?:class|object)\\s+\\w+").matcher(code);
        int open = c.find(from) ? code.indexOf('{', c.end()) : -1;
        int end = open < 0 ? code.length() : skipBalanced(code, open, '{', '}');
        int pos = from;
        while (m.find(pos) && m.start() < end) {
            pos = m.end();
            String name = m.group(2) == null ? null : attr(m.group(2), "name");
            Field f = s.java ? javaField(code, m.end()) : kotlinField(code, m.end());
            if (f == null) continue;
            String type = f.type != null ? f.type : inferred(f.init);
            Integer kind = kind(s, type);
            if (kind == null) continue; // an IProvider: injected by path or type, not a parameter
            out.put(name == null || name.isEmpty() ? f.name : name, kind);
        }
        return out;
    }

    static Field kotlinField(String code, int i) {
        Matcher m = Pattern.compile("\\G(?:\\s|@\\w+(?:\\([^)]*\\))?|private|protected|internal|public|open|override|lateinit)*"
                + "(?:var|val)\\s+(\\w+)\\s*(?::\\s*([\\w.]+(?:<[^=\\n]*>)?\\??))?\\s*(?:=\\s*([^\\n]*))?").matcher(code);
        if (!m.find(i)) return null;
        return new Field(m.group(1), m.group(2), m.group(3));
    }

    static Field javaField(String code, int i) {
        Matcher m = Pattern.compile("\\G(?:\\s|@\\w+(?:\\([^)]*\\))?|private|protected|public|static|transient|volatile)*"
                + "([\\w.]+(?:<[^;=]*>)?)\\s+(\\w+)\\s*[;=]").matcher(code);
        if (!m.find(i)) return null;
        return new Field(m.group(2), m.group(1), null);
    }

    static String inferred(String init) {
        if (init == null) return "Object";
        init = init.trim();
        if (init.startsWith("\"")) return "String";
        if (init.equals("true") || init.equals("false")) return "Boolean";
        if (init.matches("-?\\d+[lL]")) return "Long";
        if (init.matches("-?\\d+")) return "Int";
        if (init.matches("-?\\d*\\.\\d+[fF]|-?\\d+[fF]")) return "Float";
        if (init.matches("-?\\d*\\.\\d+")) return "Double";
        Matcher call = Pattern.compile("^([\\w.]+)(?:<.*>)?\\(").matcher(init);
        if (call.find() && Character.isUpperCase(call.group(1).charAt(call.group(1).lastIndexOf('.') + 1))) return call.group(1);
        return "Object";
    }

    /** arouter-compiler's typeExchange; null for an IProvider type. */
    static Integer kind(Src s, String type) {
        String t = type.replaceAll("<.*>", "").replace("?", "").trim();
        switch (t) {
            case "boolean": case "Boolean": case "java.lang.Boolean": return 0;
            case "byte": case "Byte": case "java.lang.Byte": return 1;
            case "short": case "Short": case "java.lang.Short": return 2;
            case "int": case "Int": case "Integer": case "java.lang.Integer": return 3;
            case "long": case "Long": case "java.lang.Long": return 4;
            case "char": case "Char": case "Character": case "java.lang.Character": return 5;
            case "float": case "Float": case "java.lang.Float": return 6;
            case "double": case "Double": case "java.lang.Double": return 7;
            case "String": case "java.lang.String": return 8;
        }
        String r = resolve(s, t);
        if (subtypeOf(r, Set.of(IPROVIDER), new HashSet<>())) return null;
        if (subtypeOf(r, Set.of("android.os.Parcelable"), new HashSet<>())) return 10;
        if (subtypeOf(r, Set.of("java.io.Serializable"), new HashSet<>())) return 9;
        return 11;
    }

    // ---- types ----

    static String resolve(Src s, String name) {
        String first = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        String rest = name.contains(".") ? name.substring(name.indexOf('.')) : "";
        if (s.imports.containsKey(first)) return s.imports.get(first) + rest;
        if (!rest.isEmpty() && Character.isLowerCase(first.charAt(0))) return name; // already qualified
        String same = qualify(s.pkg, name);
        if (decls.containsKey(same) || aliases.containsKey(same)) return same;
        for (String w : s.wildcards) if (decls.containsKey(w + "." + name) || aliases.containsKey(w + "." + name)) return w + "." + name;
        switch (name) {
            case "ArrayList": case "HashMap": case "LinkedList": case "HashSet": case "LinkedHashMap": case "TreeMap":
                return "java.util." + name;
            case "Serializable": return "java.io.Serializable";
        }
        return name;
    }

    static boolean isInterface(String fqn) {
        Decl d = decls.get(fqn);
        if (d == null) return fqn.equals(IPROVIDER);
        Matcher m = Pattern.compile("\\binterface\\s+" + Pattern.quote(fqn.substring(fqn.lastIndexOf('.') + 1)) + "\\b")
                .matcher(stripComments(d.src.text));
        return m.find();
    }

    /** True when fqn is one of targets or reaches one through declared supertypes (library types by name). */
    static boolean subtypeOf(String fqn, Set<String> targets, Set<String> seen) {
        if (targets.contains(fqn)) return true;
        if (!seen.add(fqn)) return false;
        if (aliases.containsKey(fqn)) return subtypeOf(resolve(aliasSrc.get(fqn), aliases.get(fqn)), targets, seen);
        Decl d = decls.get(fqn);
        if (d == null) return external(fqn, targets);
        for (String sup : d.supers) if (subtypeOf(resolve(d.src, sup), targets, seen)) return true;
        return false;
    }

    /** A library type not among the sources, known by its name. */
    static boolean external(String fqn, Set<String> targets) {
        String simple = fqn.substring(fqn.lastIndexOf('.') + 1);
        for (String t : targets) {
            String ts = t.substring(t.lastIndexOf('.') + 1);
            if (simple.equals(ts)) return true;
            if (ts.equals("Activity") && simple.endsWith("Activity")) return true;
            if (ts.equals("Fragment") && simple.endsWith("Fragment") && !simple.startsWith("Abs")) return true;
            if (ts.equals("Service") && simple.endsWith("Service") && fqn.startsWith("android")) return true;
            if (t.equals(IPROVIDER) && fqn.startsWith("com.alibaba.android.arouter.facade.service.")) return true;
            if (ts.equals("Parcelable") && Set.of("android.os.Bundle", "android.content.Intent", "android.net.Uri").contains(fqn)) return true;
            if (ts.equals("Serializable") && fqn.startsWith("java.util.") && !Set.of("List", "Map", "Set", "Collection").contains(simple)) return true;
        }
        return false;
    }

    static String routeType(String cls) {
        if (!decls.containsKey(cls)) return null;
        if (subtypeOf(cls, Set.of("android.app.Activity"), new HashSet<>())) return "ACTIVITY";
        if (subtypeOf(cls, Set.of(IPROVIDER), new HashSet<>())) return "PROVIDER";
        if (subtypeOf(cls, Set.of("android.app.Service"), new HashSet<>())) return "SERVICE";
        if (subtypeOf(cls, Set.of("androidx.fragment.app.Fragment"), new HashSet<>())) return "FRAGMENT";
        return null;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
