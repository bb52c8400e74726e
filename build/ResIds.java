/*
 * Dispatches on its first argument to one of four build tasks over Android resource ids, whose top
 * byte is the package id. The public and check tasks both parse aapt's symbol file with
 * readSymbols and R.java with readRJava into sorted type-to-name-to-id maps and join them by type
 * and name. The public task emits XML that makes aapt reuse R.java's low 24 bits under 0x7f, and
 * the check task confirms the result once that byte becomes 0x72. The apk task patches the built
 * binary resources in place, first with table and then with xml, and grows resources.arsc with
 * addLibrary. The java task is a plain text rewrite of hex literals.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step for the plugin's resources (run by build/resources.sh).
 *
 * aapt always builds package id 0x7f, while the committed R.java gives every resource in package 0x72.
 * <ul>
 * <li>{@code public SYMBOLS R_JAVA OUT_DIR}: writes values/public.xml pinning each resource that the
 * resources define and R.java names to R.java's type and entry, and values/ids.xml declaring those ids.</li>
 * <li>{@code check SYMBOLS R_JAVA}: fails when a pinned resource did not get R.java's id.</li>
 * <li>{@code apk IN OUT}: copies the built apk with package 0x7f rewritten to 0x72 in resources.arsc
 * and in every compiled XML file.</li>
 * <li>{@code java DIR}: rewrites the 0x7f ids of the generated library R classes to 0x72.</li>
 * </ul>
 */
public class ResIds {
    /**
     * Package bytes: an id is rewritten by replacing its top 8 bits, so 0x7f030005 becomes
     * 0x72030005 while the low 24 bits (type and entry) stay the same.
     */
    static final int FROM = 0x7f, TO = 0x72;

    public static void main(String[] args) throws Exception {
        // A missing first argument or missing path arguments surface as
        // ArrayIndexOutOfBoundsException, and an unknown task name is rejected with that name as
        // the message.
        switch (args[0]) {
            case "public": writePublic(Paths.get(args[1]), Paths.get(args[2]), Paths.get(args[3])); break;
            case "check": check(Paths.get(args[1]), Paths.get(args[2])); break;
            case "apk": rewriteApk(Paths.get(args[1]), Paths.get(args[2])); break;
            case "java": rewriteJava(Paths.get(args[1])); break;
            default: throw new IllegalArgumentException(args[0]);
        }
    }

