// aapt 1 insists that the first resource type (0x01) is "attr", but the committed R.java (made by aapt 2) has
// anim = 0x7f01xxxx and attr = 0x7f04xxxx. So values/public.xml pins attr to type 0x01 and anim to type 0x04, and
// after aapt this swaps the two type ids back everywhere: in resources.arsc, in every compiled XML of the
// resource apk, and in the R.java files that aapt -J wrote for the libraries.
// Use: SwapTypeIds.apk(File inApk, File outApk)  and  SwapTypeIds.javaTree(File generatedSourcesDir)
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

class SwapTypeIds {
    static final int PKG = 0x7f, A = 0x01, B = 0x04

    static int sw(int id) {
        if ((id >>> 24) != PKG) return id
        int t = (id >>> 16) & 0xff
        if (t == A) return (id & 0xff00ffff) | (B << 16)
        if (t == B) return (id & 0xff00ffff) | (A << 16)
        return id
    }

    // Res_value at off: size u16, res0 u8, dataType u8, data u32
    static void value(ByteBuffer b, int off) {
        int type = b.get(off + 3) & 0xff
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(off + 4, sw(b.getInt(off + 4)))
    }

    static void arsc(ByteBuffer b) {
        int pos = b.getShort(2) & 0xffff                      // RES_TABLE_TYPE header size
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4)
            if (type == 0x0200) pkg(b, pos, size)
            pos += size
        }
    }

    static void pkg(ByteBuffer b, int start, int size) {
        int hs = b.getShort(start + 2) & 0xffff
        int typeStrings = b.getInt(start + 8 + 4 + 256)
        swapPoolStrings(b, start + typeStrings, A - 1, B - 1)  // type names are indexed by id - 1
        int pos = start + hs
        while (pos < start + size) {
            int type = b.getShort(pos) & 0xffff, csize = b.getInt(pos + 4)
            if (type == 0x0202) {                                 // typeSpec
                b.put(pos + 8, (byte) swType(b.get(pos + 8) & 0xff))
            } else if (type == 0x0201) {                          // type
                typeChunk(b, pos)
            }
            pos += csize
        }
    }

    static int swType(int t) { t == A ? B : t == B ? A : t }

    static void swapPoolStrings(ByteBuffer b, int pool, int i, int j) {
        int hs = b.getShort(pool + 2) & 0xffff
        int oi = pool + hs + 4 * i, oj = pool + hs + 4 * j
        int vi = b.getInt(oi); b.putInt(oi, b.getInt(oj)); b.putInt(oj, vi)
    }

    static void typeChunk(ByteBuffer b, int start) {
        b.put(start + 8, (byte) swType(b.get(start + 8) & 0xff))
        int hs = b.getShort(start + 2) & 0xffff
        int flags = b.get(start + 9) & 0xff
        if ((flags & 0x01) != 0) throw new IllegalStateException('sparse type chunks are not handled')
        int count = b.getInt(start + 12), entriesStart = b.getInt(start + 16)
        for (int k = 0; k < count; k++) {
            int off = b.getInt(start + hs + 4 * k)
            if (off == -1) continue
            int e = start + entriesStart + off
            int esize = b.getShort(e) & 0xffff, eflags = b.getShort(e + 2) & 0xffff
            if ((eflags & 0x0001) != 0) {                         // map entry: parent, count, maps
                b.putInt(e + 8, sw(b.getInt(e + 8)))
                int n = b.getInt(e + 12)
                int m = e + esize
                for (int q = 0; q < n; q++, m += 12) {
                    b.putInt(m, sw(b.getInt(m)))               // key: an attr id
                    value(b, m + 4)
                }
            } else {
                value(b, e + esize)
            }
        }
    }

    static boolean xml(ByteBuffer b) {
        if (b.limit() < 8 || (b.getShort(0) & 0xffff) != 0x0003) return false
        int pos = b.getShort(2) & 0xffff
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, hs = b.getShort(pos + 2) & 0xffff, size = b.getInt(pos + 4)
            if (type == 0x0180) {                                 // resource map: attr ids of attribute names
                for (int p = pos + hs; p < pos + size; p += 4) b.putInt(p, sw(b.getInt(p)))
            } else if (type == 0x0102) {                          // start element
                int ext = pos + hs
                int aStart = b.getShort(ext + 8) & 0xffff, aSize = b.getShort(ext + 10) & 0xffff, aCount = b.getShort(ext + 12) & 0xffff
                for (int q = 0; q < aCount; q++) value(b, ext + aStart + q * aSize + 12)
            } else if (type == 0x0104) {                          // CDATA
                value(b, pos + hs + 4)
            }
            pos += size
        }
        return true
    }

    static void apk(File inApk, File outApk) {
        File tmp = new File(outApk.path + '.tmp')
        new ZipFile(inApk).withCloseable { zf ->
            new ZipOutputStream(new FileOutputStream(tmp)).withCloseable { zos ->
                zf.entries().each { ZipEntry e ->
                    byte[] data = zf.getInputStream(e).bytes
                    ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
                    if (e.name == 'resources.arsc') arsc(buf)
                    else if (e.name.endsWith('.xml')) xml(buf)
                    ZipEntry o = new ZipEntry(e.name)
                    o.method = e.method
                    if (e.method == ZipEntry.STORED) {
                        CRC32 crc = new CRC32(); crc.update(data)
                        o.size = data.length; o.compressedSize = data.length; o.crc = crc.value
                    }
                    zos.putNextEntry(o); zos.write(data); zos.closeEntry()
                }
            }
        }
        outApk.delete()
        if (!tmp.renameTo(outApk)) throw new IOException("cannot write ${outApk}")
    }

    // aapt -J writes ids as 0x7fTTEEEE literals
    static void javaTree(File dir) {
        dir.eachFileRecurse { f ->
            if (!f.name.endsWith('.java')) return
            String t = f.getText('UTF-8')
            String n = t.replaceAll(/0x7f0([14])([0-9a-fA-F]{4})/) { all, ty, rest -> '0x7f0' + (ty == '1' ? '4' : '1') + rest }
            if (n != t) f.setText(n, 'UTF-8')
        }
    }
}
