// Build step (Maven, generate-sources): unpacks the AARs (classes into target/classes), rewrites their res for aapt 1,
// runs aapt into target/resources.ap_ and target/generated-sources/r, then moves anim to type 0x7f01 by swapping it with attr.
import java.io.*;
import java.nio.*;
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

public class Aapt {
    /**
     * The android and aapt namespace URIs are matched when parsing inline attributes and bound on
     * each extracted file's root; XMLNS is the DOM namespace under which xmlns: declarations have
     * to be set.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android", AAPT = "http://schemas.android.com/aapt",
            XMLNS = "http://www.w3.org/2000/xmlns/";
    /**
     * Set once at the start of main and read by every helper below.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath();
        target = base.resolve("target");
        List<Path> aars = list("aars.txt"), testAars = list("aars-test.txt");
        List<String> res = new ArrayList<>(), pkgs = new ArrayList<>();
        // An AAR that is both a test and a main dependency is unpacked only once, into classes by
        // the next loop; test-only AARs go into test-classes and give aapt no res and no package.
        for (Path aar : testAars)
            if (!aars.contains(aar)) unpack(aar, target.resolve("test-classes"));
        for (Path aar : aars) {
            Path dir = unpack(aar, target.resolve("classes"));
            // aapt is given the rewritten res-aapt1 copy made by unpack, never the AAR's own res
            // folder.
            if (Files.isDirectory(dir.resolve("res"))) res.add(dir.resolve("res-aapt1").toString());
            Path rTxt = dir.resolve("R.txt");
            // Only an AAR with a non-empty R.txt adds its manifest package to --extra-packages, so
            // aapt writes an R class for it too; e.g. package="a.b" adds a.b.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) pkgs.add(m.group(1));
            }
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), appRes = base.resolve("src/main/res"),
                assets = base.resolve("src/main/assets"), ap = target.resolve("resources.ap_"), gen = target.resolve("generated-sources/r"),
                stamp = target.resolve("aapt.stamp");
        // The stamp holds the AAR list as text, so adding, removing or reordering an AAR forces a
        // rerun even when no watched file changed.
        String key = aars.toString();
        if (Files.exists(stamp) && Files.exists(ap) && Files.isDirectory(gen) && Files.readString(stamp).equals(key)
                && newest(manifest, appRes, assets, base.resolve("build/Aapt.java")) < Files.getLastModifiedTime(stamp).toMillis()) return;
        // The stamp is removed before any output is touched, so a run that fails midway leaves
        // none and the next build redoes everything.
        Files.deleteIfExists(stamp);
        // Old R sources are cleared so classes for resources no longer present do not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(),
                "-F", ap.toString(), "--extra-packages", String.join(":", pkgs), "-S", appRes.toString()));
        for (String r : res) cmd.addAll(List.of("-S", r));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Process p = new ProcessBuilder(cmd).directory(base.toFile()).redirectErrorStream(true).start();
        // The merged output is read to its end before waitFor, so aapt cannot stall on a full
        // pipe; it is printed only on failure.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) { System.err.println(out + "\naapt failed (exit " + p.exitValue() + ")"); System.exit(1); }
        // Ids are swapped in the packaged table and binary XML, then in the generated Java, so the
        // R constants and the packaged resources agree.
        swapApk(ap);
        try (Stream<Path> s = Files.walk(gen)) {
            for (Path f : s.filter(f -> f.toString().endsWith(".java")).toList()) Files.write(f, swapText(Files.readAllBytes(f)));
        }
        // Written last, so a stamp exists only after every step above succeeded.
        Files.writeString(stamp, key);
    }

    static List<Path> list(String name) throws IOException {
        Path f = target.resolve(name);
        // The file holds paths joined by the platform path separator, e.g. a.aar:b.aar on Unix;
        // empty pieces are dropped and a missing file gives an empty list.
        return !Files.exists(f) ? List.of() : Arrays.stream(Files.readString(f).trim().split(File.pathSeparator)).filter(s -> !s.isEmpty()).map(Path::of).toList();
    }

    static long newest(Path... roots) throws IOException {
        // Holds the latest modification time in milliseconds of any file or folder under the
        // roots; missing roots add nothing, and 0 is returned when none exist.
        long t = 0;
        for (Path r : roots)
            if (Files.exists(r)) try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.toList()) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
            }
        return t;
    }

    /** Unzips an AAR under target/aar/NAME, puts its classes.jar and libs/*.jar contents into classes, rewrites its res. */
    static Path unpack(Path aar, Path classes) throws Exception {
        // The work folder is named after the AAR without .aar, e.g. target/aar/foo-1.0 for
        // foo-1.0.aar.
        Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", "")), done = dir.resolve(".done");
        // The unpack is redone when the .done marker is missing, as after an interrupted run, or
        // when the classes folder is gone.
        if (Files.exists(done) && Files.exists(classes)) return dir;
        deleteTree(dir);
        unzip(aar, dir, n -> true);
        List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
            s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
        }
        // classes.jar goes first, so a libs jar overwrites a class of the same path; a missing
        // classes.jar is skipped and META-INF entries are never copied.
        for (Path jar : jars) if (Files.exists(jar)) unzip(jar, classes, n -> !n.startsWith("META-INF/"));
        if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"), dir.resolve("res-aapt1"));
        Files.createFile(done);
        return dir;
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> want) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory entries are skipped because parents are made as files arrive; any name
                // containing .. is dropped so no entry lands outside the target folder.
                if (e.isDirectory() || e.getName().contains("..") || !want.test(e.getName())) continue;
                Path f = to.resolve(e.getName());
                Files.createDirectories(f.getParent());
                // The stream sits at this entry's data, so copy reads exactly that entry;
                // REPLACE_EXISTING lets a later archive overwrite an earlier file.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each child before its folder, e.g. a/b/c, a/b, a, so every
            // folder is empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }

    /** Copies res to out, fixing what aapt 1 rejects in AAR resources as shipped. */
    static void fixRes(Path res, Path out) throws Exception {
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(Files::isRegularFile).toList()) {
                // The parent folder's name, e.g. values-v21 or layout, decides which rewrites
                // apply; non-XML files are copied byte for byte.
                String folder = f.getParent().getFileName().toString();
                Path o = out.resolve(res.relativize(f));
                Files.createDirectories(o.getParent());
                if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
                String x = Files.readString(f);
                if (folder.startsWith("values")) {
                    // <id name="x"> becomes <item type="id" name="x">, with the closing tag
                    // changed to match.
                    x = x.replaceAll("<id(\\s+name=)", "<item type=\"id\"$1").replace("</id>", "</item>");
                    // An attr tag naming an android: attribute loses its format, e.g. <attr
                    // name="android:gravity" format="enum"/> becomes <attr
                    // name="android:gravity"/>; quoteReplacement keeps a $ or backslash in the tag
                    // from being read as a group reference.
                    x = Pattern.compile("<attr\\b[^>]*name=\"android:[^>]*>").matcher(x)
                            .replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                }
                // In layouts, "@id/x becomes "@+id/x, so aapt creates the id where it is first
                // used.
                if (folder.startsWith("layout")) x = x.replace("\"@id/", "\"@+id/");
                if (x.contains("aapt:attr")) x = extractInline(x, f, out);
                Files.writeString(o, x);
            }
        }
    }

    /** Moves each inline <aapt:attr name="android:X"> (innermost first) into a file of its own, as aapt2 does. */
    static String extractInline(String xml, Path file, Path out) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets aapt:attr be found by namespace URI rather than by prefix.
        dbf.setNamespaceAware(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        NodeList nl = doc.getElementsByTagNameNS(AAPT, "attr");
        List<Element> attrs = new ArrayList<>();
        for (int i = 0; i < nl.getLength(); i++) attrs.add((Element) nl.item(i));
        Collections.reverse(attrs); // document order reversed: descendants before their ancestors
        // The qualifier is the folder suffix from its first dash, e.g. -v21 for drawable-v21 and
        // empty for drawable, so extracted files keep the source's qualifiers.
        String folder = file.getParent().getFileName().toString(), qualifier = folder.contains("-") ? folder.substring(folder.indexOf('-')) : "",
                name = file.getFileName().toString().replaceFirst("\\.xml$", "");
        int n = 0;
        for (Element a : attrs) {
            Element root = null;
            // The first element child is the inline resource; surrounding text and comment nodes
            // are passed over.
            for (Node c = a.getFirstChild(); c != null && root == null; c = c.getNextSibling()) if (c instanceof Element e) root = e;
            String type = switch (root.getLocalName()) {
                case "vector" -> "drawable";
                case "objectAnimator", "set" -> "animator";
                default -> "interpolator";
            };
            // Numbering follows extraction order: in drawable-v21/av.xml with an inline vector
            // followed by an inline objectAnimator, reversal yields animator-v21/av__0.xml, then
            // drawable-v21/av__1.xml.
            String newName = name + "__" + n++;
            Document nd = db.newDocument();
            Element r = (Element) nd.appendChild(nd.importNode(root, true));
            // Both prefixes are declared on the new root, because declarations on ancestors in the
            // source file are not part of the copied subtree.
            r.setAttributeNS(XMLNS, "xmlns:android", ANDROID);
            r.setAttributeNS(XMLNS, "xmlns:aapt", AAPT);
            Path o = out.resolve(type + qualifier).resolve(newName + ".xml");
            Files.createDirectories(o.getParent());
            Files.writeString(o, serialize(nd));
            Element parent = (Element) a.getParentNode();
            // The aapt:attr's name, e.g. android:drawable, becomes an attribute on its parent
            // holding @type/newName; since inner elements were handled first, an outer copy
            // already carries these references.
            parent.setAttributeNS(ANDROID, a.getAttribute("name"), "@" + type + "/" + newName);
            parent.removeChild(a);
        }
        return serialize(doc);
    }

    static String serialize(Document d) throws Exception {
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    // ---- anim/attr type swap: ids 0x7f01xxxx <-> 0x7f02xxxx ----

    static int swap(int id) {
        // Only the top 16 bits are checked: 0x7f010005 becomes 0x7f020005, 0x7f020003 becomes
        // 0x7f010003, and 0x7f030001 is kept.
        int t = id >>> 16;
        return t == 0x7f01 ? id + 0x10000 : t == 0x7f02 ? id - 0x10000 : id;
    }

    /** Swaps a Res_value's data when it is a reference, attribute, dynamic reference or dynamic attribute. */
    static void value(ByteBuffer b, int at) {
        // Byte 3 of the value is its data type and the 32-bit data sits at offset 4; a plain
        // integer that merely looks like 0x7f01xxxx is left alone.
        int type = b.get(at + 3);
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(at + 4, swap(b.getInt(at + 4)));
    }

    static int u16(ByteBuffer b, int at) { return b.getShort(at) & 0xffff; }

    static void swapApk(Path ap) throws IOException {
        // The archive is rebuilt in a sibling .tmp file and moved over the original only after
        // every entry was written.
        Path tmp = ap.resolveSibling(ap.getFileName() + ".tmp");
        try (ZipFile z = new ZipFile(ap.toFile()); ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                byte[] d = z.getInputStream(e).readAllBytes();
                ByteBuffer b = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
                // resources.arsc gets the table swap; any other entry whose first chunk has type
                // 0x0003 and an 8-byte header goes to swapXml; everything else is copied
                // unchanged.
                if (e.getName().equals("resources.arsc")) swapTable(b);
                else if (d.length >= 8 && u16(b, 0) == 0x0003 && u16(b, 2) == 8) swapXml(b);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // ZipOutputStream needs size, compressed size and CRC for a STORED entry before
                // putNextEntry; deflated entries get these computed by the stream.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    n.setSize(d.length); n.setCompressedSize(d.length); n.setCrc(crc.getValue());
                }
                zo.putNextEntry(n); zo.write(d); zo.closeEntry();
            }
        }
        Files.move(tmp, ap, StandardCopyOption.REPLACE_EXISTING);
    }

    static void swapTable(ByteBuffer b) {
        // Chunks are walked from the end of the table header, each chunk's size at offset 4 giving
        // the step to the next.
        for (int p = u16(b, 2), size; p < b.limit(); p += size) {
            size = b.getInt(p + 4);
            if (u16(b, p) == 0x0200 && b.getInt(p + 8) == 0x7f) swapPackage(b, p, size);
        }
    }

    static void swapPackage(ByteBuffer b, int pkg, int pkgSize) {
        // The int at offset 268 of the package header is the type-string pool's offset from the
        // package start; the pool's header size then locates its array of string offsets.
        int typeStrings = pkg + b.getInt(pkg + 268), offsets = typeStrings + u16(b, typeStrings + 2); // type-name pool
        int first = b.getInt(offsets);
        // Swapping the first two string offsets swaps the names of type ids 1 and 2.
        b.putInt(offsets, b.getInt(offsets + 4)).putInt(offsets + 4, first);
        List<int[]> chunks = new ArrayList<>(); // {start, size, sort key}
        // Each chunk takes the new id of the last type chunk at or before it as its sort key, so
        // following chunks stay with their type; chunks before any type chunk get -1 and stay in
        // front.
        int key = -1;
        for (int p = pkg + u16(b, pkg + 2), size; p < pkg + pkgSize; p += size) {
            int type = u16(b, p);
            size = b.getInt(p + 4);
            if (type == 0x0201 || type == 0x0202) {
                int id = b.get(p + 8) & 0xff;
                key = id == 1 ? 2 : id == 2 ? 1 : id;
                b.put(p + 8, (byte) key);
                // Only 0x0201 chunks have their entries rewritten; 0x0202 chunks just get the new
                // id.
                if (type == 0x0201) swapEntries(b, p);
            }
            chunks.add(new int[] {p, size, key});
        }
        List<int[]> sorted = new ArrayList<>(chunks);
        // Sorting by the new id moves the former type-2 chunks ahead of the former type-1 ones,
        // e.g. keys 2,2,1,1,3 come out as 1,1,2,2,3.
        sorted.sort(Comparator.comparingInt(c -> c[2])); // stable
        byte[] copy = new byte[pkgSize];
        // Chunks are gathered in a scratch array and written back from the first chunk's position,
        // leaving the package header untouched and the total length unchanged.
        int start = chunks.isEmpty() ? 0 : chunks.get(0)[0], at = 0;
        for (int[] c : sorted) { b.get(c[0], copy, at, c[1]); at += c[1]; }
        b.put(start, copy, 0, at);
    }

    static void swapEntries(ByteBuffer b, int chunk) {
        // Reads the header size, the entry count at offset 12 and the entries start at offset 16;
        // the entry offset table follows the header, one int per entry.
        int header = u16(b, chunk + 2), count = b.getInt(chunk + 12), entries = chunk + b.getInt(chunk + 16);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(chunk + header + 4 * i);
            // An offset of -1 means the id has no entry here, so nothing is read.
            if (off == -1) continue;
            int e = entries + off, size = u16(b, e);
            // Flag bit 0 clear marks a plain entry, whose single value follows its header of the
            // size read at offset 0.
            if ((u16(b, e + 2) & 1) == 0) { value(b, e + size); continue; }
            b.putInt(e + 8, swap(b.getInt(e + 8))); // parent
            // A map entry's count is at offset 12 and each map is 12 bytes, a name id then a
            // value, so the value starts at m+4.
            for (int j = 0, m = e + size, n = b.getInt(e + 12); j < n; j++, m += 12) {
                b.putInt(m, swap(b.getInt(m))); // ResTable_map.name
                value(b, m + 4);
            }
        }
    }

    static void swapXml(ByteBuffer b) {
        for (int p = 8, size; p < b.limit(); p += size) {
            int type = u16(b, p), header = u16(b, p + 2);
            size = b.getInt(p + 4);
            // In a 0x0180 chunk each 4-byte word after the header is an id; a 0x0104 chunk has one
            // value 4 bytes past its header; a 0x0102 chunk lists n attributes of attrSize bytes
            // from start, each with its value at byte 12.
            if (type == 0x0180) for (int i = p + header; i < p + size; i += 4) b.putInt(i, swap(b.getInt(i)));
            else if (type == 0x0104) value(b, p + header + 4);
            else if (type == 0x0102) {
                int ext = p + header, start = u16(b, ext + 8), attrSize = u16(b, ext + 10), n = u16(b, ext + 12);
                for (int i = 0; i < n; i++) value(b, ext + start + i * attrSize + 12);
            }
        }
    }

    /** Swaps the textual prefixes 0x7f01 and 0x7f02 (R.java). */
    static byte[] swapText(byte[] s) {
        // Bytes change in place; OR with 0x20 lets 0x7F match too, and only the digit after 0x7f0
        // flips, e.g. 0x7f010003 becomes 0x7f020003 and back.
        for (int i = 0; i + 5 < s.length; i++)
            if (s[i] == '0' && s[i + 1] == 'x' && s[i + 2] == '7' && (s[i + 3] | 0x20) == 'f' && s[i + 4] == '0' && (s[i + 5] == '1' || s[i + 5] == '2'))
                s[i + 5] = (byte) (s[i + 5] == '1' ? '2' : '1');
        return s;
    }
}
