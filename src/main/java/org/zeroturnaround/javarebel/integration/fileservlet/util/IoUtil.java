/*
 * Copies bytes from one file to another, or from one stream to another, in chunks of 4096 bytes.
 * The file overload opens buffered streams, hands them to the stream overload, and closes both in
 * its finally block.
 */
package org.zeroturnaround.javarebel.integration.fileservlet.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtil {
  private static final int BUFFER_SIZE = 4096;

  public static void copy(File source, File target) {
    InputStream input = null;
    OutputStream output = null;
    try {
      input = new BufferedInputStream(new FileInputStream(source));
      output = new BufferedOutputStream(new FileOutputStream(target));
      copy(input, output);
    }
    catch (IOException e) {
      // Any failure to open, read or write is rethrown unchecked. If the output file fails to
      // open, the input stream is already set and still gets closed.
      throw new RuntimeException(e);
    }
    finally {
      if (input != null) {
        try {
          input.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (output != null) {
        try {
          // Flushing pushes buffered bytes to the file. Errors while closing are only printed and
          // never reach the caller.
          output.flush();
          output.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static void copy(InputStream input, OutputStream output) throws IOException {
    int read;
    byte[] buffer = new byte[BUFFER_SIZE];
    // The loop ends only when read returns -1. A short read writes just the bytes it got, and the
    // stream overload leaves both streams open for the caller.
    while ((read = input.read(buffer)) !=  -1) {
      output.write(buffer, 0, read);
    }
  }
}
