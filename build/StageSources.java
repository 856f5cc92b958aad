// Build step (JDK single-file launcher, run by exec-maven-plugin at generate-sources): copies src/main/java
// to target/app-src, less the files named in build/excluded-sources.txt (the sources that don't compile yet).
// Usage: java build/StageSources.java <project dir> <target dir>
import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

public class StageSources {
    public static void main(String[] args) throws IOException {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path src = base.resolve("src/main/java");
        Path to = Paths.get(args[1]);
        Set<String> excluded = new HashSet<>();
        for (String line : Files.readAllLines(base.resolve("build/excluded-sources.txt"))) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
        }
        if (Files.exists(to)) try (Stream<Path> s = Files.walk(to)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
        int copied = 0;
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            String rel = base.relativize(f).toString();
            if (excluded.remove(rel)) continue;
            Path out = to.resolve(src.relativize(f));
            Files.createDirectories(out.getParent());
            Files.copy(f, out);
            copied++;
        }
        if (!excluded.isEmpty()) throw new IllegalStateException("build/excluded-sources.txt names files that don't exist: " + excluded);
        System.out.println("[StageSources] " + copied + " of " + files.size() + " files in the build");
    }
}
