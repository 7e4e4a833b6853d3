package org.zeroturnaround.javarebel.integration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;

/** An embedded Tomcat on a free port under a temporary folder (removed on stop), and GET requests to it. */
public class Web {
  public final Tomcat tomcat = new Tomcat();
  public final Path dir;

  public Web() throws IOException {
    dir = Files.createTempDirectory("rebel");
    tomcat.setBaseDir(dir.toString());
    tomcat.setPort(0);
    tomcat.getConnector();
  }

  /** A context serving the folder docs (created under dir). */
  public Context context(String path, String docs) throws IOException {
    return tomcat.addContext(path, Files.createDirectories(dir.resolve(docs)).toString());
  }

  /** Writes text to a file under dir, creating its folders. */
  public File write(String file, String text) throws IOException {
    Path path = dir.resolve(file);
    Files.createDirectories(path.getParent());
    return Files.writeString(path, text).toFile();
  }

  public HttpURLConnection get(String path) throws IOException {
    URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + path);
    HttpURLConnection c = (HttpURLConnection) url.openConnection();
    c.setInstanceFollowRedirects(false);
    c.getResponseCode();
    return c;
  }

  public static String body(HttpURLConnection c) throws IOException {
    try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  public void stop() throws Exception {
    tomcat.stop();
    tomcat.destroy();
    try (Stream<Path> files = Files.walk(dir)) {
      files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
    }
  }
}
