package com.gallarix.user;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route classes (com.alibaba.android.arouter.routes.ARouter$$Root$$...) by opening
 * the APK's dex files with dalvik.system.DexFile. On the JVM there are none: Robolectric's DexFile has no native
 * side, so DexFile.entries() throws a NullPointerException that ARouter logs ("Scan map file in dex files made
 * error") before starting with no routes. This shadow answers the same question from the JVM class path, so the
 * rest of ARouter.init (LogisticsCenter loading roots, interceptors, providers) runs unchanged.
 * Registered in src/test/resources/robolectric.properties (shadows=...), which also makes Robolectric
 * instrument ClassUtils.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

  @Implementation
  public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
    String prefix = packageName.replace('.', '/') + '/';
    Set<String> names = new LinkedHashSet<>();
    Set<File> seen = new LinkedHashSet<>();
    Deque<File> todo = new ArrayDeque<>();
    for (ClassLoader cl = ShadowARouterClassUtils.class.getClassLoader(); cl != null; cl = cl.getParent()) {
      if (cl instanceof URLClassLoader) {
        for (URL u : ((URLClassLoader) cl).getURLs()) {
          if ("file".equals(u.getProtocol())) todo.add(new File(URLDecoder.decode(u.getPath(), "UTF-8")));
        }
      }
    }
    for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) todo.add(new File(p));
    while (!todo.isEmpty()) {
      File f = todo.poll();
      if (!seen.add(f.getAbsoluteFile()) || !f.exists()) continue;
      if (f.isDirectory()) {
        Path root = f.toPath();
        Path dir = root.resolve(prefix);
        if (Files.isDirectory(dir)) {
          try (Stream<Path> s = Files.list(dir)) {
            s.map(x -> root.relativize(x).toString().replace(File.separatorChar, '/'))
                .filter(n -> n.endsWith(".class")).forEach(n -> names.add(toClassName(n)));
          }
        }
      } else {
        try (JarFile jar = new JarFile(f)) {
          for (JarEntry e : java.util.Collections.list(jar.entries())) {
            String n = e.getName();
            if (n.startsWith(prefix) && n.endsWith(".class") && n.indexOf('/', prefix.length()) < 0) {
              names.add(toClassName(n));
            }
          }
          // surefire's manifest-only jar (and others) name the real class path here
          String cp = jar.getManifest() == null ? null
              : jar.getManifest().getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
          if (cp != null) {
            for (String entry : cp.trim().split("\\s+")) {
              URL u = new URL(f.toURI().toURL(), entry);
              todo.add(new File(URLDecoder.decode(u.getPath(), StandardCharsets.UTF_8.name())));
            }
          }
        } catch (IOException notAJar) {
          // not a zip: ignore
        }
      }
    }
    return names;
  }

  private static String toClassName(String entry) {
    return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
  }
}
