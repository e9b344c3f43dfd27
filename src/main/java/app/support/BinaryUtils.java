package app.support;

import app.util.ScanPacket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class BinaryUtils {

    private BinaryUtils() {
    }

    /**
     * Reads the entries of an APK (a zip file) whose file name contains one of nameParts and ends
     * with one of suffixes. Each comes back as a ScanPacket with the file name less its suffix and
     * directory as header ("res/raw/ic_turn_right.svg" gives "ic_turn_right") and the entry's
     * bytes as payload, in the zip's order.
     */
    public static ArrayList readResourceEntries(String apkPath, String[] nameParts, String[] suffixes) throws IOException {
        ArrayList result = new ArrayList();
        ZipFile zip = new ZipFile(apkPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()) continue;
                String name = entry.getName();
                String fileName = name.substring(name.lastIndexOf('/') + 1);
                String suffix = null;
                for (String s : suffixes) {
                    if (fileName.endsWith(s)) {
                        suffix = s;
                        break;
                    }
                }
                if (suffix == null) continue;
                String baseName = fileName.substring(0, fileName.length() - suffix.length());
                boolean wanted = false;
                for (String part : nameParts) {
                    if (baseName.contains(part)) {
                        wanted = true;
                        break;
                    }
                }
                if (!wanted) continue;
                ScanPacket packet = new ScanPacket();
                packet.header = baseName;
                packet.payload = readAll(zip, entry);
                result.add(packet);
            }
        } finally {
            zip.close();
        }
        return result;
    }

    private static byte[] readAll(ZipFile zip, ZipEntry entry) throws IOException {
        long size = entry.getSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream(size > 0 && size < Integer.MAX_VALUE ? (int) size : 8192);
        InputStream in = zip.getInputStream(entry);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