    /** type -> name -> id, from R.java (nested classes, constant or static-block fields) */
    static Map<String, Map<String, Integer>> readRJava(Path rJava) throws IOException {
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        String type = null;
        // The type is the name of the most recent nested class line and stays in force until the
        // next one. The optional field prefix lets both full constant declarations and bare "x =
        // v;" static-block assignments match, while int[] declarations never match.
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("^\\s*(?:public static final int )?(\\w+) = (-?\\d+|0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(rJava)) {
            Matcher m = cls.matcher(line);
            if (m.find()) { type = m.group(1); continue; }
            m = field.matcher(line);
            // Styleable constants are skipped because their int fields are attribute indices, not
            // ids. Lines before any class line are ignored.
            if (type != null && !type.equals("styleable") && m.find()) {
                String v = m.group(2);
                // Hex goes through Long and is then narrowed, so values with the top bit set, such
                // as 0x80000000, do not overflow Integer.parseInt. Decimal values may be negative.
                int id = v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v);
                // A name repeated within one type keeps the last value read.
                ids.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(1), id);
            }
        }
        return ids;
    }

    /** type -> name -> id, from aapt's R.txt */
    static Map<String, Map<String, Integer>> readSymbols(Path symbols) throws IOException {
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        for (String line : Files.readAllLines(symbols)) {
            String[] p = line.split(" ");
            // Only four-token lines starting with plain "int" are read, e.g. "int drawable icon
            // 0x7f020001". "int[] styleable" lines fail the first test and styleable index lines
            // fail the second. The fourth token must carry a 0x prefix, which substring(2) strips.
            if (p.length == 4 && p[0].equals("int") && !p[1].equals("styleable")) {
                ids.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], (int) Long.parseLong(p[3].substring(2), 16));
            }
        }
        return ids;
    }

    static void writePublic(Path symbols, Path rJava, Path outDir) throws IOException {
        // defined is what aapt produced in this build and committed is R.java; only names present
        // in both get pinned.
        Map<String, Map<String, Integer>> defined = readSymbols(symbols), committed = readRJava(rJava);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // TreeMap order makes the generated files identical from run to run for the same inputs.
        for (Map.Entry<String, Map<String, Integer>> type : defined.entrySet()) {
            Map<String, Integer> want = committed.getOrDefault(type.getKey(), Collections.emptyMap());
            for (String name : type.getValue().keySet()) {
                Integer id = want.get(name);
                // Resources missing from R.java are left for aapt to number, and R.java names that
                // were not built are never visited.
                if (id == null) continue;
                // The type and entry bytes come from R.java but the package byte is FROM, since
                // aapt builds 0x7f. For example, R.java's 0x72030005 is pinned as 0x7f030005 and
                // becomes 0x72030005 again in the apk task.
                pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n",
                        type.getKey(), name, (FROM << 24) | (id & 0xffffff)));
                if (type.getKey().equals("id")) ids.append(String.format("    <item type=\"id\" name=\"%s\"/>\n", name));
            }
        }
        Files.createDirectories(outDir);
        // The closing tag is appended here, so both files are well-formed even when nothing was
        // pinned.
        Files.write(outDir.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(outDir.resolve("ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    static void check(Path symbols, Path rJava) throws IOException {
        Map<String, Map<String, Integer>> built = readSymbols(symbols), committed = readRJava(rJava);
        int pinned = 0;
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> type : built.entrySet()) {
            Map<String, Integer> want = committed.getOrDefault(type.getKey(), Collections.emptyMap());
            for (Map.Entry<String, Integer> e : type.getValue().entrySet()) {
                Integer id = want.get(e.getKey());
                // Only names that R.java also holds are compared and counted; extra built
                // resources pass.
                if (id == null) continue;
                pinned++;
                // The built id still has package 0x7f, so its top byte is swapped to TO before
                // comparing, the same swap the apk task applies. Built 0x7f030005 against R.java
                // 0x72030005 matches, while 0x7f030006 would be reported.
                int got = (TO << 24) | (e.getValue() & 0xffffff);
                if (got != id) wrong.add(String.format("%s/%s: 0x%08x, R.java 0x%08x", type.getKey(), e.getKey(), got, id));
            }
        }
        // Every mismatch is collected before failing, so one run lists them all.
        if (!wrong.isEmpty()) throw new IllegalStateException("resource ids differ from R.java:\n" + String.join("\n", wrong));
        System.out.println("resources: " + pinned + " resources at R.java's ids");
    }

    static void rewriteJava(Path dir) throws IOException {
        // Integer.toHexString gives lowercase "7f", so the pattern matches only lowercase-prefixed
        // literals followed by exactly six hex digits, which $1 keeps: 0x7f0a0012 becomes
        // 0x720a0012.
        Pattern id = Pattern.compile("0x" + Integer.toHexString(FROM) + "([0-9a-fA-F]{6})");
        try (java.util.stream.Stream<Path> files = Files.walk(dir)) {
            // Every .java file under dir, at any depth, is rewritten in place and encoded as
            // UTF-8, even when nothing in it matched.
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                String src = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                Files.write(f, id.matcher(src).replaceAll("0x" + Integer.toHexString(TO) + "$1").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void rewriteApk(Path in, Path out) throws IOException {
        // Entries are copied one by one in their original order, and each is read fully into
        // memory before it is patched.
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(in)));
             ZipOutputStream zout = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(out)))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                byte[] data = readAll(zin);
                // Android's binary resource formats are little-endian, so every getShort and
                // getInt on b reads and writes in that order, directly into data.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // resources.arsc is patched in place and then grown by addLibrary. Any other entry
                // is patched by xml only when its first int, read little-endian, packs chunk type
                // 0x0003 with header size 8 (the binary XML file header), so images and other
                // files pass through unchanged.
                if (e.getName().equals("resources.arsc")) {
                    table(b);
                    // addLibrary runs after table, so the package id it copies into the library
                    // chunk is already TO.
                    data = addLibrary(data);
                } else if (data.length >= 8 && b.getInt(0) == 0x00080003) xml(b);
                // Only the name is carried over to the new entry; entries that were deflated are
                // deflated again by the output stream.
                ZipEntry o = new ZipEntry(e.getName());
                // A STORED entry needs its size, compressed size and CRC set before putNextEntry.
                // They are computed from the rewritten bytes because resources.arsc changed
                // length. resources.arsc is always written stored, and entries that were stored
                // stay stored.
                if (e.getName().equals("resources.arsc") || e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    o.setMethod(ZipEntry.STORED);
                    o.setSize(data.length);
                    o.setCompressedSize(data.length);
                    o.setCrc(crc.getValue());
                }
                zout.putNextEntry(o);
                zout.write(data);
                zout.closeEntry();
            }
        }
    }

    /**
     * Appends to each package chunk a library chunk naming the package itself at 0x72: the run-time
     * reference table maps only 0x01 and 0x7f by default, so without it style items keyed by the
     * package's own attrs (an AppCompat theme's) do not resolve.
     */
    static byte[] addLibrary(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The table's own header is copied first; its size field is corrected once the new length
        // is known.
        int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(data, 0, headerSize);
        // Walks the top-level chunks, each starting with type(2), header size(2) and total
        // size(4). Sizes are read from the unmodified data.
        for (int pos = headerSize; pos < size; pos += b.getInt(pos + 4)) {
            int chunkSize = b.getInt(pos + 4);
            // Chunks other than packages (0x0200), such as the global string pool, are copied
            // unchanged.
            if ((b.getShort(pos) & 0xffff) != 0x0200) {
                out.write(data, pos, chunkSize);
                continue;
            }
            // The library chunk is a 12-byte header (type 0x0203, header size 12, total size 272,
            // one entry) followed by one 260-byte entry. That entry holds the package id from the
            // package header at offset 8 and the 256-byte name at offset 12.
            ByteBuffer lib = ByteBuffer.allocate(12 + 4 + 256).order(ByteOrder.LITTLE_ENDIAN);
            lib.putShort((short) 0x0203).putShort((short) 12).putInt(lib.capacity()).putInt(1);
            lib.putInt(b.getInt(pos + 8)).put(data, pos + 12, 256);
            ByteBuffer pkg = ByteBuffer.allocate(chunkSize + lib.capacity()).order(ByteOrder.LITTLE_ENDIAN);
            pkg.put(data, pos, chunkSize).put(lib.array());
            // The package chunk's size field is rewritten to include the appended chunk, e.g. a
            // 1000-byte package becomes 1272 bytes. The chunks it already held keep their offsets.
            pkg.putInt(4, pkg.capacity());
            out.write(pkg.array(), 0, pkg.capacity());
        }
        byte[] result = out.toByteArray();
        // The table header's total size is set to the grown length, so one package growing by 272
        // bytes adds 272 to it.
        ByteBuffer.wrap(result).order(ByteOrder.LITTLE_ENDIAN).putInt(4, result.length);
        return result;
    }

    /**
     * Reads to the end of the current zip entry, where ZipInputStream returns -1.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static void ref(ByteBuffer b, int pos) {
        int v = b.getInt(pos);
        // Only values whose top byte is FROM change; framework ids such as 0x01010000 and ids
        // already at TO are left alone.
        if ((v >>> 24) == FROM) b.putInt(pos, (TO << 24) | (v & 0xffffff));
    }

    /** a Res_value at pos: size(2) res0(1) dataType(1) data(4) */
    static void value(ByteBuffer b, int pos) {
        int type = b.get(pos + 3) & 0xff;
        // dataType is read as an unsigned byte. Only types 1, 2, 7 and 8 have their data passed to
        // ref, so plain ints, colours or string indices whose top byte happens to be 0x7f are not
        // altered.
        if (type == 1 || type == 2 || type == 7 || type == 8) ref(b, pos + 4);
    }

    static void table(ByteBuffer b) {
        int headerSize = b.getShort(2) & 0xffff, size = b.getInt(4);
        // Package chunks are found at the top level of the table; the other chunks are skipped.
        for (int pos = headerSize; pos < size; pos += b.getInt(pos + 4)) {
            if ((b.getShort(pos) & 0xffff) == 0x0200) pkg(b, pos);
        }
    }

    static void pkg(ByteBuffer b, int start) {
        // The package id field at offset 8 changes only if it was FROM.
        if (b.getInt(start + 8) == FROM) b.putInt(start + 8, TO);
        int end = start + b.getInt(start + 4);
        // Child chunks start after the package header. Only type chunks (0x0201) hold entries to
        // patch; the rest are skipped.
        for (int pos = start + (b.getShort(start + 2) & 0xffff); pos < end; pos += b.getInt(pos + 4)) {
            if ((b.getShort(pos) & 0xffff) == 0x0201) type(b, pos);
        }
    }

    static void type(ByteBuffer b, int start) {
        int headerSize = b.getShort(start + 2) & 0xffff;
        // The type chunk header gives the entry count at offset 12 and the start of entry data,
        // relative to the chunk, at offset 16. The 4-byte offset array follows the header.
        int count = b.getInt(start + 12), entriesStart = start + b.getInt(start + 16);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(start + headerSize + 4 * i);
            // -1 marks an index with no entry in this configuration.
            if (off == -1) continue;
            int entry = entriesStart + off;
            // Each entry starts with size(2), flags(2) and key(4). entrySize covers that header,
            // so the entry's data begins at entry + entrySize.
            int entrySize = b.getShort(entry) & 0xffff, flags = b.getShort(entry + 2) & 0xffff;
            // With flag bit 1 set the entry is a map: the parent id is at +8 and the map count at
            // +12, followed by that many 12-byte items. Each item is a 4-byte name id (an
            // attribute) and an 8-byte value, and both the parent and every name go through ref.
            if ((flags & 1) != 0) {
                ref(b, entry + 8);
                int n = b.getInt(entry + 12);
                for (int m = 0, map = entry + entrySize; m < n; m++, map += 12) {
                    ref(b, map);
                    value(b, map + 4);
                }
            } else {
                // A simple entry holds one value right after its header.
                value(b, entry + entrySize);
            }
        }
    }

    static void xml(ByteBuffer b) {
        int size = b.getInt(4);
        // Walks the chunks after the XML file header and patches the three kinds that carry
        // resource ids.
        for (int pos = b.getShort(2) & 0xffff; pos < size; pos += b.getInt(pos + 4)) {
            int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, cs = b.getInt(pos + 4);
            if (type == 0x0180) {
                // Chunk 0x0180 is an array of 4-byte attribute ids after its header, and each one
                // is rewritten.
                for (int p = pos + hs; p < pos + cs; p += 4) ref(b, p);
            } else if (type == 0x0102) {
                int ext = pos + hs;
                // The element extension gives attribute start and size at +8 and +10 and the count
                // at +12, all relative to the extension. Each attribute's value sits 12 bytes into
                // it, so with start 20 and size 20, attribute 1's value is at ext + 52.
                int attrStart = b.getShort(ext + 8) & 0xffff, attrSize = b.getShort(ext + 10) & 0xffff;
                int attrCount = b.getShort(ext + 12) & 0xffff;
                for (int a = 0; a < attrCount; a++) value(b, ext + attrStart + a * attrSize + 12);
            } else if (type == 0x0104) {
                // Chunk 0x0104 keeps a 4-byte field after its header and then one value.
                value(b, pos + hs + 4);
            }
        }
    }
}
