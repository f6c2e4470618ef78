// Stand-in for the file-writing helper (coom.yang.www.filelib), which no registry serves: appends text
// to a file with java.io.
package coom.yang.www.filelib.utils;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FileCUtils {
    private Writer writer;

    public boolean openFile(String path) {
        closeFile();
        try {
            writer = new FileWriter(path, true);
            return true;
        } catch (IOException e) {
            writer = null;
            return false;
        }
    }

    public boolean writeText(String text) {
        if (writer == null) {
            return false;
        }
        try {
            writer.write(text);
            writer.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void closeFile() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
                // nothing more to do with a writer that will not close
            }
            writer = null;
        }
    }
}
