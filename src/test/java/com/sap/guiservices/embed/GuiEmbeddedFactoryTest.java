package com.sap.guiservices.embed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs createEmbeddedGui on platin.properties files and installations made in a temporary folder.
 * The stand-in GuiStartS.jar goes only into the installation that should be picked, so a non-null
 * result proves the choice.
 */
public class GuiEmbeddedFactoryTest {

  /** the stand-in start jar that the build packs */
  private static final Path START_JAR = Paths.get("target", "SAPWDP 710", "jar", "GuiStartS.jar");

  @TempDir
  Path mTemp;

  @Test
  public void embed() throws Exception {
    Path dir = folder("embed");
    install(dir, "SAPWDP 710/jar", true);
    props(dir.resolve("platin.properties"), dir, "WDP:LINUX:SAPWDP 710", "WDP:LINUX:SAPWDP 710");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      assertNotNull(embed("Linux", dir.toString(), null));
    }
    finally {
      System.setOut(stdout);
    }
    assertTrue(out.toString().contains("install base \"" + dir + File.separator + "\", version \"710\""),
               out.toString());
  }

  @Test
  public void choice() throws Exception {
    // the default entry wins over a newer one
    Path dir = folder("default");
    install(dir, "SAPWDP 640/jar", true);
    install(dir, "SAPWDP 710/jar", false);
    props(dir.resolve("platin.properties"), dir, "WDP:LINUX:SAPWDP 640", "WDP:LINUX:SAPWDP 640",
          "WDP:LINUX:SAPWDP 710");
    assertNotNull(embed("Linux", dir.toString(), null));

    // the default's folder is missing: the newest existing entry wins
    dir = folder("newest");
    install(dir, "SAPWDP 640/jar", false);
    install(dir, "SAPWDP 710/jar", true);
    props(dir.resolve("platin.properties"), dir, "WDP:LINUX:SAPWDP 800", "WDP:LINUX:SAPWDP 800",
          "WDP:LINUX:SAPWDP 640", "WDP:LINUX:SAPWDP 710");
    assertNotNull(embed("Linux", dir.toString(), null));

    // entries for another system and keys holding DEFAULT are never taken, even when newer
    dir = folder("others");
    install(dir, "SAPWDP 640/jar", true);
    install(dir, "SAPWDP 900/jar", false);
    install(dir, "SAPWDP DEFAULT/jar", false);
    props(dir.resolve("platin.properties"), dir, "WDP:AIX:SAPWDP 900", "WDP:LINUX:SAPWDP 640",
          "WDP:AIX:SAPWDP 900", "WDP:LINUX:SAPWDP DEFAULT");
    assertNotNull(embed("Linux", dir.toString(), null));
  }

  @Test
  public void userFileInHome() throws Exception {
    Path dir = folder("home");
    install(dir, "SAPWDP 710/jar", true);
    props(dir.resolve(".platin.properties"), dir, "WDP:LINUX:SAPWDP 710", "WDP:LINUX:SAPWDP 710");
    assertNotNull(embed("Linux", null, dir.toString()));
  }

  @Test
  public void otherSystems() throws Exception {
    // Windows keys have no system tag and name the installation "... Java Client <version>"
    Path dir = folder("windows");
    install(dir, "SAPWDP Java Client 710/jar", true);
    install(dir, "SAPWDP 900/jar", false);
    props(dir.resolve("platin.properties"), dir, "WDP:SAPWDP Java Client 710",
          "WDP:SAPWDP Java Client 710", "WDP:LINUX:SAPWDP 900");
    assertNotNull(embed("Windows NT", dir.toString(), null));

    // Mac OS X reads the user file from the preferences folder and takes the .app bundle layout
    dir = folder("mac");
    install(dir, "SAPWDP 710.app/Contents/Resources/Java", true);
    Path prefs = Files.createDirectories(dir.resolve("Library/Preferences/SAP"));
    props(prefs.resolve("platin.properties"), dir, "WDP:MACOSX:SAPWDP 710.app", "WDP:MACOSX:SAPWDP 710.app");
    assertNotNull(embed("Mac OS X", null, dir.toString()));
  }

  @Test
  public void errors() throws Exception {
    // no installation
    assertNull(embed("Linux", folder("none").toString(), null));

    // an installation folder without GuiStartS.jar
    Path dir = folder("nojar");
    install(dir, "SAPWDP 710/jar", false);
    props(dir.resolve("platin.properties"), dir, "WDP:LINUX:SAPWDP 710", "WDP:LINUX:SAPWDP 710");
    assertNull(embed("Linux", dir.toString(), null));
  }

  /**
   * Loads the factory afresh, so that its static initialiser resolves the installation under the
   * given system properties, and calls createEmbeddedGui; a null value clears the property. The
   * properties are put back afterwards.
   */
  private static Object embed(String osName, String propFilePath, String userHome) throws Exception {
    String[] names = { "os.name", "platin.properties.path", "user.home" };
    String[] values = { osName, propFilePath, userHome };
    String[] saved = new String[names.length];
    for (int i = 0; i < names.length; i++) {
      saved[i] = System.getProperty(names[i]);
    }
    URL[] urls = { new File("target/classes").toURI().toURL(), new File("target/stubs").toURI().toURL() };
    try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
      for (int i = 0; i < names.length; i++) {
        setOrClear(names[i], values[i]);
      }
      Class<?> factory = loader.loadClass(GuiEmbeddedFactory.class.getName());
      return factory.getMethod("createEmbeddedGui", String[].class, Object.class)
                    .invoke(null, new String[0], null);
    }
    finally {
      for (int i = 0; i < names.length; i++) {
        setOrClear(names[i], saved[i]);
      }
    }
  }

  private static void setOrClear(String name, String value) {
    if (value != null) {
      System.setProperty(name, value);
    }
    else {
      System.clearProperty(name);
    }
  }

  private Path folder(String name) throws Exception {
    return Files.createDirectory(mTemp.resolve(name));
  }

  /** Makes the jar folder of an installation, with the stand-in GuiStartS.jar if withJar. */
  private static void install(Path base, String jarFolder, boolean withJar) throws Exception {
    Path folder = Files.createDirectories(base.resolve(jarFolder));
    if (withJar) {
      Files.copy(START_JAR, folder.resolve("GuiStartS.jar"));
    }
  }

  /** Writes a properties file: the default entry, then each installation key with base as its path. */
  private static void props(Path file, Path base, String defaultKey, String... keys) throws Exception {
    Properties props = new Properties();
    props.setProperty("WDPDEFAULT", defaultKey);
    for (String key : keys) {
      props.setProperty(key, base + File.separator);
    }
    try (OutputStream out = Files.newOutputStream(file)) {
      props.store(out, null);
    }
  }
}
