/*
 * Reads two text values from panel sysfs files. Each method opens its own FileReader and closes it
 * in a finally block. Each method returns "NONE" when the file cannot be opened, because the
 * default is replaced with an empty string only after the reader is created. A read error after
 * that point returns whatever was collected so far. The cell ID drops whitespace characters, while
 * the manufacture date keeps its inner characters but turns spaces into zeros.
 */
package app.device.info;

import android.util.Log;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Utility class for reading LCD cell ID and manufacture date from OCTA panel.
 */
public final class LcdInfoReader {

    public static final LcdInfoReader INSTANCE = new LcdInfoReader();

    private LcdInfoReader() {
    }

    /**
     * Reads and returns the LCD cell ID from sysfs.
     * Path: /sys/class/lcd/panel/cell_id
     */
    public final String getLcdCellId() {
        Log.i("QRReader_OctaUtil", "getLCDCellID");

        File octaFile = new File("/sys/class/lcd/panel/cell_id");
        FileReader octaReader = null;
        String cellId = "NONE";

        try {
            octaReader = new FileReader(octaFile);
            char[] read_buf = new char[1000];
            cellId = "";

            int read_len;
            while ((read_len = octaReader.read(read_buf)) > 0) {
                for (int i = 0; i < read_len; i++) {
                    // Carriage returns, spaces and line feeds are skipped anywhere in the text, so
                    // "AB 12\r\n" becomes "AB12", while tabs and all other characters are kept.
                    if (read_buf[i] != '\r' && read_buf[i] != ' ' && read_buf[i] != '\n') {
                        cellId += read_buf[i];
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (octaReader != null) {
                try {
                    octaReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return cellId;
    }

    /**
     * Reads and returns the LCD manufacture date from sysfs.
     * Path: /sys/class/lcd/panel/manufacture_date
     */
    public final String getLcdManufactureDate() {
        Log.i("QRReader_OctaUtil", "getLCDManufactureDate");

        File octaFile = new File("/sys/class/lcd/panel/manufacture_date");
        FileReader octaReader = null;
        String date = "NONE";

        try {
            octaReader = new FileReader(octaFile);
            char[] read_buf = new char[1000];
            char[] read_tmp = new char[1000];
            date = "";

            int read_len;
            int i, nCount = 0;

            while ((read_len = octaReader.read(read_buf)) > 0) {
                for (i = 0; i < read_len; i++) {
                    // Chunks are appended into read_tmp at offset nCount, so the whole file is
                    // gathered before any trimming, and read_tmp holds 1000 characters.
                    read_tmp[nCount + i] = read_buf[i];
                }
                nCount += read_len;
            }

            char[] result;
            // Only one trailing line feed is dropped, and an empty file gives nCount 0 and so an
            // empty result string.
            if (nCount > 0 && read_tmp[nCount - 1] == '\n') {   // remove last line break
                result = new char[nCount - 1];
            } else {
                result = new char[nCount];
            }

            for (i = 0; i < result.length; i++) {
                // Spaces become '0', so " 1 5\n" yields "0105".
                if (read_tmp[i] == ' ') {   // replace blank to zero
                    result[i] = '0';
                } else {
                    result[i] = read_tmp[i];
                }
            }

            date = new String(result);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (octaReader != null) {
                try {
                    octaReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return date;
    }
}
