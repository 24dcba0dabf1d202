/*
 * Reads and writes whole text files as UTF-8.
 */
package com.norrovex.starryadbase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileUtils {

  /**
   * @return the file's text, or null when there is no such file
   */
  public static String readFile(File file) throws IOException {
    // A missing path or a directory gives null instead of throwing; read errors still throw.
    if (!file.isFile()) {
      return null;
    }
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  public static void writeFile(String text, File file) throws IOException {
    File parent = file.getParentFile();
    if (parent != null) {
      // The result of mkdirs is not checked; if the folder can't be made, the write below throws.
      parent.mkdirs();
    }
    // Creates the file or replaces whatever it held.
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }
}
